/*
 * Shows a non-cancelable, key-blocking alert that reports lost internet and offers two buttons.
 * When refreshing is allowed, the first button shows a spinner and one second later asks
 * InternetChecker for a forced check. The second button restarts the app offline and dismisses the
 * dialog. onViewCreated themes the spinner and starts listening for connectivity changes, hiding
 * the spinner when the connection drops. onDismiss removes that listener and any queued check.
 */
package tv.caldelio.threeready.ui.generic.notification;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.ErrorCode;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class InternetNotificationDialog extends AlertDialog {

    @BindView(R.id.alert_progress_bar)
    ProgressBar progressBarView;

    private final InternetChecker internetChecker = Components.get(InternetChecker.class);
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

    /**
     * When allowRefreshing is false, neither button callback does anything.
     */
    public static InternetNotificationDialog newInstance(boolean allowRefreshing) {
        InternetNotificationDialog dialog = new InternetNotificationDialog();
        // The texts come from the new instance's translator before the dialog is attached
        // anywhere.
        DialogModel model = new Builder()
                .title(dialog.translator.get("ERR_A001_NO_INTERNET"))
                .description(dialog.translator.get("ERR_A001_NO_INTERNET_DESC"))
                .errorCode(ErrorCode.ERROR_CODE_NO_CONNECTION)
                .priority(OFFLINE_MODE_DIALOG_PRIORITY)
                .addButton(0,
                        dialog.translator.get("ERR_A001_NO_INTERNET_BUTTON"),
                        button -> {
                            if (allowRefreshing) {
                                // Posting the check on the progress bar lets onDismiss cancel it
                                // with removeCallbacks if the dialog closes within that second.
                                dialog.progressBarView.postDelayed(dialog.forceInternetCheckPressRunnable, TimeUnit.SECONDS.toMillis(1L));
                                dialog.progressBarView.setVisibility(View.VISIBLE);
                            }
                        })
                .addButton(1,
                        dialog.translator.get("ERR_A001_NO_INTERNET_BUTTON_USE_OFFLINE"),
                        button -> {
                            if (allowRefreshing) {
                                dialog.navigator.restartAppOffline(false);
                                dialog.dismiss();
                            }
                        })
                .cancelable(false)
                .blockKeys(true)
                .buildModel();

        Bundle args = new Bundle();
        // The model is kept in the fragment arguments, so it survives recreation of the fragment.
        args.putParcelable(EXTRA_DIALOG_MODEL, model);
        dialog.setArguments(args);
        return dialog;
    }

    private final ConnectivityStateChangeReceiver.OnStateChangedListener onInternetStateChangedListener = new ConnectivityStateChangeReceiver.OnStateChangedListener() {
        @Override
        public void onStateChanged(boolean connected) {

            // Hide the progress bar when the connection is lost.
            if (!connected) {
                progressBarView.setVisibility(View.GONE);
            }
        }
    };

    private final Runnable forceInternetCheckPressRunnable = () -> internetChecker.checkInternetForced();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Swapping the indeterminate drawable can change its bounds, so the old bounds are saved
        // here and applied again afterwards.
        Rect oldBounds = progressBarView.getIndeterminateDrawable().getBounds();
        // The drawable id is resolved from the layout config's spinner icon.
        progressBarView.setIndeterminateDrawable(getResources().getDrawable(
                UiUtils.getDrawableFromString(layoutConfig.getSpinnerIcon(), getContext()), null));
        progressBarView.setIndeterminate(true);
        progressBarView.getIndeterminateDrawable().setBounds(oldBounds);

        // Registered for each created view; onDismiss removes it.
        internetChecker.addStateChangedListener(onInternetStateChangedListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.internet_alert_dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        internetChecker.removeStateChangedListener(onInternetStateChangedListener);
        // Drops a forced check that a button press queued but that has not run yet.
        progressBarView.removeCallbacks(forceInternetCheckPressRunnable);
        super.onDismiss(dialog);
    }
}
