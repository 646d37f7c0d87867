/*
 * Reads a short burst of logcat output on a background thread, picks out lines that mention an app
 * death or restart, and sends them to Firebase Crashlytics as log breadcrumbs plus a recorded
 * exception. logcatOutput drives the flow: readLogcat fills the shared logcatLines list through
 * parseLine, clearDataBetweenTwoEvents drops everything up to the last report marker, and
 * getLinesBetweenFoundIndex cuts a window around the first keyword match. logcatLines is instance
 * state that every call clears, so overlapping calls on one instance work on the same list.
 */
package tv.caldelio.threeready.ui.generic.activity.helper

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Component
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import java.io.IOException
import java.util.concurrent.TimeUnit

class RestartCrashlyticsReporter : Component {

    /**
     * Each is matched case-insensitively anywhere in a whole line, and the first matching line
     * becomes the reported reason.
     */
    private val keywords = listOf(
        "app died",
        "Scheduling restart",
        "Killing"
    )

    private val logcatLines = ArrayList<LogEvent>()

    /**
     * Method for cancelling the current logcat search.
     */
    fun disposeLogcat(
        composite: CompositeDisposable,
    ) {
        // Clearing disposes the running subscription, so its result is never delivered, and the
        // composite stays usable.
        composite.clear()
    }

