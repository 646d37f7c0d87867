package tv.caldelio.threeready.playerDorsafen.player

import tv.caldelio.threeready.api.generic.exception.ReportedException

/**
 * CAS related errors.
 */
internal class CasException(message: String? = null, cause: Throwable? = null)
    : ReportedException(message, cause)
