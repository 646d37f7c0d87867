/*
 * PIN-change flow built on the create-PIN dialog: the first entry is checked as the existing PIN,
 * and once it validates it is kept as oldPin, titles and bodies switch to change-PIN texts for
 * access or purchase PINs, and the dialog returns to the entry state for the new PIN. Saving asks
 * AccountHandler to change oldPin to newPin, observing the result on the main thread. Success and
 * failure both dismiss the dialog before the parent's handling, and a new PIN equal to the old one
 * just dismisses.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

public class ChangePinDialog extends CreatePinDialog {
    private static final String TAG = LogTag.makeTag(ChangePinDialog.class);

    /**
     * Empty until the current PIN has been validated; its emptiness decides which step
     * onValidatePin handles.
     */
    private String oldPin;

    @Override
    public void onValidatePin(final String pin) {
        if (TextUtils.isEmpty(oldPin)) {
            validateExistingPin(pin);
        } else {
            // We have validated the old pin. It's time to
            // constraint the user to enter the new one.
            super.onValidatePin(pin);
        }
    }

    @Override
    protected void onValidateSuccess(String pin) {
        super.onValidateSuccess(pin);
        // From here on onValidatePin takes the new-PIN path.
        oldPin = pin;

        if (pinType == PinType.ACCESS) {
            title = translator.get("CHANGE_SYSTEM_PIN_SCREEN_TITLE");
            body = translator.get("CHANGE_SYSTEM_PIN_SCREEN_BODY");
            reenterTitle = translator.get(translator.get("CHANGE_SYSTEM_PIN_SCREEN_RE_ENTER_TITLE"));
            reenterBody = translator.get("CHANGE_SYSTEM_PIN_SCREEN_RE_ENTER_BODY");
        } else if (pinType == PinType.PURCHASE) {
            title = translator.get("CHANGE_PURCHASE_PIN_SCREEN_TITLE");
            body = translator.get("CHANGE_PURCHASE_PIN_SCREEN_BODY");
            reenterTitle = translator.get(translator.get("CHANGE_PURCHASE_PIN_SCREEN_RE_ENTER_TITLE"));
            reenterBody = translator.get("CHANGE_PURCHASE_PIN_SCREEN_RE_ENTER_BODY");
        }

        setEnterState();
    }

    @Override
    protected void savePin() {
        if (newPin.equalsIgnoreCase(oldPin)) {
            // No point to change to the same pin.

            dismiss();
            return;
        }

        // Any earlier save subscription is disposed first, so only the latest change request
        // reports back.
        savePinDisposable.dispose();
        savePinDisposable = accountHandler.changePin(oldPin, newPin, pinType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Log.d(TAG, "Pin [" + pinType + "] successfully changed.");
                    onSaveSuccess();
                }, (throwable) -> {
                    Log.e(TAG, "Error on changing pin [" + pinType + "]", throwable);
                    onSaveFailure();
                });
    }

    @Override
    protected void onSaveSuccess() {
        // Dismissed before the parent's success handling runs.
        dismiss();

        super.onSaveSuccess();
    }

    @Override
    protected void onSaveFailure() {
        dismiss();

        super.onSaveFailure();
    }

    public static class Builder extends CreatePinDialog.Builder<ChangePinDialog> {
        @Override
        protected ChangePinDialog getPinDialog() {
            return new ChangePinDialog();
        }

        @Override
        public Builder setOnActionFailedCallback(OnActionFailedCallback onActionFailedCallback) {
            // Writes the callback straight onto the dialog this builder owns and returns the
            // builder for chaining.
            pinDialog.onActionFailedCallback = onActionFailedCallback;
            return this;
        }
    }
}
