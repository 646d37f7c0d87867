package tv.caldelio.threeready.app.base;

import android.content.Context;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Default uncaught exception handler of the main process. When the app crashes while it is in the
 * foreground, this is saved in the settings, so the next run can bring the app back to the
 * foreground. The crash is then handed to the previous default handler.
 */
public class SaveCrashUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = LogTag.makeTag(SaveCrashUncaughtExceptionHandler.class);

    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public SaveCrashUncaughtExceptionHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Logged first, so the exception is recorded even if the foreground check or the settings
        // write throws.
        Log.e(TAG, "Uncaught exception in thread " + thread.getName(), throwable);
        // Only a crash in the foreground is saved; a crash in the background leaves the flag as it
        // is.
        if (SystemUtils.isAppIsInForeground(context)) {
            // Written before the previous handler runs, since that handler may end the process.
            Settings.appCrashedInForeground.put(context, true);
        }

        // Without a previous handler the crash ends here, after it was saved.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
