/*
 * Tracks internet reachability by running the subclass's checkInternetConnection on a dedicated
 * background thread through a Handler. Network changes, request results and the forced and silent
 * entry points all go through triggerInternetCheck. That method drops any queued check and posts a
 * new one tagged with a CheckMode. Each check stores its result in internetAvailable and calls
 * onStateChanged when the mode allows. While offline, the check reposts itself after the
 * configured interval. internetAvailable starts true, so a first NORMAL check that finds the
 * connection up reports nothing.
 */
package tv.caldelio.threeready.data.generic.helper;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiPredicate;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.OfflineModeSettings;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.helper.NetworkChangeReceiver;
import tv.caldelio.threeready.api.log.Log;

/**
 * Checks for internet connectivity.
 *
 */
public abstract class UriBasedInternetChecker extends InternetChecker {
    /**
     * May be null, which is why registerReceiver and unRegisterReceiver check it before use.
     */
    private final NetworkChangeReceiver networkChangeReceiver = Components.get(NetworkChangeReceiver.class);

    private final AtomicBoolean checkInProgress = new AtomicBoolean(false);
    private final AtomicBoolean internetAvailable = new AtomicBoolean(true);
    /**
     * Skips triggering while a check is running, so a connectivity change during a check does not
     * replace it.
     */
    private final NetworkChangeReceiver.NetworkChangeListener connectivityChangeListener = () -> {
        Log.d(TAG, "Connectivity state changed. Internet check in progress : " + checkInProgress.get());
        if (!checkInProgress.get()) {
            triggerInternetCheck(false, CheckMode.NORMAL);
        }
    };

    /**
     * Interval in which the network connection is checked if no connection can be established
     */
    private final long recheckIntervalMillis = TimeUnit.SECONDS.toMillis(Components.get(OfflineModeSettings.class).getInternetCheckPeriod());
    private final Handler handler;

    private static final int WHAT_CHECK = 1;

    public UriBasedInternetChecker(final Context context) {
        super(context);
        // Create handler thread.
        HandlerThread handlerThread = new HandlerThread(":InternetChecker");
        handlerThread.start();
        // Checks run on this handler's own thread, so the blocking connection test never runs on
        // the caller's thread.
        handler = new Handler(handlerThread.getLooper(), new HandlerCallback());
    }

    @Override
    public void checkInternetForced() {
        triggerInternetCheck(false, CheckMode.FORCED);
    }

    @Override
    public void checkInternetSilently() {
        triggerInternetCheck(false, CheckMode.SILENT);
    }

    @Override
    public boolean isInternetAvailable() {
        return internetAvailable.get();
    }

    public void onRequestSuccessful() {
        // If we lost connectivity, but now we have a functioning backend, re-check the connectivity immediately.
        if (!internetAvailable.get()) {
            Log.d(TAG, "onRequestSuccessful, trigger internet check immediately.");
            triggerInternetCheck(false, CheckMode.NORMAL);
        }
    }

    public void onRequestFailed() {
        // Starts a check only when the checker still believes it is online and no check is
        // running; when already offline, nothing new is triggered.
        if (internetAvailable.get() && !checkInProgress.get()) {
            Log.d(TAG, "onRequestFailed, we need to start the internet check");
            triggerInternetCheck(false, CheckMode.NORMAL);
        } else {
            Log.d(TAG, "onRequestFailed, no internet connection");
        }
    }

    /**
     * Stops any internet check in progress.
     */
    private void cancelInternetCheck() {
        handler.removeMessages(WHAT_CHECK);
        checkInProgress.getAndSet(false);
    }

    /**
     * Used to start the connectivity-checking loop
     *
     * @param withDelay When set to false, it should start the check call without delay
     */
    private void triggerInternetCheck(boolean withDelay, CheckMode checkMode) {
        cancelInternetCheck();
        // arg1 carries the mode's ordinal, which HandlerCallback decodes. The delay is 0, or
        // recheckIntervalMillis; for example, a 30-second period gives 30000 ms.
        handler.sendMessageDelayed(handler.obtainMessage(WHAT_CHECK, checkMode.ordinal(), 0), withDelay ? recheckIntervalMillis : 0);
    }

    @Override
    public void registerReceiver() {
        super.registerReceiver();
        if (networkChangeReceiver != null) {
            networkChangeReceiver.addConnectivityChangeListener(connectivityChangeListener);
        }
    }

    @Override
    public void unRegisterReceiver() {
        super.unRegisterReceiver();

        if (networkChangeReceiver != null) {
            networkChangeReceiver.removeConnectivityChangeListener();
        }
    }

    /**
     * Runs on the handler thread; the flag is raised so listeners and onRequestFailed do not start
     * a competing check.
     */
    void checkConnectionInternal(CheckMode mode) {
        checkInProgress.getAndSet(true);
        boolean currentState = checkInternetConnection();
        boolean wasAvailable = internetAvailable.getAndSet(currentState);
        // NORMAL reports only a change (true to false reports); SILENT reports only when online
        // now; FORCED always reports.
        if (mode.reports(wasAvailable, currentState)) {
            Log.d(TAG, "Internet availability updated from [" + wasAvailable + "] to [" + currentState + "] in mode[" + mode + "]");
            onStateChanged(currentState);
        }
        // Being online ends the loop; being offline schedules the next NORMAL check after the
        // recheck interval.
        if (currentState) {
            cancelInternetCheck();
        } else {
            triggerInternetCheck(true, CheckMode.NORMAL);
        }

        // The reschedule on the offline path has already cleared the flag, so it is false on both
        // paths after this line.
        checkInProgress.getAndSet(false);
    }

    enum CheckMode {
        /**
         * Each mode maps (previous availability, current availability) to whether onStateChanged
         * is called.
         */
        NORMAL((was, is) -> was != is),
        FORCED((was, is) -> true),
        SILENT((was, is) -> is);

        private final BiPredicate<Boolean, Boolean> reportCondition;

        CheckMode(BiPredicate<Boolean, Boolean> condition) {
            reportCondition = condition;
        }

        public boolean reports(boolean wasAvailable, boolean isAvailable) {
            return reportCondition.test(wasAvailable, isAvailable);
        }

    }

    private final class HandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_CHECK) {
                // arg1 holds the ordinal posted by triggerInternetCheck; returning true marks the
                // message as handled.
                UriBasedInternetChecker.this.checkConnectionInternal(CheckMode.values()[msg.arg1]);
                return true;
            }
            return false;
        }
    }
}
