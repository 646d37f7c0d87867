/*
 * Forces a system update through a non-cancelable dialog that blocks key input and offers a single
 * upgrade button. If the user does nothing for the configured timeout, the update is applied
 * anyway. onAttach starts an inactivity detector, and both its callback and the button call
 * applySystemUpdate; onDetach stops that detector. The update request runs on the io scheduler,
 * delivers its result on the main thread and is tracked in the inherited disposable container.
 */
package tv.caldelio.threeready.ui.update.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.middleware.generic.update.SystemUpdateConstants;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.utils.UserInactivityDetector;

/**
 * Mandatory system update. The application will be blocked until the system upgrade is applied.
 */
public class SystemUpdateMandatoryDialog extends AlertDialog {
    private static final String TAG = LogTag.makeTag(SystemUpdateMandatoryDialog.class);

    private final MwHandler mwHandler = Components.get(MwHandler.class);
    private final AppSettings appSettings = Components.get(AppSettings.class);

    /**
     * Package-private and set in onAttach, so a new detector replaces it on every attach.
     */
    UserInactivityDetector userInactivityDetector;

    public static SystemUpdateMandatoryDialog newInstance() {
        SystemUpdateMandatoryDialog dialog = new SystemUpdateMandatoryDialog();

        DialogModel model = new AlertDialog.Builder()
                .priority(SystemUpdateConstants.SYSTEM_UPDATE_DIALOG_PRIORITY)
                .title(dialog.translator.get("ALERT_OTA_UPGRADE_MANDATORY_TITLE"))
                .description(dialog.translator.get("ALERT_OTA_UPGRADE_MANDATORY_BODY"))
                .addButton(0, dialog.translator.get("ALERT_OTA_UPGRADE_BUTTON_UPGRADE"))
                .cancelable(false)
                .blockKeys(true) // Block all keyevents. The application will be blocked.
                .buildModel();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_DIALOG_MODEL, model);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_update_alert_dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pixel value of a dimension resource, truncated to int by the cast, sets the title's
        // top margin in the shared system update layout.
        int marginTop = (int) getResources().getDimension(R.dimen.system_update_mandatory_alert_title_top_margin);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        lp.topMargin = marginTop;

        // Set upgrade button listener.
        setDialogListener(new DialogListener() {
            @Override
            public void onButtonClick(int id, BaseButtonDialog dialog) {
                // Only id 0 is added in newInstance, so other ids are ignored.
                if (id == 0) {
                    applySystemUpdate();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Start auto install timer.
        userInactivityDetector = new UserInactivityDetector(
                appSettings.getSystemUpdateTimeout(TimeUnit.MILLISECONDS),
                this::applySystemUpdate);
        userInactivityDetector.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The guard keeps onDetach from failing if the detector was never created.
        if (userInactivityDetector != null) {
            userInactivityDetector.stop();
        }
    }

    private void applySystemUpdate() {
        // Both the upgrade button and the inactivity timer end up here, and the outcome is only
        // logged.
        disposable.add(mwHandler.applySystemUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Log.d(TAG, "System update successfully applied."),
                        throwable -> Log.e(TAG, "Failed to apply system update.", throwable))
        );
    }
}
