package dorsafen.otv.sdk;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dorsafen.otv.sdk.log.IOTVLogProvider;
import dorsafen.otv.sdk.log.LogDispatcher;
import dorsafen.otv.sdk.utility.Utils;

/**
 *         class implementing a log behavior. This class calls the android log functions to output logs.
 *         <p>
 *         The logs are output only if the corresponding log level is enabled in the class.
 */
public final class OTVLog {

    /**
     * Higher numbers mean more detail: INFO 1 < DEBUG 2 < VERBOSE 3. Level 0 always passes.
     */
    public static final int LOG_LEVEL_DEBUG = 2;

    public static final int LOG_LEVEL_VERBOSE = 3;

    public static final int LOG_LEVEL_INFO = 1;

    private static final int LOG_LEVEL_ALWAYS = 0;

    /**
     * This field is neither volatile nor synchronized. Level changes from another thread may not
     * be seen at once.
     */
    private static int mLogLevel = LOG_LEVEL_INFO;

    private static final String TAG = "OTVLog";

    public static final String ENTER = "Enter";

    public static final String LEAVE = "Leave";

    public static final String ENTER_AND_LEAVE = "Enter & Leave";

    private static LogDispatcher gLogDispatcher = null;


    /**
     * If we have longer messages than MAX_LOG_SIZE,
     * the message is split by the createLongMessage() function.
     */
    private static final int MAX_LOG_SIZE = 900;

    /**
     * Maximum length of each line printed by longMessage().
     */
    static final int MAX_LOG_LENGTH = 512;


    /**
     * Defines all the log types.
     */
    private enum LogType {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    private OTVLog() {
        //empty contructor
    }

    /**
     * The previous dispatcher is released before it is replaced. Passing null turns provider
     * forwarding off.
     */
    public static synchronized void setLogProvider(final IOTVLogProvider xProvider) {
        if (gLogDispatcher != null) {
            gLogDispatcher.release();
            gLogDispatcher = null;
        }

        if (xProvider != null) {
            gLogDispatcher = new LogDispatcher(xProvider);
        }
    }

    /**
     * checks if the TAG is less than 23 chars. If not, a warning is displayed.
     *
     * @param xTag the TAG to be checked.
     */
    public static void checkTag(final String xTag) {
        // 23 characters is the length limit Android placed on log tags before API 26.
        if (xTag.length() > 23) {
            w(TAG, "TAG passed to OTVLog exceeds 23 chars, please consider revision of " + xTag);
        }
    }

