/*
 * Builds a cancelable system-update prompt with a reboot button and a later button, and starts the
 * update when the reboot button is pressed. newInstance packs the texts and settings into a model
 * stored in the fragment arguments. onViewCreated then sets the button listener, whose ids must
 * match the ones given to addButton. The update request runs on the io scheduler, reports back on
 * the main thread, and its subscription is added to the inherited disposable container.
 */
package tv.caldelio.threeready.ui.update.dialog;

import android.os.Bundle;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.middleware.generic.update.SystemUpdateConstants;
import tv.caldelio.threeready.ui.generic.dialog.ActionBarDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Dialog to apply system update.
 */
public class SystemUpdateAutomaticDialog extends ActionBarDialog {
    private static final String TAG = LogTag.makeTag(SystemUpdateAutomaticDialog.class);

    /**
     * These are instance fields, so newInstance must construct the dialog before it can read
     * translated texts through dialog.translator.
     */
    private final MwHandler mwHandler = Components.get(MwHandler.class);
    private final Translator translator = Components.get(Translator.class);

    public static SystemUpdateAutomaticDialog newInstance() {
        SystemUpdateAutomaticDialog dialog = new SystemUpdateAutomaticDialog();

        DialogModel model = new ActionBarDialog.Builder()
                .priority(SystemUpdateConstants.SYSTEM_UPDATE_DIALOG_PRIORITY)
                .title(dialog.translator.get("ALERT_OTA_UPGRADE_TITLE"))
                .description(dialog.translator.get("ALERT_OTA_UPGRADE_BODY"))
                .addButton(0, dialog.translator.get("ALERT_OTA_UPGRADE_BUTTON_REBOOT"))
                .addButton(1, dialog.translator.get("ALERT_OTA_UPGRADE_BUTTON_LATER"))
                .cancelable(true)
                .blockKeys(false) // Don't block key events.
                .buildModel();
        // The model is stored as a Parcelable under the inherited EXTRA_DIALOG_MODEL key.
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_DIALOG_MODEL, model);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setDialogListener(new DialogListener() {
            @Override
            public void onButtonClick(int id, BaseButtonDialog dialog) {
                switch (id) {
                    // Id 0 is the reboot button and id 1 the later button from newInstance; later
                    // only dismisses, and any other id is just logged.
                    case 0:
                        applySystemUpdate();
                        break;
                    case 1:
                        dismiss();
                        break;
                    default:
                        Log.d(TAG, "Invalid button id: " + id);
                        break;
                }
            }
        });
    }

    private void applySystemUpdate() {
        // The result is only logged, and neither callback touches the dialog.
        disposable.add(mwHandler.applySystemUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Log.d(TAG, "System update successfully applied."),
                        throwable -> Log.e(TAG, "Failed to apply system update.", throwable))
        );
    }
}
