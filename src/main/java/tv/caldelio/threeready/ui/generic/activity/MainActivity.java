/*
 * Shows and hides an offline notification dialog and restarts playback when the app returns from
 * the background, building on lifecycle and startup callbacks from the parent activity. onStop
 * marks the app as backgrounded, and onResume acts on that mark only once startup has finished.
 * After startup the activity checks connectivity: when online it may announce restored internet
 * and re-tune, and when offline it stops playback and shows the dialog. The dialog exists only
 * after onStartupFinished, so the offline handling does nothing before then.
 */
package tv.caldelio.threeready.ui.generic.activity;

import android.os.Bundle;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.ui.generic.notification.InternetNotificationDialog;
import tv.caldelio.threeready.ui.startup.types.FlowType;

/**
 * Main activity of the app.
 */

public class MainActivity extends FlavoredMainActivity {
    /**
     * Created in onStartupFinished; it stays null until startup completes, and the offline
     * handling checks for that.
     */
    private InternetNotificationDialog internetNotificationDialog;

    /**
     * Set in onStop and cleared in onResume, so a plain pause and resume without a stop does not
     * trigger the connectivity check.
     */
    private boolean appWentToBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (navigator != null) {
            navigator.init(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        navigator.onActivityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (appWentToBackground && startupFlow.isStartupFinished()) {
            handleInternetStateAndTuningAfterResume();

            // The flag is cleared only when the check ran, so a resume before startup finishes
            // leaves it set for the next resume.
            appWentToBackground = false;
        }
    }

    @Override
    protected void onStop() {
        appWentToBackground = true;

        super.onStop();
    }

    @Override
    public void onStartupFinished() {
        super.onStartupFinished();

        // Create the notification dialog.
        internetNotificationDialog = InternetNotificationDialog.newInstance(true);
    }

    @Override
    protected void handleNoInternetConnectionMessage(boolean internetState) {
        // Before startup finishes there is no dialog, so connectivity changes are ignored
        // entirely.
        if (internetNotificationDialog == null) {
            return;
        }

        // Notify user about the internet is back.
        if (internetState) {
            Log.all(TAG, "Hide offline mode notification.");

            if (internetNotificationDialog.isVisible()) {
                internetNotificationDialog.dismissAllowingStateLoss();
            }
        } else { // Notify user if the internet is not available.
            Log.all(TAG, "Show offline mode notification.");
            Log.all(TAG, "Offering StopCommand internetConnectionChanged unavailable playbackDetailsManager.stop()");
            // Playback is stopped before the dialog is shown, so nothing keeps playing while the
            // offline notice is up.
            playbackDetailsManager.stop();
            if (!internetNotificationDialog.isVisible()) {
                navigator.showDialog(internetNotificationDialog);
            }
        }
    }

    private void handleInternetStateAndTuningAfterResume() {
        if (internetChecker != null) {
            // When the offline flag is set, a missing connection on resume does not bring up the
            // dialog (see the else branch below).
            boolean isOffline = Components.get(FeatureControl.class).isOffline();
            //notify user that the internet is available again during offline mode
            if (internetChecker.isInternetAvailable()) {
                // The restored-internet notice appears only if the app started through the offline
                // flow and offline mode is on.
                if (isOffline && (startupFlow.getFlowType() == FlowType.NoInternetOffline)) {
                    navigator.showInternetRestoredNotification();
                }

                //return if any stream is being played in proper state;
                if (playbackDetailsManager.inPlaybackState(PlaybackState.Started) || playbackDetailsManager.inPlaybackState(PlaybackState.Paused)) {
                    // A stream that is already started or paused is left as it is; re-tuning would
                    // restart it.
                    return;
                }

                //re-tune to last stream
                Log.all(TAG, "Re-tune to the last command.");
                long lastTunedCommandTime = playbackDetailsManager.reTryLastTuned();
                // A negative time means there was no last tuned command to retry, so the code
                // falls back to the last channel.
                if (lastTunedCommandTime < 0) {
                    Log.all(TAG, "No last tuned command, tune to last channel.");
                    playbackDetailsManager.tuneToLastChannel(PlaybackEventAction.INTERNET, true, false);
                }
            } else if (!internetChecker.isInternetAvailable() && !isOffline) {
                handleNoInternetConnectionMessage(false);
            }
        }
    }
}
