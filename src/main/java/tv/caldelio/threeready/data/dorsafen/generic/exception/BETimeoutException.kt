package tv.caldelio.threeready.data.dorsafen.generic.exception

import tv.caldelio.threeready.api.generic.exception.ReportedException

/**
 * Exception which will be thrown in case the BE timed out.
 */
class BETimeoutException(message: String? = null, cause: Throwable? = null) : ReportedException(message, cause)
