package tv.caldelio.threeready.ui.startup.step;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.model.AuthenticationTrigger;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * This step is responsible to start the authentication process.
 *
 * Before calling the authentication on {@link AccountHandler} it is checked that
 * the internet connection is available. If there is no internet,
 * a forced internet check is triggered instead.
 */
public class AuthenticationStep extends BroadcastReceiver implements Step{
    static final String TAG = LogTag.makeTag(AuthenticationStep.class);

    private StepCallback callback;

    private final AccountHandler accountHandler = Components.get(AccountHandler.class);
    private final InternetChecker internetChecker = Components.get(InternetChecker.class);

    Disposable disposable = Disposables.empty();

    private boolean registered;

    /**
     * If we fail to authenticate during startup, the broadcast will send details about it.
     * The playback is stopped if needed, the navigator is requested to show a dialog
     * and, on retry, the authentication step is executed again.
     *
     * @param context the context in which the receiver is running.
     * @param intent the received intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.all(TAG, "Intent received: " + intent.getAction() + " extras: " + intent.getExtras());
        // Only authentication failure broadcasts are handled; any other action received by this
        // receiver is only logged.
        if ("intent.action.AUTHENTICATION_FAILED".equals(intent.getAction())) {

            // Failures after startup has finished are left to other handlers, so the startup alert
            // is never shown over the running app.
            if (Components.get(Navigator.class).isStartupFinished()) {
                // We do not handle if the startup has completed and the user is already in the app.
                // Authentication failure should only be handled once, during startup.
                return;
            }

            // Both codes stay null when the extra is missing or is not a BackendException; the
            // alert is still shown with null codes.
            Integer statusCode = null;
            Integer backendErrorCode = null;
            if (intent.getExtras() != null && intent.hasExtra("intent.extra.AUTHENTICATION_ERROR")) {
                if (intent.getSerializableExtra("intent.extra.AUTHENTICATION_ERROR") instanceof BackendException) {
                    BackendException backendException =
                            (BackendException) intent.getSerializableExtra("intent.extra.AUTHENTICATION_ERROR");

                    statusCode = backendException.getStatusCode();
                    // The backend error body is optional, so the backend code is read only when it
                    // is present.
                    if (backendException.getError() != null) {
                        backendErrorCode = backendException.getError().getCode();
                    }
                }

                Log.all(TAG, "Intent received with exception, the code is:" + statusCode);
            }

            PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
            // Playback is stopped only when the TV view is ready, so the alert does not appear
            // over running video.
            if (playbackDetailsManager.isTvViewReady()) {
                Log.all(TAG, "Offering StopCommand INTENT_ACTION_AUTHENTICATION_FAILED playbackDetailsManager.stop()");
                playbackDetailsManager.stop();
            }

            Components.get(Navigator.class)
                    .showAuthenticationFailedAlert(statusCode, backendErrorCode, new BaseButtonDialog.DialogListener() {
                        // Button index 0 retries by running this step again with the callback from
                        // the last execute; any other button only cancels, leaving the step
                        // unfinished.
                        @Override
                        public void onButtonClick(int buttonIndex, BaseButtonDialog dialog) {

                            // Cancel the current authentication.
                            AuthenticationStep.this.cancel();

                            // Retry
                            if (buttonIndex == 0) {
                                // Restart the step.
                                AuthenticationStep.this.execute(AuthenticationStep.this.callback);
                            }
                        }
                    });
        }
    }

    /**
     * Keeps the callback so a retry from the failure alert can finish the same step.
     */
    @Override
    public void execute(StepCallback callback) {
        this.callback = callback;
        // Receives the failure broadcast while the step runs; unregistered once it succeeds or is
        // cancelled.
        if (!registered) {
            ContextCompat.registerReceiver(Components.get(ConfigHandler.class).getApp(), this,
                    new IntentFilter("intent.action.AUTHENTICATION_FAILED"), ContextCompat.RECEIVER_NOT_EXPORTED);
            registered = true;
        }

        // Without internet the step does not finish here; the forced check handles it, and the
        // step only completes after a later successful authentication.
        if (internetChecker.isInternetAvailable()) {
            accountHandler.authenticate(AuthenticationTrigger.STARTUP)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AuthenticationObserver(callback));
        } else {
            Log.all(TAG, "Authentication is not possible as we do not have internet", Log.Level.Warn);
            // Let the internet check show the dialog if needed.
            internetChecker.checkInternetForced();
        }
    }

    /**
     * Disposes the last authentication subscription and stops receiving the failure broadcast, so
     * a step left behind shows no dialog; a retry registers again.
     */
    @Override
    public void cancel() {
        disposable.dispose();
        if (registered) {
            Components.get(ConfigHandler.class).getApp().unregisterReceiver(this);
            registered = false;
        }
    }

    /**
     * Finishes the step only on success; errors are only logged, since the failure alert and retry
     * come through the broadcast.
     */
    private final class AuthenticationObserver implements CompletableObserver {

        private final StepCallback callback;

        AuthenticationObserver(StepCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Stored so cancel, also called before a retry, can stop the pending authentication.
            AuthenticationStep.this.disposable = disposable;
        }

        @Override
        public void onComplete() {
            Log.all(TAG, "Authentication was successful, is logged in: " + Settings.authenticated
                        .get(Components.get(ConfigHandler.class).getApp(), false));

            // Log app start event after the successful authentication.
            UILog.logAppStartEvent();
            Components.get(ConfigHandler.class).getApp().unregisterReceiver(AuthenticationStep.this);
            registered = false;
            callback.onFinished();
        }

        @Override
        public void onError(Throwable e) {
            Log.all(TAG, "Authentication wasn't successful. Reason: " + e, Log.Level.Error);
        }
    }
}
