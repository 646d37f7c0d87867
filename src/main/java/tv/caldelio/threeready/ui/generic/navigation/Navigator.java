/*
 * Base navigator component that declares channel-scanning screens for subclasses and shows a
 * failed-authentication alert with a default retry path. showAuthenticationFailedAlert builds the
 * alert for the given status and error codes. It then uses either the caller's listener or one
 * that dismisses the dialog and retries. The retry authenticates again, observes the result on the
 * main thread and restarts the startup flow on success.
 */
package tv.caldelio.threeready.ui.generic.navigation;

import io.reactivex.android.schedulers.AndroidSchedulers;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.account.model.AuthenticationTrigger;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.account.dialog.FailedAuthenticationDialog;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.startup.types.FlowType;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Navigation interface for transitioning between e.g. pages, dialogs, etc.
 */
public abstract class Navigator extends FlavoredNavigator implements Component {

    public abstract void showChannelScanningScreen(StepCallback stepCallback);

    public abstract void showChannelScanningScreenFromSettings();

    public void showAuthenticationFailedAlert(Integer statusCode, Integer errorCode, BaseButtonDialog.DialogListener callback) {
        AlertDialog dialog = FailedAuthenticationDialog.newInstance(statusCode, errorCode);
        // A null callback gets the built-in listener, where any button dismisses the dialog and
        // then retries.
        if (callback == null) {
            dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
                @Override
                public void onButtonClick(int id, BaseButtonDialog dialog) {
                    dialog.dismiss();
                    handleAuthenticationFailedAlertClick();
                }
            });
        } else {
            dialog.setDialogListener(callback);
        }
        showDialog(dialog);
    }

    protected void handleAuthenticationFailedAlertClick() {
        // Any earlier retry subscription is disposed first, so repeated clicks keep only the
        // latest authentication attempt subscribed.
        RxUtils.disposeSilently(authenticateDisposable);
        authenticateDisposable = accountHandler.authenticate(AuthenticationTrigger.RETRY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            Log.d(TAG, "Authentication retry successful");
                            // Before startup has finished, the whole startup flow runs from the
                            // beginning.
                            if (!isStartupFinished()) {
                                startupFlow.startStartupFlow();
                                return;
                            }

                            // Start the normal flow if the FTI is already completed
                            startupFlow.setUpAndStartFlowByType(SystemUtils.isFtiCompleted(activity) ? FlowType.Normal : FlowType.Fti);
                        },
                        ex -> Log.e(TAG, "Authentication retry failed", ex)
                );
    }

}
