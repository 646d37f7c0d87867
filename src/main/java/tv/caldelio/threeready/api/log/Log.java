package tv.caldelio.threeready.api.log;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.model.Error;
import tv.caldelio.threeready.api.log.model.ErrorHandler;
import tv.caldelio.threeready.api.log.model.Event;
import tv.caldelio.threeready.api.log.model.GenericEvent;
import tv.caldelio.threeready.api.log.model.GenericEventDetail;
import tv.caldelio.threeready.api.log.model.MetricPlayerDataCallback;
import tv.caldelio.threeready.api.log.model.PlaybackEventValues;
import tv.caldelio.threeready.api.log.model.Reporter;
import tv.caldelio.threeready.api.log.model.ReporterProvider;
import tv.caldelio.threeready.data.dorsafen.log.reporter.EventReporter;
import tv.caldelio.threeready.data.dorsafen.log.reporter.MetricsEventReporter;
import tv.caldelio.threeready.data.dorsafen.log.reporter.PlaybackHeartbeatEventReporter;

/**
 * Public API logger class for logcat output and analytics events.
 */
public class Log {
    private static final String TAG = LogTag.makeTag(Log.class);
    private static final String WORKER_THREAD_NAME = "Logger";

    /**
     * Defaults to None so that nothing reaches logcat through the level-gated methods until init
     * supplies a level.
     */
    private static Level sLogcatLogLevel = Level.None;
    private static Handler sHandler;
    public static final String LOG_ACTION = "tv.caldelio.threeready.ACTION_LOG";
    public static final String ARG_ERROR = "error";
    private static Context sContext;


