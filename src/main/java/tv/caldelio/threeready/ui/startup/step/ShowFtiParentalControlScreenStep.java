/*
 * Startup step that clears open dialogs and then checks whether an access PIN exists. When a PIN
 * exists, the step finishes at once. When no PIN exists or the check fails, the parental control
 * screen is opened and given the step callback, so that screen decides when the step ends.
 */
package tv.caldelio.threeready.ui.startup.step;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

public class ShowFtiParentalControlScreenStep implements Step {

    static final String TAG = LogTag.makeTag(ShowFtiParentalControlScreenStep.class);

    private final Navigator navigator;
    private final AccountHandler accountHandler;
    /**
     * Starts empty so that cancel has something to dispose before execute; ParentalPinObserver
     * replaces it on subscribe.
     */
    Disposable disposable = Disposables.empty();

    public ShowFtiParentalControlScreenStep() {
        this.navigator = Components.get(Navigator.class);
        this.accountHandler = Components.get(AccountHandler.class);
    }

    @Override
    public void execute(StepCallback callback) {
        navigator.clearAllDialogs();
        accountHandler.hasPin(PinType.ACCESS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ParentalPinObserver(callback));
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }

    /**
     * Inner class so that it can write the outer disposable field and reach navigator; it holds
     * the callback to finish the step or pass it on.
     */
    private final class ParentalPinObserver implements SingleObserver<Boolean> {

        private final StepCallback callback;

        ParentalPinObserver(StepCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onSuccess(Boolean hasPin) {
            if (hasPin) {
                Log.all(TAG, "Parental control was already set up.");
                callback.onFinished();
            } else {
                Log.all(TAG, "Showing parental control screen");
                navigator.showParentalControlScreen(callback);
            }
        }

        @Override
        public void onError(Throwable e) {
            Log.all(TAG, "Parental control check bumped into an error.", e, Log.Level.Error);

            // An unknown PIN state is treated like no PIN: the screen is shown and receives the
            // callback.
            navigator.showParentalControlScreen(callback);
        }
    }
}