    /**
     * Low level logging call. Not for app to use.
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void v(final String tag, final String msg, final Throwable tr) {
        v(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * Low level logging call. Not for app to use.
     *
     * @param tag
     * @param msg
     */
    public static void d(final String tag, final String msg, final Throwable tr) {
        d(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * Low level logging call. Not for app to use.
     *
     * @param tag
     * @param msg
     */
    public static void i(final String tag, final String msg, final Throwable tr) {

        i(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * Low level logging call. Not for app to use.
     *
     * @param tag
     * @param msg
     */
    public static void w(final String tag, final String msg, final Throwable tr) {
        w(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * Low level logging call. Not for app to use.
     *
     * @param tag
     * @param msg
     */
    public static void e(final String tag, final String msg, final Throwable tr) {
        e(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * logs a {@link LogType#ERROR} message.
     *
     * @param message the message to be logged.
     */
    public static void e(final String tag, final String message) {
        handleLog(LOG_LEVEL_ALWAYS, LogType.ERROR, tag, message);
    }


    /**
     * logs a {@link LogType#WARN} message.
     *
     * @param message the message to be logged.
     */
    public static void w(final String tag, final String message) {
        // Errors and warnings use LOG_LEVEL_ALWAYS, so they are never filtered by the log level.
        handleLog(LOG_LEVEL_ALWAYS, LogType.WARN, tag, message);
    }

    /**
     * logs a {@link LogType#VERBOSE} message.
     *
     * @param xTag
     * @param message the message to be logged.
     */
    public static void v(final String xTag, final String message) {

        handleLog(LOG_LEVEL_VERBOSE, LogType.VERBOSE, xTag, message);
    }

    /**
     * logs a {@link LogType#DEBUG} message.
     *
     * @param tag
     * @param message the message to be logged.
     */
    public static void d(final String tag, final String message) {

        handleLog(LOG_LEVEL_DEBUG, LogType.DEBUG, tag, message);
    }

    /**
     * logs a {@link LogType#INFO} message.
     *
     * @param xTag
     * @param message the message to be logged.
     */
    public static void i(final String xTag, final String message) {

        handleLog(LOG_LEVEL_INFO, LogType.INFO, xTag, message);
    }

    /**
     * prints the log on the standard output, along with the caller method and the line number
     * for further debug.
     *
     * @param xTag the TAG to be used (usually the name of the class).
     * @param xMsg the message to be printed.
     */
    public static void always(final String xTag, final String xMsg) {

        handleLog(LOG_LEVEL_ALWAYS, LogType.INFO, xTag, xMsg);
    }

    /**
     * creates a long message as a sequence of smaller messages with the same TAG.
     *
     * @param xMsg   the message to be split.
     * @param xTag   the tag to be displayed in logcat.
     * @param xLevel the log level (VERBOSE, DEBUG, INFO, WARN, ERROR)
     */
    private static void createLongMessage(final String xMsg,
                                          final String xTag, final LogType xLevel) {
        final List<String> msgList = new ArrayList<>();
        // A length that is an exact multiple of 900 gives one trailing empty chunk. For example,
        // 1800 characters yield three parts, the last one empty.
        final int nbMsg = xMsg.length() / MAX_LOG_SIZE + 1;

        for (int i = 0; i < nbMsg; ++i) {
            final String subMsg;

            final int startIndex = i * MAX_LOG_SIZE;
            int endIndex = (i + 1) * MAX_LOG_SIZE;

            if (endIndex > xMsg.length()) {
                endIndex = xMsg.length();
            }

            subMsg = xMsg.substring(startIndex, endIndex);
            msgList.add(subMsg);
        }

        for (int j = 0; j < msgList.size(); ++j) {

            // Each part gets a prefix such as "(2/3) " so the split pieces can be joined again in
            // logcat.
            final String finalMsg = String.format("(%d/%d) ", j + 1, msgList.size()) + msgList.get(j);

            switch (xLevel) {

                case VERBOSE:
                    Log.v(xTag, finalMsg);
                    break;

                case DEBUG:
                    Log.d(xTag, finalMsg);
                    break;

                case INFO:
                    Log.i(xTag, finalMsg);
                    break;

                case WARN:
                    Log.w(xTag, finalMsg);
                    break;

                case ERROR:
                    Log.e(xTag, finalMsg);
                    break;

            }
        }
    }

    /**
     * Index 3 skips this method, handleLog and the public v/d/i/w/e wrapper, which leaves the
     * caller's own frame. Adding or removing a call layer shifts which method and line get
     * reported.
     */
    private static StackTraceElement getStackTraceElement() {

        final StackTraceElement stackTraceElement;
        final StackTraceElement[] ste = new Exception().getStackTrace();

        if (ste != null && ste.length >= 4) {
            stackTraceElement = ste[3];
        } else {
            stackTraceElement = null;
        }
        return stackTraceElement;
    }

    /**
     * generate the log message.
     */
    private static String generateMsg(final StackTraceElement ste, final String msg) {

        return new StringBuilder(ste.getMethodName()).append(": ").append(ste.getLineNumber()).append(" ").append(msg).toString();
    }

    /**
     * sets the highest log level that is output.
     *
     * @param xLogLevels the log level threshold.
     */
    public static void setLogLevel(final int xLogLevels) {
        mLogLevel = xLogLevels;
    }

    /**
     * Returns the current log level.
     *
     * @return the current log level threshold.
     */
    public static int logLevel() {
        return mLogLevel;
    }

    /**
     * Send a log message to provider
     *
     * @param xMessage message text
     */
    private static synchronized void sendLog(final LogType xType, final String xTag, final long xLineNumber,
                                             final String xMessage) {
        if (gLogDispatcher != null) {
            final String message = generateLogForProvider(xType, xTag, xLineNumber, xMessage);
            gLogDispatcher.sendLog(message);
        }
    }

    /**
     * Generate log message within provider format, like:
     * <p>
     * <TimeStamp> <ThreadName>[#<ThreadId>] <Type> <Tag>:<LineNumber> <Message>
     * <p>
     * TimeStamp = current data and time
     * ThreadName, ThreadId = name and id of the calling thread
     * Type = VERBOSE|DEBUG|INFO|WARN|ERROR for verbose, debug, info, warnings, error logs
     * Tag = tag of specific log
     * LineNumber = line number in the file
     * Message = log message
     *
     * @param xType
     * @param xTag
     * @param xLineNumber
     * @param xMessage
     * @return the formatted log line
     */

    private static String generateLogForProvider(final LogType xType, final String xTag, final long xLineNumber,
                                                 final String xMessage) {
        final String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        final String threadId = String.valueOf(Thread.currentThread().getId());
        final String threadName = Thread.currentThread().getName();
        final String type = getTypeString(xType);

        return String.format("%s %s[#%s] %s %s:%s %s", timestamp, threadName, threadId, type, xTag, xLineNumber,
                xMessage);
    }

    /**
     * Convert type of log to string
     *
     * @param xType
     * @return the name of the log type
     */
    private static String getTypeString(final LogType xType) {
        String result = "";

        switch (xType) {
            case VERBOSE:
                result = "VERBOSE";
                break;
            case DEBUG:
                result = "DEBUG";
                break;
            case INFO:
                result = "INFO";
                break;
            case WARN:
                result = "WARN";
                break;
            case ERROR:
                result = "ERROR";
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * helper method to check if log message should be logged, depends from set of level logs
     *
     * @param xLogLevel
     * @return true if the message should be logged
     */
    private static boolean checkLogLevel(final int xLogLevel) {
        // With level INFO, DEBUG(2) and VERBOSE(3) are dropped and INFO(1) passes.
        return (xLogLevel <= mLogLevel || xLogLevel == LOG_LEVEL_ALWAYS);
    }

    /**
     * Outputs a log to logcat and forwards it to the log provider
     *
     * @param xLogLevel level of log
     * @param xLogType  type of log
     * @param xTag      tag of log
     * @param xMessage  log  message
     */
    private static void handleLog(final int xLogLevel, final LogType xLogType, final String xTag, final String xMessage) {
        final StackTraceElement ste = getStackTraceElement();
        // If the call stack is too shallow, the message is dropped silently.
        if (ste == null) {
            return;
        }

        final String finalMsg = generateMsg(ste, xMessage);
        // The tag is checked before level filtering. An over-long tag therefore produces a warning
        // on every call, and that warning's own check cannot recurse because TAG is short.
        checkTag(xTag);
        if (checkLogLevel(xLogLevel) && !Utils.isUTTest()) {
            if (finalMsg.length() < MAX_LOG_SIZE) {
                outputLog(xLogType, xTag, finalMsg);
            } else {
                // Print now the message, whose size exceeds MAX_LOG_SIZE, in parts
                createLongMessage(finalMsg, xTag, xLogType);
            }
            // The provider receives the raw message and the caller's line number, not the logcat
            // text with the method prefix.
            sendLog(xLogType, xTag, ste.getLineNumber(), xMessage);
        }

    }

    /**
     * @param xLogType
     * @param xTag
     * @param xMessage
     */
    private static void outputLog(final LogType xLogType, final String xTag, final String xMessage) {
        switch (xLogType) {
            case VERBOSE:
                Log.v(xTag, xMessage);
                break;

            case DEBUG:
                Log.d(xTag, xMessage);
                break;

            case INFO:
                Log.i(xTag, xMessage);
                break;

            case WARN:
                Log.w(xTag, xMessage);
                break;

            case ERROR:
                Log.e(xTag, xMessage);
                break;

            default:
                break;
        }
    }

    /**
     * Splits the string at newlines, then splits each line into chunks of at most 512 characters,
     * each logged at INFO. An empty line is skipped because start already equals end. For example,
     * 1100 characters with no newline are logged as 512, 512 and 76.
     */
    public static void longMessage(final String tag, final String str) {
        final int N = str.length();
        int start = 0;

        while (true) {
            if (start >= N) {
                return;
            }
            int end = str.indexOf('\n', start);
            if (end == -1) {
                end = N;
            }
            do {
                int next = Math.min(end, start + OTVLog.MAX_LOG_LENGTH);
                OTVLog.i(tag, str.substring(start, next));
                start = next;
            } while (start < end);
            // This step skips the newline itself. At the end of the string, start passes N and the
            // loop exits.
            start++;
        }
    }

}
