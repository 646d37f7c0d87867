/*
 * Tells the user that the system update check failed, with a single OK button that closes the
 * system update fragment and then opens settings. The dialog is built non-cancelable with keys
 * blocked. It uses the system update layout and, once the view exists, moves the title down by a
 * dimension resource.
 */
package tv.caldelio.threeready.ui.update.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.middleware.generic.update.SystemUpdateConstants;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Dialog to show that the system update check failed.
 */
public class SystemUpdateCheckFailedDialog extends AlertDialog {
    private final Navigator navigator = Components.get(Navigator.class);

    public static SystemUpdateCheckFailedDialog newInstance() {
        SystemUpdateCheckFailedDialog dialog = new SystemUpdateCheckFailedDialog();

        DialogModel model = new AlertDialog.Builder()
                .title(dialog.translator.get("ALERT_UPDATE_CHECK_FAILED_HEADER"))
                .description(dialog.translator.get("ALERT_UPDATE_CHECK_FAILED_BODY"))
                .priority(SystemUpdateConstants.SYSTEM_UPDATE_DIALOG_PRIORITY)
                .addButton(0, dialog.translator.get("OK_BUTTON"))
                .cancelable(false)
                .blockKeys(true)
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

        // getDimension returns pixels as a float and the cast drops the fraction, so 12.7 becomes
        // 12; titleView is read only after super.onViewCreated has run.
        int marginTop = (int) getResources().getDimension(R.dimen.system_update_failed_alert_title_top_margin);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        lp.topMargin = marginTop;

        // Set ok button listener.
        setDialogListener(new DialogListener() {
            @Override
            public void onButtonClick(int id, BaseButtonDialog dialog) {
                // Only id 0 is added in newInstance, so any other id does nothing.
                if (id == 0) {
                    navigator.closeSystemUpdateFragment();
                    navigator.openSettings();
                }
            }
        });
    }
}
