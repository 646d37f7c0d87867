/*
 * Reacts to the authentication-failed broadcast by stopping playback and asking the navigator to
 * show the failed-authentication alert. The checks run in a fixed order: action match, then
 * internet availability, then whether startup has finished. If either of the last two fails, a
 * warning is logged and the method returns with no alert and no playback stop. Status and error
 * codes come from a BackendException in the extra when one is present, and otherwise stay null.
 * Any other action is only logged.
 */
package tv.caldelio.threeready.ui.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.startup.StartupFlow;

/**
 * AuthenticationFailureReceiver that receives the authentication failure broadcast and shows the failed authentication alert.
 */
public class AuthenticationFailureReceiver extends BroadcastReceiver {
    /**
     * Package-private tag shared by every log line of this receiver.
     */
    static final String TAG = LogTag.makeTag(AuthenticationFailureReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Looked up per broadcast: the components exist only once the application has started.
        InternetChecker internetChecker = Components.get(InternetChecker.class);
        StartupFlow startupFlow = Components.get(StartupFlow.class);
        Log.all(TAG, "Received broadcast ["+intent.getAction()+"]");

        if ("intent.action.AUTHENTICATION_FAILED".equals(intent.getAction())) {
            // Without internet the failure is not shown as an authentication problem, and
            // returning here also leaves playback running.
            if(!internetChecker.isInternetAvailable()) {
                Log.all(TAG, "Authentication failure received. No internet.", Log.Level.Warn);
                return;
            }
            // While startup is still running, the startup flow handles the failure itself, so the
            // receiver returns before touching playback or showing a dialog.
            if (!startupFlow.isStartupFinished()){
                Log.all(TAG, "Authentication failed received. Startup flow is not finished, failure intent will be ignored and startup flow will handle this case.", Log.Level.Warn);
                return;
            }

            //Stop playback before opening the dialog
            PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
            // Playback is stopped only when the manager exists and its TV view is ready; otherwise
            // the stop is skipped but the alert is still shown.
            if(playbackDetailsManager != null && playbackDetailsManager.isTvViewReady()) {
                Log.all(TAG, "Offering StopCommand INTENT_ACTION_AUTHENTICATION_FAILED playbackDetailsManager.stop()");
                playbackDetailsManager.stop();
            } else {
                Log.all(TAG, "Skipping playback stop without PlaybackManager", Log.Level.Warn);
            }

            // Both codes stay null when the extra is absent or is not a BackendException, and are
            // passed on as null in that case.
            Integer statusCode = null;
            Integer errorCode = null;

            if (intent.getExtras() != null && intent.hasExtra("intent.extra.AUTHENTICATION_ERROR")) {
                // The instanceof check guards the cast; any other Serializable leaves both codes
                // null, though the log line below still runs.
                if (intent.getSerializableExtra("intent.extra.AUTHENTICATION_ERROR") instanceof BackendException) {
                    BackendException backendException = (BackendException)intent.getSerializableExtra("intent.extra.AUTHENTICATION_ERROR");
                    statusCode = backendException.getStatusCode();
                    // The error code is null when the exception carries no error object, even if a
                    // status code is present.
                    errorCode = (backendException.getError() != null) ? backendException.getError().getCode() : null;
                }
                // Only the status code is logged, and it may print as null.
                Log.all(TAG, "Intent received with exception, the code is:" + statusCode);
            }

            // The third argument is always null from this receiver. The navigator exists only once
            // MainActivity has created it, so it is looked up here, after the startup check.
            Components.get(Navigator.class).showAuthenticationFailedAlert(statusCode, errorCode, null);
        } else {
            // Any action other than authentication-failed is logged and otherwise ignored.
            Log.all(TAG, "Unhandled action ["+intent.getAction()+"]", Log.Level.Warn);
        }
    }
}