    /**
     * Logcat Interrogation
     * @param recreateStatus when true, the captured lines are reported even if no keyword was found
     */
    fun logcatOutput(recreateStatus: Boolean): CompositeDisposable {
        val compositeDisposable = CompositeDisposable()

        // This runs on the caller's thread, before the background read starts.
        logcatLines.clear()

        compositeDisposable.add(Observable.fromCallable {
            Log.all(TAG, "-- Recreate - $recreateStatus, starting logcat interrogation --")
            readLogcat()

            // Without this trim, lines that an earlier report already covered could be matched and
            // sent again.
            clearDataBetweenTwoEvents()

            val indexOfEventToReport = logcatLines.indexOfFirst {
                it.fullLine.containsAnyOfIgnoreCase(
                    keywords
                )
            }

            var reason = UNKNOWN_REASON
            val data = ArrayList<LogEvent>()

            // With no keyword match, a recreate still sends the whole capture under
            // UNKNOWN_REASON. Otherwise the pair carries a null log, and the subscriber sends
            // nothing.
            if (indexOfEventToReport == -1) {
                if (recreateStatus) {
                    data.addAll(logcatLines)
                } else {
                    return@fromCallable Pair(reason, null)
                }
            } else {
                data.addAll(getLinesBetweenFoundIndex(indexOfEventToReport))
                reason = logcatLines[indexOfEventToReport].fullLine
            }
            // The report never exceeds MAX_LINES lines whichever branch filled data.
            val log: String =
                data.take(MAX_LINES).map { it.fullLine }.joinToString(separator = "<br>", "[ ", " ]")
            Pair(reason, log)

        }.doOnError {
            Log.all(TAG, "-- Failed logcat interrogation -- \n $it")
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val log = it?.second ?: return@subscribe
                // The joined log is at least four characters because of its brackets, so the chunk
                // size is never zero. A 1000-character log gives chunks of 333, 333, 333 and 1.
                log.chunked(log.length / 3).forEach { chunked ->
                    FirebaseCrashlytics.getInstance().log(chunked)
                }
                Log.all(TAG, "$RESET_TAG_MESSAGE${it.first}")
                // The matched line, or UNKNOWN_REASON, becomes the message of the recorded
                // Throwable.
                FirebaseCrashlytics.getInstance().recordException(Throwable(it.first))
            })
        )
        return compositeDisposable
    }

    /**
     * A packet with system information that can create app restart issues on the app can have the below format.
     * 06-09 16:04:29.777 1452  4317 D HistoryTracker  : Removing 1 app exit info from list
     */
    data class LogEvent(
        val priority: String,
        val tag: String = "",
        val message: String,
        val fullLine: String
    )

    companion object {
        /**
         * Company Logcat Tag
         */
        private val TAG = LogTag.makeTag(RestartCrashlyticsReporter::class.java)

        /**
         * Resets logcat capture
         */
        private const val RESET_TAG_MESSAGE = "-- Sending firebase crashlytics event --"
        private const val UNKNOWN_REASON = "Unusual app restart was triggered"
        /**
         * toSeconds truncates, so the read stops only after a line arrives at 2000 ms or more past
         * the start.
         */
        private const val BUFFER_TIME_SECONDS = 1
        private const val MAX_LINES = 650
        /**
         * These lines are held back from the upward scan so the lines after the match still fit
         * under MAX_LINES.
         */
        private const val DOWN_REPORTED_LINES_OFFSET = 50
    }

    @Throws(IOException::class)
    private fun readLogcat() {
        val startTime = System.currentTimeMillis()
        var lastLogReadTime: Long
        val process = Runtime.getRuntime().exec("logcat -v time")
        val bufferedReader = process.inputStream.reader().buffered()
        var stop = false
        try {
            while (true) {
                val line = bufferedReader.readLine()
                // stop is checked only after the next readLine returns, so one more line is read
                // and dropped. If logcat falls silent, readLine blocks until output or end of
                // stream.
                if (line == null || stop) break
                lastLogReadTime = System.currentTimeMillis()
                parseLine(line)?.let { logcatLines.add(it) }
                if (TimeUnit.MILLISECONDS.toSeconds(lastLogReadTime - startTime) > BUFFER_TIME_SECONDS) {
                    Log.all(TAG, "-- Stopping logcat interrogation --")
                    stop = true
                }
            }
        } catch (e: Exception) {
            // The method then returns normally, and any lines already parsed stay in logcatLines.
            process.destroy()
            Log.all(TAG, "-- Failed logcat interrogation -- \n $e")
        }
        if (stop) process.destroy()
    }

    private fun indexExists(list: List<*>, index: Int): Boolean =
        index in 0 until list.size

    private fun clearDataBetweenTwoEvents() {
        try {
            Log.all(TAG, "-- Clearing data between events --")
            val index = logcatLines.indexOfLast {
                it.fullLine.contains(RESET_TAG_MESSAGE, true)
            }

            if (index != -1) {
                // removeAll uses data-class equality, so a later line equal to any line in this
                // prefix is removed too.
                val subList = logcatLines.subList(0, index + 1)
                logcatLines.removeAll(subList.toSet())
            }
        } catch (e: Exception) {
            Log.all(TAG, "-- Failed clearing data between events -- \n $e")
        }
    }

    /**
     * The upward part adds lines in reverse order, and both parts start at the match. For a match
     * at index 10 in 1000 lines, indices 10..0 give 11 lines and indexDown is 649, so 10..649 adds
     * 640 more. That makes 651 lines, which take(MAX_LINES) trims to 650.
     */
    private fun getLinesBetweenFoundIndex(foundMatchIndex: Int): ArrayList<LogEvent> {
        val lines = ArrayList<LogEvent>()

        var indexUp = foundMatchIndex
        //capture lines upwards, keeping room for the downward lines
        while (indexUp >= 0 && indexExists(logcatLines, indexUp) && lines.size < MAX_LINES - DOWN_REPORTED_LINES_OFFSET) {
            lines.add(logcatLines[indexUp])
            indexUp--
        }

        val indexDown = foundMatchIndex + MAX_LINES - lines.size
        // The upward part is capped at 600 lines, so indexDown is at least foundMatchIndex + 50.
        if (foundMatchIndex <= indexDown) {
            var index = foundMatchIndex
            //capture downwards lines until the total reaches the line limit
            while (indexExists(logcatLines, index)) {
                lines.add(logcatLines[index])
                if (index == indexDown) break
                index++
            }
        }
        return lines
    }

    /**
     * Check if any of the keywords are in the given string, ignoring case.
     */
    private fun String.containsAnyOfIgnoreCase(
        keywords: List<String>
    ): Boolean {
        keywords.forEach {
            if (this.contains(it, true)) {
                return true
            }
        }
        return false
    }

    private fun parseLine(line: String): LogEvent? {
        return try {
            // The tag runs from index 2 to the first colon at or after it, and the message starts
            // two characters past that colon. A line with no such colon, or with nothing after it,
            // throws and is skipped.
            val tagIdx = line.indexOf(":", 2)
            val priority = line.substring(0, 1)
            val tag = line.substring(2, tagIdx)
            val message = line.substring(tagIdx + 2)
            LogEvent(priority, tag, message, line)
        } catch (e: Exception) {
            null
        }
    }
}
