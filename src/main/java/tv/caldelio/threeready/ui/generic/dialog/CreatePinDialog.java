package tv.caldelio.threeready.ui.generic.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;

/**
 * Dialog provider for pin creation.
 *
 */
public class CreatePinDialog extends PinDialog {
    /**
     * Log tag derived from the class, used for the save success and failure messages.
     */
    private static final String TAG = LogTag.makeTag(CreatePinDialog.class);

    /**
     * Receives the confirmed pin after it was persisted; may stay null, then success is silent.
     */
    protected Consumer<String> onPinSavedCallback;
    protected OnActionFailedCallback onActionFailedCallback;

    /**
     * Shown when the first input is rejected as a sequence; the dialog stays in the first-entry
     * step.
     */
    protected String dummyPinTitle;
    protected String dummyPinBody;
    /**
     * Shown when the confirmation does not match; newPin is kept, so the next input is compared
     * again.
     */
    protected String differentTitle;
    protected String differentBody;

    protected String newPin;
    /**
     * Starts as an empty disposable so dispose() can run before any save was started.
     */
    protected Disposable savePinDisposable = Disposables.empty();

    /**
     * Two-step flow: an empty newPin means first entry, otherwise the input is the confirmation.
     */
    @Override
    public void onValidatePin(String pin) {
        // A sequence pin never becomes newPin, so the user stays on the first step until a
        // non-sequence pin is entered.
        if (TextUtils.isEmpty(newPin)) {
            // Check if dummy pin was entered.
            if (PinSequenceValidator.INSTANCE.isSequence(pin)) {
                onDummyPin();
            } else {
                // On first input. Save the entered pin as new pin temporary.
                newPin = pin;
                setReenterState();
            }
        } else {
            // When the second input is different than previous one.
            if (!newPin.equalsIgnoreCase(pin)) {
                // On mismatch newPin is not cleared; the user must match the first pin, not start
                // over.
                onDifferentPin();
            } else {
                // Save the new pin.
                savePin();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops a pending save so its callbacks do not touch the dialog after it was dismissed.
        savePinDisposable.dispose();
    }

    /**
     * Handle entered dummy pin.
     */
    private void onDummyPin() {
        titleView.setText(dummyPinTitle);
        bodyView.setText(dummyPinBody);
        bodyView.setVisibility(View.VISIBLE);

        digitsContainer.setVisibility(View.VISIBLE);
        // Clears the entered digits so the next input starts from the first position.
        reset();
        focusFirstDigit();
    }

    /**
     * Called when the pin was inserted different as the first one.
     */
    private void onDifferentPin() {
        titleView.setText(differentTitle);
        bodyView.setText(differentBody);
        bodyView.setVisibility(View.VISIBLE);

        digitsContainer.setVisibility(View.VISIBLE);
        reset();
        focusFirstDigit();
    }

    /**
     * Persist the new pin code.
     */
    protected void savePin() {
        // Cancels a previous pending save so two requests for the same dialog never report back.
        savePinDisposable.dispose();
        // Results are moved to the main thread because the callbacks update the UI.
        savePinDisposable = accountHandler.createPin(newPin, pinType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Log.d(TAG, "Pin [" + pinType + "] successfully created");
                    onSaveSuccess();
                }, e -> {
                    Log.e(TAG, "Error on creating pin [" + pinType + "]", e);
                    onSaveFailure();
                });
    }

    /**
     * Called when the pin was successfully saved.
     * In case a callback was set through setOnPinSuccessCallback, the method is called with the new pin.
     */
    protected void onSaveSuccess() {
        if (onPinSavedCallback != null) {
            onPinSavedCallback.accept(newPin);
        }
    }

    /**
     * Called when the pin could not be saved.
     * In case an onActionFailedCallback was set through setOnActionFailedCallback,
     * the method is called with this dialog instance as a parameter
     * If there is no onActionFailedCallback set, nothing happens.
     */
    protected void onSaveFailure() {
        if (onActionFailedCallback != null) {
            onActionFailedCallback.onActionFailed(this);
        }
    }

    /**
     * Builder class for creating the dialog.
     *
     * @param <T> The pin dialog which we want to create.
     */
    public static class Builder<T extends CreatePinDialog> extends PinDialog.Builder<T> {

        @Override
        protected T getPinDialog() {
            // Unchecked cast; subclasses with their own dialog type must override this method.
            return (T) new CreatePinDialog();
        }

        /**
         * @param dummyPinTitle String value of the dummy pin title displayed translated.
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setDummyPinTitle(String dummyPinTitle) {
            pinDialog.dummyPinTitle = dummyPinTitle;
            return this;
        }

        /**
         * @param dummyPinBody String value of the dummy pin body displayed translated.
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setDummyPinBody(String dummyPinBody) {
            pinDialog.dummyPinBody = dummyPinBody;
            return this;
        }

        /**
         * @param differentTitle String value of different pin title displayed translated.
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setDifferentTitle(String differentTitle) {
            pinDialog.differentTitle = differentTitle;
            return this;
        }

        /**
         * @param differentBody String value of different pin body displayed translated.
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setDifferentBody(String differentBody) {
            pinDialog.differentBody = differentBody;
            return this;
        }

        /**
         * @param onPinSavedCallback Callback to notify the caller when the pin is saved.
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        @Override
        public Builder<T> setOnPinSuccessCallback(Consumer<String> onPinSavedCallback) {
            pinDialog.onPinSavedCallback = onPinSavedCallback;
            return this;
        }

        /**
         * @param onActionFailedCallback Callback to notify the caller action could not be executed.
         * @return A builder to allow method chaining and building the dialog at the end.
         */
        public Builder<T> setOnActionFailedCallback(OnActionFailedCallback onActionFailedCallback) {
            pinDialog.onActionFailedCallback = onActionFailedCallback;
            return this;
        }
    }

    /**
     * Callback to notify the caller action could not be executed.
     */
    public interface OnActionFailedCallback {

        /**
         * Called if the action could not be executed.
         *
         * @param createPinDialog The callback is fired with the dialog instance to provide access to the UI.
         */
        void onActionFailed(DialogFragment createPinDialog);
    }
}
