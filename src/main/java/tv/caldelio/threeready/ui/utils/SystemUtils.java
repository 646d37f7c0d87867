/*
 * Static helpers that drive Android system services: relaunching the app or the current activity
 * through a home intent, rebooting with an app-restart fallback, audio focus, the soft keyboard,
 * component enable state, process identification, a first-time-install flag file and
 * keep-screen-on toggling. The class holds no state except two constants. The three FTI methods
 * share one file in the app's files directory, so isFtiCompleted reports true only after
 * completeFti has created it and until resetFti deletes it. The process checks both find the
 * current pid among the running processes and compare that process's name with names taken from
 * the package manager.
 */
package tv.caldelio.threeready.ui.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import tv.caldelio.threeready.api.log.Log;

/**
 * Contains utility functions for Android system.
 * Such as restart app, restart activity as home, audio focus, etc
 */
public class SystemUtils {
    /**
     * Tag passed to every log call in this class.
     */
    private static final String TAG = "tv.caldelio.threeready.ui.utils.SystemUtils";

    /**
     * Name of the flag file under getFilesDir(); only its existence matters, because nothing is
     * ever written into it.
     */
    private static final String FTI_FILE_NAME = "fti";

    /**
     * Schedules a home intent 200 ms ahead on the wall clock, then finishes the task's activities
     * and kills the process, so the pending alarm relaunches the app. If AlarmManager is null, no
     * relaunch is scheduled but the process still exits.
     */
    public static void restartApplication(Activity activity) {
        Intent intent = buildHomeIntent(new Intent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent with request code 0
        // first, so repeated calls leave only the newest one.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, pendingIntent);
        }
        activity.finishAffinity();
        // The alarm must already be set at this point, since nothing after System.exit runs.
        System.exit(0);
    }

    /**
     * Finishes the activity, then starts its own launch intent rewritten in place by
     * buildHomeIntent, so the relaunch is resolved by action and category rather than by an
     * explicit class.
     */
    public static void restartActivityAsHome(Activity activity) {
        activity.finish();
        Intent intent = buildHomeIntent(activity.getIntent());
        activity.startActivity(intent);
    }

    /**
     * Mutates and returns the same Intent. For example, action MAIN, category LAUNCHER and
     * component X become action MAIN, category HOME and no component or package. An existing
     * non-empty action is kept; MAIN is set only when the action is empty.
     */
    private static Intent buildHomeIntent(Intent intent) {
        intent.removeCategory(Intent.CATEGORY_DEFAULT);
        intent.removeCategory(Intent.CATEGORY_LAUNCHER);
        intent.removeCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        intent.addCategory(Intent.CATEGORY_HOME);
        if (TextUtils.isEmpty(intent.getAction())) {
            intent.setAction(Intent.ACTION_MAIN);
        }
        intent.setComponent(null);
        intent.setPackage(null);
        return intent;
    }

    /**
     * PowerManager.reboot needs the REBOOT permission, normally held only by system apps. Any
     * exception, including a SecurityException or a null manager, falls back to restarting just
     * this app.
     */
    public static void reboot(Activity activity) {
        try {
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            powerManager.reboot(null);
        } catch (Exception e) {
            restartApplication(activity);
        }
    }

