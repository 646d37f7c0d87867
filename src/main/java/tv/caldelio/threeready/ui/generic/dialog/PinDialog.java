/*
 * Validates a PIN through the account handler and, after a failure, asks for the remaining lock
 * time to choose between letting the user retry and blocking input with a countdown to an absolute
 * deadline. On start, the same lock-time query picks the first state: enter or blocked. While the
 * dialog is up, the player's lock view content may be hidden, hidden again whenever that view is
 * shown, and restored on dismiss unless the PIN was accepted. Two disposables keep at most one
 * validation and one lock-time request in flight, and both are disposed on dismiss. Builder
 * setters write the callback and flags straight into the dialog.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.content.DialogInterface;

import androidx.core.util.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.ui.pc.view.PlaybackLockView;

/**
 * Pin dialog which validates the entered pin and blocks the input
 * for the remaining lock time after failed attempts.
 */
public class PinDialog extends BasePinDialog {
    private static final String TAG = LogTag.makeTag(PinDialog.class);

    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);
    protected final VodHandler vodHandler = Components.get(VodHandler.class);
    protected final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    protected final AppSettings appSettings = Components.get(AppSettings.class);

    /**
     * Receives the validated PIN before isPinCorrect is set; when null, success has no outside
     * effect.
     */
    protected Consumer<String> onPinSuccessCallback;

    /**
     * When true, a successful validation dismisses the dialog; failed attempts never dismiss it
     * here.
     */
    protected boolean dismissAfterValidation;

    /**
     * When true and the player content is locked, the lock view content is hidden while the dialog
     * shows and shown again after dismissal without a correct PIN.
     */
    protected boolean shouldHideLockView;

    /**
     * Absolute end of the block in epoch milliseconds, not a duration; set by setBlockedTimeout.
     */
    long blockedTimeout;
    /**
     * Both start empty so dispose() can be called before the first subscription without a null
     * check.
     */
    private Disposable blockedTimeoutDisposable = Disposables.empty();
    private Disposable pinValidateDisposable = Disposables.empty();

    /**
     * Only updated when shouldHideLockView is true, because of the short-circuit in
     * hideLockViewContent.
     */
    private boolean isContentLocked;
    private boolean isPinCorrect;

    @Override
    public void onStart() {
        super.onStart();
        initializeState();
        hideLockViewContent();

        // The listener is attached only between onStart and onStop, so the lock view reports to
        // this dialog only while it is started.
        if (navigator.getPlayerFragment() != null) {
            navigator.getPlayerFragment().getLockView().setListener(lockViewListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (navigator.getPlayerFragment() != null) {
            navigator.getPlayerFragment().getLockView().setListener(null);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Disposing here drops any pending validation or lock-time result, so no state change runs
        // after dismissal.
        blockedTimeoutDisposable.dispose();
        pinValidateDisposable.dispose();
        stopCountdownUpdate();

        // Content is restored only if this dialog hid it and no PIN was accepted, so a successful
        // entry leaves it hidden.
        if (shouldHideLockView && !isPinCorrect && isContentLocked) {
            navigator.getPlayerFragment().getLockView().showContent();
        }
    }

    @Override
    public void onValidatePin(String pin) {
        validateExistingPin(pin);
    }

    private void hideLockViewContent() {
        // The assignment inside the condition records whether the player content was locked at the
        // time it was hidden.
        if (shouldHideLockView && (isContentLocked = navigator.getPlayerFragment().isContentLocked())) {
            navigator.getPlayerFragment().getLockView().hideContent();
        }
    }

    protected void validateExistingPin(String pin) {
        // Disposing the previous request first means only the latest entered PIN can lead to
        // success or failure.
        pinValidateDisposable.dispose();
        pinValidateDisposable = accountHandler.validatePin(pin, pinType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The success callback runs before the optional dismiss.
                    onValidateSuccess(pin);
                    onAfterValidation();
                }, throwable -> {
                    // Any error from validation, a wrong PIN or otherwise, is handled as a failed
                    // attempt.
                    Log.e(TAG, "Error while validating pin", throwable);
                    onFail();
                });
    }

    protected void onAfterValidation() {
        if (dismissAfterValidation) {
            dismiss();
        }
    }

    protected void onValidateSuccess(String pin) {
        if (onPinSuccessCallback != null) {
            onPinSuccessCallback.accept(pin);
        }
        isPinCorrect = true;
    }

    protected void onFail() {
        blockedTimeoutDisposable.dispose();
        // A remaining lock time of zero means the user may retry at once; any other value is
        // seconds to block, e.g. 30 gives a countdown ending 30 000 ms from now.
        blockedTimeoutDisposable = accountHandler.getRemainingLockTime(pinType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timeout -> {
                    if (timeout == 0) {
                        setReenterState();
                    } else {
                        setBlockState(timeout);
                    }
                }, throwable -> Log.e(TAG, "Error while getting timeout for " + pinType, throwable));
    }

    @Override
    protected void setEnterState() {
        super.setEnterState();
        stopCountdownUpdate();
    }

    @Override
    protected void setReenterState() {
        super.setReenterState();
        stopCountdownUpdate();
    }

    @Override
    protected void setBlockState(long timeout) {
        // The base state gets 0, while the countdown view is driven from the absolute deadline
        // computed below.
        super.setBlockState(0L);
        setBlockedTimeout(timeout);
        startCountdownUpdate();
    }

    private void initializeState() {
        blockedTimeoutDisposable.dispose();
        blockedTimeoutDisposable = accountHandler.getRemainingLockTime(pinType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timeout -> {
                    // Unlike onFail, a zero lock time opens the first-entry state rather than the
                    // re-entry state.
                    if (timeout == 0) {
                        setEnterState();
                    } else {
                        setBlockState(timeout);
                    }
                }, throwable -> Log.e(TAG, "Error while getting timeout for " + pinType + " PIN", throwable));
    }

    private void setBlockedTimeout(long timeout) {
        blockedTimeout = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(timeout);
    }

    private void startCountdownUpdate() {
        countdownView.startCountDown(blockedTimeout);
    }

    private void stopCountdownUpdate() {
        countdownView.reset();
    }

    /**
     * Hides the content again each time the player's lock view becomes visible while this dialog
     * is started.
     */
    private final PlaybackLockView.LockViewListener lockViewListener = new PlaybackLockView.LockViewListener() {
        @Override
        public void onLockViewShown() {
            hideLockViewContent();
        }

        @Override
        public void onLockViewHidden() {
            // Nothing to do.
        }
    };

    public static class Builder<T extends PinDialog> extends FlavoredBasePinDialog.Builder<T> {

        @Override
        protected T getPinDialog() {
            // Always creates a plain PinDialog; the cast to T is unchecked.
            return (T) new PinDialog();
        }

        /**
         * Set the callback which will receive the pin when it was validated successfully.
         */
        @Override
        public PinDialog.Builder<T> setOnPinSuccessCallback(Consumer<String> callback) {
            // Writes straight into the dialog that the base builder holds; a null callback is
            // allowed and is skipped on success.
            pinDialog.onPinSuccessCallback = callback;
            return this;
        }

        /**
         * Set to true if the dialog needs to be automatically dismissed after validation.
         */
        @Override
        public PinDialog.Builder<T> setDismissAfterValidation(boolean dismissEnabled) {
            pinDialog.dismissAfterValidation = dismissEnabled;
            return this;
        }

        /**
         * Set when the lock view should be hidden.
         */
        @Override
        public PinDialog.Builder<T> setShouldHideLockView(boolean shouldHideLockView) {
            pinDialog.shouldHideLockView = shouldHideLockView;
            return this;
        }
    }
}
