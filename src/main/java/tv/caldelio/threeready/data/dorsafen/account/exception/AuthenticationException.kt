/*
 * Authentication failure raised as a ReportedException, carrying an optional message and cause.
 */
package tv.caldelio.threeready.data.dorsafen.account.exception

import tv.caldelio.threeready.api.generic.exception.ReportedException

class AuthenticationException(message: String? = null, cause: Throwable? = null)
    : ReportedException(message, cause)