    /**
     * Requests permanent focus on the music stream with no listener, so no loss callbacks arrive.
     * The result is only logged, not returned.
     */
    public static void requestAudioFocus(Context context) {
        int result = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
        }
    }

    /**
     * Passes the same null listener that requestAudioFocus registered.
     */
    public static void abandonAudioFocus(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
        Log.d(TAG, "AudioManager.abandonAudioFocus()");
    }

    /**
     * Returns false when the manager or the process list is null. Only the process named exactly
     * after the package counts, so for package "a.b" a process "a.b:service" never matches, and
     * the importance must be exactly IMPORTANCE_FOREGROUND.
     */
    public static boolean isAppIsInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (packageName.equals(appProcess.processName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * toggleSoftInput flips the current state, so it hides a keyboard that is already shown.
     */
    public static void showSoftInput(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }

    /**
     * SHOW_IMPLICIT marks the request as not coming from an explicit user action.
     */
    public static void showSoftInput(Activity activity, EditText et) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(et,InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view in the window
     * holds focus.
     */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Reads the state first and writes only when it differs; a component still in
     * COMPONENT_ENABLED_STATE_DEFAULT is written explicitly. DONT_KILL_APP keeps the running
     * process alive after the change.
     */
    public static void disableComponent(Context context, Class<?> component) {
        final PackageManager pm = context.getPackageManager();
        if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED != pm.getComponentEnabledSetting(new ComponentName(context, component))) {
            pm.setComponentEnabledSetting(new ComponentName(context, component), PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Mirror of disableComponent: a component in the default state is also written, as explicitly
     * enabled.
     */
    public static void enableComponent(Context context, Class<?> component) {
        final PackageManager pm = context.getPackageManager();
        if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED != pm.getComponentEnabledSetting(new ComponentName(context, component))) {
            pm.setComponentEnabledSetting(new ComponentName(context, component), PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Returns true only when the service declares its own process and the current process has that
     * name. For example, with main process "a.b" and a service declared in "a.b:player", this
     * returns true only inside "a.b:player". Every lookup failure returns false.
     */
    public static boolean isInServiceProcess(final Context context, final Class<? extends Service> serviceClass) {
        Log.d(TAG, "Check whether the " + serviceClass.getCanonicalName() + " service process is the current process.");

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // Only applicationInfo.processName is read from the result, the process name the
            // application runs in by default.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (Exception e) {
            Log.d(TAG, "Could not get package info for " + context.getPackageName());
            return false;
        }
        String mainProcess = packageInfo.applicationInfo.processName;
        ComponentName component = new ComponentName(context, serviceClass);

        ServiceInfo serviceInfo;
        try {
            serviceInfo = packageManager.getServiceInfo(component, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
            // Service is not available.
            return false;
        }
        // A service running in the main process can never make this method return true.
        if (serviceInfo.processName.equals(mainProcess)) {
            // The service shares the main process, so there is no separate service process.
            Log.d(TAG, String.format("Did not expect service %s to run in main process %s", serviceClass, mainProcess));
            return false;
        }

        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = null;
        try {
            processes = activityManager.getRunningAppProcesses();
        } catch (SecurityException e) {
            Log.d(TAG, "Could not get running app processes", e);
            return false;
        }

        ActivityManager.RunningAppProcessInfo myProcess = null;
        if (processes != null) {
            // Finds the entry for the calling process by pid; stays null if the list is null or
            // holds no match.
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == myPid) {
                    myProcess = process;
                    break;
                }
            }
        }
        if (myProcess == null) {
            Log.d(TAG, "Could not find running process for " + myPid);
            return false;
        }

        return myProcess.processName.equals(serviceInfo.processName);
    }

    /**
     * Check whether the main process is the current process.
     */
    public static boolean isInMainProcess(final Context context) {
        Log.d(TAG, "Check whether the main process is the current process.");

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (Exception e) {
            Log.d(TAG, "Could not get package info for " + context.getPackageName());
            return false;
        }
        // This is the package name unless the manifest overrides the application's process.
        String mainProcess = packageInfo.applicationInfo.processName;

        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = null;
        try {
            processes = activityManager.getRunningAppProcesses();
        } catch (SecurityException e) {
            Log.d(TAG, "Could not get running app processes", e);
            return false;
        }

        // Same pid lookup as in isInServiceProcess.
        ActivityManager.RunningAppProcessInfo myProcess = null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == myPid) {
                    myProcess = process;
                    break;
                }
            }
        }
        if (myProcess == null) {
            Log.d(TAG, "Could not find running process for " + myPid);
            return false;
        }

        return myProcess.processName.equals(mainProcess);
    }

    /**
     * Returns only MAIN or UNDEFINED; any failure inside isInMainProcess also yields UNDEFINED.
     */
    public static ProcessType getCurrentProcessType(Context context) {
        if (SystemUtils.isInMainProcess(context)) {
            return ProcessType.MAIN;
        }
        return ProcessType.UNDEFINED;
    }

    /**
     * Marks the first time install as completed by creating the flag file.
     */
    public static void completeFti(Context context) {
        try {
            // Opening the stream creates the file, or truncates an existing one, so the file ends
            // up empty either way.
            File flag = new File(context.getFilesDir().getAbsolutePath(), FTI_FILE_NAME);
            FileOutputStream fos = new FileOutputStream(flag);
            fos.flush();
            fos.close();
            Log.d(TAG, "FTI completed");
        } catch (IOException e) {
            Log.d(TAG, "Failed to create FTI file: ", e);
        }
    }

    /**
     * @return true if the FTI reset was successful.
     */
    public static boolean resetFti(Context context) {
        // Returns false both when the file is absent and when the delete fails, so false does not
        // distinguish "never completed" from "could not reset".
        File flag = new File(context.getFilesDir().getAbsolutePath(), FTI_FILE_NAME);
        if (flag.exists()) {
            boolean result = flag.delete();
            Log.d(TAG,"FTI reset " + result);
            return result;
        }
        return false;
    }

    /**
     * Existence alone means completed; the file's contents are never checked.
     */
    public static boolean isFtiCompleted(Context context) {
        File flag = new File(context.getFilesDir().getAbsolutePath(), FTI_FILE_NAME);
        return flag.exists();
    }

    public enum ProcessType {
        MAIN, PLAYER, UNDEFINED
    }

    /**
     * Clearing FLAG_KEEP_SCREEN_ON lets the system screen timeout apply again. A null window is
     * ignored.
     */
    public static void enableScreensaver(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * The flag keeps the screen on only while this window is visible; a null window is ignored.
     */
    public static void disableScreensaver(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
