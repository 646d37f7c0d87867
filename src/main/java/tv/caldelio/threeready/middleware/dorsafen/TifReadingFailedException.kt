package tv.caldelio.threeready.middleware.dorsafen

import tv.caldelio.threeready.api.generic.exception.ReportedException

/**
 * Reported failure raised by the dorsafen middleware when reading TIF data; message and cause are
 * optional.
 */
class TifReadingFailedException(message: String? = null, cause: Throwable? = null) : ReportedException(message, cause)