    /**
     * Initializes the logger.
     *
     * @param context Context to be used.
     * @param logcatLogLevel From what severity level should we show logs in the logcat
     */
    public static void init(Context context, Level logcatLogLevel) {
        sContext = context;

        // A null level keeps whatever level was set before, so calling init again with null does
        // not turn logcat output back off.
        if (logcatLogLevel != null) {
            sLogcatLogLevel = logcatLogLevel;
        }
        // This line goes through the level check, so it only appears when the chosen level is
        // below Debug.
        d(TAG, "Using logcat log level: " + sLogcatLogLevel);

        // Init may run more than once; the context and level are refreshed each time, but only one
        // worker thread is ever started.
        if (sHandler != null) {
            d(TAG, "Logger thread already initialized.");
            return;
        }

        // The thread runs at minimum priority so that log work does not compete with UI or
        // playback threads.
        HandlerThread handlerThread = new HandlerThread(WORKER_THREAD_NAME, Thread.MIN_PRIORITY);
        handlerThread.start();
        sHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Sets the callback that provides the player related data
     * needed by the error and metric events.
     */
    public static void attachMetricPlayerDataCallback(final MetricPlayerDataCallback metricPlayerDataCallback) {
        for (Reporter reporter : getReporters()) {
            reporter.attachMetricPlayerDataCallback(metricPlayerDataCallback);
        }
    }

    /**
     * @return The reporters registered as components, followed by those the reporter provider
     * lists. Reporters which are not registered are left out.
     */
    private static List<Reporter> getReporters() {
        List<Reporter> reporters = new ArrayList<>();
        for (Reporter reporter : new Reporter[]{Components.getOrNull(EventReporter.class),
                Components.getOrNull(MetricsEventReporter.class), Components.getOrNull(PlaybackHeartbeatEventReporter.class)}) {
            if (reporter != null) {
                reporters.add(reporter);
            }
        }
        ReporterProvider reporterProvider = Components.getOrNull(ReporterProvider.class);
        if (reporterProvider != null) {
            reporters.addAll(reporterProvider.getReporters());
        }
        return reporters;
    }

    /**
     * Checks whether the logger can send logs to the logcat.
     *
     * @param level Severity level of the log message.
     * @return True if we can send the log to the logcat (that means the log severity level is greater than the logcat log level).
     */
    private static boolean canSendToLogcat(Level level) {
        // Strict comparison: with level Debug, Debug messages are dropped and Info and above pass.
        // Level All lets everything through and None blocks everything.
        return sLogcatLogLevel != null && sLogcatLogLevel.lessThan(level);
    }

    /**
     * Logs a message using all the available logger.
     *
     * @param tag Tag for the LogCat.
     * @param message String value to be shown in the LogCat.
     */
    public static void all(String tag, String message) {
        // These overloads bypass the logcat level check and always write to logcat at the given
        // severity.
        all(tag, message, null, Level.Debug);
    }

    /**
     * Logs a message using all the available logger.
     *
     * @param tag String to use as a tag in the log.
     * @param message A message to log.
     * @param level Severity level of the message.
     */
    public static void all(String tag, String message, Level level) {
        all(tag, message, null, level);
    }

    /**
     * Logs a message using all the available logger.
     *
     * @param tag String to use as a tag in the log.
     * @param message A message to log.
     * @param throwable An optional throwable that to be added to the log output.
     * @param level Severity level of the message.
     */
    public static void all(String tag, String message, Throwable throwable, Level level) {
        // Used for logcat logging.
        switch (level) {
            // All and None have no case here, so a message logged with either of them is silently
            // dropped. A null level throws from the switch.
            case Verbose:
                android.util.Log.v(tag, message, throwable);
                break;
            case Debug:
                android.util.Log.d(tag, message, throwable);
                break;
            case Info:
                android.util.Log.i(tag, message, throwable);
                break;
            case Warn:
                android.util.Log.w(tag, message, throwable);
                break;
            case Error:
                android.util.Log.e(tag, message, throwable);
                break;
        }
    }

    /**
     * Logs a verbose message.
     *
     * @param tag String to use as a tag in the log.
     * @param message A message to log.
     * @param throwable An optional throwable that to be added to the log output.
     */
    public static void v(String tag, String message, Throwable throwable) {
        if (canSendToLogcat(Level.Verbose)) {
            android.util.Log.v(tag, toString(message, throwable));
        }
    }

    /**
     * Logs a verbose message.
     *
     * @param tag String to use as a tag in the log.
     * @param message A message to log.
     */
    public static void v(String tag, String message) {
        v(tag, message, null);
    }

    /**
     * Logs a debug message.
     *
     * @param tag String to use as a tag in the log.
     * @param message A message to log.
     * @param throwable An optional throwable that to be added to the log output.
     */
    public static void d(String tag, String message, Throwable throwable) {
        if (canSendToLogcat(Level.Debug)) {
            android.util.Log.d(tag, toString(message, throwable));
        }
    }

    /**
     * Logs a debug message.
     *
     * @param tag String to use as a tag in the log.
     * @param message A message to log.
     */
    public static void d(String tag, String message) {
        d(tag, message, null);
    }

    /**
     * Logs an informational message.
     *
     * @param tag String to use as a tag in the log.
     * @param message A message to log.
     * @param throwable An optional throwable that to be added to the log output.
     */
    public static void i(String tag, String message, Throwable throwable) {
        if (canSendToLogcat(Level.Info)) {
            android.util.Log.i(tag, toString(message, throwable));
        }
    }

    /**
     * Logs an informational message.
     *
     * @param tag String to use as a tag in the log.
     * @param message A message to log.
     */
    public static void i(String tag, String message) {
        i(tag, message, null);
    }

    /**
     * Logs an warning message.
     *
     * @param tag String to use as a tag in the log.
     * @param message A message to log.
     * @param throwable An optional throwable that to be added to the log output.
     */
    public static void w(String tag, String message, Throwable throwable) {
        if (canSendToLogcat(Level.Warn)) {
            android.util.Log.w(tag, toString(message, throwable));
        }
    }

    /**
     * Logs an warning message.
     *
     * @param tag String to use as a tag in the log.
     * @param message A message to log.
     */
    public static void w(String tag, String message) {
        w(tag, message, null);
    }

    /**
     * Logs an error message.
     *
     * @param tag String to use as a tag in the log.
     * @param message A message to log.
     * @param throwable An optional throwable that to be added to the log output.
     */
    public static void e(String tag, String message, Throwable throwable) {
        if (canSendToLogcat(Level.Error)) {
            android.util.Log.e(tag, toString(message, throwable));
        }
    }

    /**
     * Logs an error message.
     *
     * @param tag String to use as a tag in the log.
     * @param message A message to log.
     */
    public static void e(String tag, String message) {
        e(tag, message, null);
    }


    /**
     * Logs an error message where the UI can react to.
     *
     * @param tag String to use as a tag in the log.
     * @param message A message to log.
     */
    public static void error(String tag, String message, Error error) {
        // The order is logcat first, then the UI broadcast, then analytics. A null error is still
        // logged and skipped by notifyUI, but event(error) would then fail on it.
        e(tag, message + "\nerror: " + error, null);
        notifyUI(error);
        event(error);
    }

    /**
     * Sends the error to the UI through a local broadcast.
     * @param error to be sent
     */
    private static void notifyUI(Error error) {
        // Errors raised before init, or with no error object, cannot be broadcast because
        // LocalBroadcastManager needs a context.
        if (sContext == null || error == null) {
            return;
        }

        // NONE means no error window should appear, so no broadcast is sent. A null handler is not
        // equal to NONE and is still broadcast.
        if (error.getErrorHandler() != ErrorHandler.NONE) {
            Intent intent = new Intent(LOG_ACTION);
            // Error is Serializable, which lets it travel as an Intent extra; receivers read it
            // back under ARG_ERROR.
            intent.putExtra(ARG_ERROR, error);
            LocalBroadcastManager.getInstance(sContext).sendBroadcast(intent);
        }
    }

    /**
     * Logs an error event to the analytics.
     *
     * @param error Error which was shown to the user.
     */
    public static void event(Error error) {
        // The code detail combines the error code and the extra info, for example code "E002" with
        // extra "401" gives "E002/401". Empty or null values are dropped by addDetail.
        Event<?,?> event = new Event<>(GenericEvent.ErrorEvent)
                .addDetail(GenericEventDetail.MESSAGE, error.getCustomMessage())
                .addDetail(GenericEventDetail.DOMAIN, error.getDomain().name())
                .addDetail(GenericEventDetail.CODE, error.getExtraInfo() == null ? error.getErrorCode() : error.getErrorCode() + "/" + error.getExtraInfo())
                .addDetail(GenericEventDetail.KEY, error.getTranslationKey())
                .addDetail(GenericEventDetail.CONTENT_SOURCE, error.getContentSource())
                .addDetail(GenericEventDetail.CONTENT_TYPE, error.getContentType())
                .addDetail(GenericEventDetail.EDITORIAL_ID, error.getEditorialId());

        // The player state is updated after the event is sent, so the event carries the state from
        // before the error.
        event(event);

        // Update the player state to Error.
        updateEventPlayerState(PlaybackEventValues.GENERIC_PLAYER_ERROR);
    }

    /**
     * Updates the player state for metric events.
     *
     * @param state New player state.
     */
    public static void updateEventPlayerState(PlaybackEventValues state) {
        // Like the events, the state reaches the reporters on the logger thread, in call order.
        if (sHandler == null) {
            return;
        }
        sHandler.post(() -> {
            for (Reporter reporter : getReporters()) {
                reporter.updateEventPlayerState(state);
            }
        });
    }

    /**
     * Logs an event.
     *
     * @param event Event descriptor.
     */
    public static void event(final Event event) {
        // Events logged before init have no logger thread and are dropped. The reporters send
        // over the network, so they are called on the logger thread.
        if (sHandler == null) {
            return;
        }
        sHandler.post(() -> {
            for (Reporter reporter : getReporters()) {
                if (reporter.canSend(event)) {
                    reporter.sendEvent(event);
                }
            }
        });
    }


    /**
     * Updates the required data Metric events.
     *
     * @param event Event descriptor.
     */
    public static void updateMetricEvent(final Event event) {
        // Each reporter keeps the details of the events it collects and ignores the others.
        if (sHandler == null) {
            return;
        }
        sHandler.post(() -> {
            for (Reporter reporter : getReporters()) {
                reporter.updateMetricEventData(event);
            }
        });
    }

    /**
     * Converts a log message to string by adding the stack trace outputs in it.
     *
     * @param message Main log message.
     * @param throwable Optional throwable that will be added to the output.
     * @return Converted log string.
     */
    private static String toString(String message, Throwable throwable) {
        // With no throwable the message goes through unchanged, even when it is null.
        if (throwable == null) {
            return message;
        }
        final StringWriter writer = new StringWriter();

        if (message != null) {
            // A newline keeps the message separate from the stack trace that follows it.
            writer.append(message).append('\n');
        }

        PrintWriter print = new PrintWriter(writer);
        throwable.printStackTrace(print);
        // The flush pushes the buffered trace into the StringWriter before it is read.
        print.flush();

        return writer.toString();
    }

    /**
     * UI logger severity levels.
     */
    public enum Level {
        /**
         * All and None only serve as logcat thresholds; logging at these levels through all()
         * produces no output.
         */
        All(1), // Logcat log level.
        Verbose(2),
        Debug(3),
        Info(4),
        Warn(5),
        Error(6),
        None(7); // Logcat log level.

        Level(int level) {
            this.mLevel = level;
        }

        /**
         * These constants are not read anywhere in this enum.
         */
        private static final int ALL_LOG_LEVEL = All.mLevel;
        private static final int NONE_LOG_LEVEL = None.mLevel;

        private final int mLevel;

        public boolean lessThan(Level other) {
            // Comparison is by the numeric rank, not by ordinal. A null other is never treated as
            // greater.
            return other != null && mLevel < other.mLevel;
        }
    }
}
