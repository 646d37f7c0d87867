/*
 * Defines a base exception whose message is the given text followed by a summary of the whole
 * cause chain. The direct cause is not passed to the superclass; it is recorded as a suppressed
 * exception instead.
 */
package tv.caldelio.threeready.api.generic.exception

import android.text.TextUtils

/**
 * This exception is used to report meaningful information about an error,
 * with the chain of causes summarized in its message.
 */
abstract class ReportedException(message: String? = null, cause: Throwable? = null) :
    Exception(buildMessage(message, cause)) {

    companion object {
        private fun buildMessage(originalMsg: String?, topCause: Throwable?): String? {
            if (topCause == null) {
                // Without a cause, the message passes through unchanged, even when null.
                return originalMsg
            }
            val builder = StringBuilder()
            if (!TextUtils.isEmpty(originalMsg)) {
                builder.append(originalMsg)
                builder.append("; ")
            }
            var separator = ""
            var cur: Throwable = topCause
            // Walks the cause links until one is null. For example, "load" with IOException("eof")
            // caused by Error("x") gives "load; Caused by IOException(eof) Caused by Error(x)".
            while (true) {
                builder.append(separator).append("Caused by ")
                    .append(cur.javaClass.simpleName)
                    .append('(').append(cur.message).append(')')
                cur = cur.cause ?: break
                separator = " "
            }
            return builder.toString()
        }
    }

    init {
        if (cause != null) {
            addSuppressed(cause)
        }
    }
}
