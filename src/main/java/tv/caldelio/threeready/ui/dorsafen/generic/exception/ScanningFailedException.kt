package tv.caldelio.threeready.ui.dorsafen.generic.exception

import tv.caldelio.threeready.api.generic.exception.ReportedException

/**
 * Thrown if the channel scanning failed
 */
class ScanningFailedException(message: String? = null, cause: Throwable? = null)
    : ReportedException(message, cause)
