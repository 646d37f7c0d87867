/*
 * Runs the first-time-setup step that asks the user to create a parental control PIN. The layout
 * shows a title, an HTML description and one continue button, with the second button hidden.
 * Continue opens the create-PIN dialog through the navigator. On success or failure, the account's
 * age restriction is read first, and written with the default if it is Undefined. Only then does
 * the code navigate to the success screen or to the failed-PIN dialog. One shared disposable
 * tracks the pending age check, and it is cancelled on a new check and on view destruction.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control;

import android.view.View;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.BaseFtiFragment;

public class FtiParentalControlScreenFragment extends BaseFtiFragment {

    private final AccountHandler accountHandler = Components.get(AccountHandler.class);

    /**
     * Starts as an empty disposable so both dispose() calls are valid before any age check has
     * been made.
     */
    private Disposable ageRestrictionDisposable = Disposables.empty();

    public static FtiParentalControlScreenFragment newInstance(StepCallback stepCallback) {
        FtiParentalControlScreenFragment fragment = new FtiParentalControlScreenFragment();
        fragment.setStepCallback(stepCallback);
        return fragment;
    }

    @Override
    public void updateLayout() {
        super.updateLayout();

        title.setText(translator.get("FTI_PARENTAL_CONTROL_CREATE_PIN_TITLE"));
        setHtmlFormattedDescription(translator.get("FTI_PARENTAL_CONTROL_CREATE_PIN_DESCRIPTION"));

        firstButton.setText(translator.get("CONTINUE_BUTTON"));
        secondButton.setVisibility(View.GONE);
    }

    @Override
    protected void onFirstButtonClicked() {
        super.onFirstButtonClicked();
        // Passes null on the first attempt because no failed dialog exists yet; retries from the
        // failed dialog pass that dialog instead.
        new TryAgainCallback().onTryAgain(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels a pending check, so its doAfterTerminate action never fires and cannot navigate
        // after the view is gone.
        ageRestrictionDisposable.dispose();
    }

    private void checkAndSetAgeRestriction(Action action) {
        // Dropping the previous request keeps at most one age check in flight, since the field
        // only holds the latest.
        ageRestrictionDisposable.dispose();
        ageRestrictionDisposable = accountHandler.getAgeRestriction()
                .flatMap(rating -> {
                    // An Undefined rating is replaced by writing the default to the account, and
                    // the stream then emits that default.
                    if (rating == ParentalRating.Undefined) {
                        return accountHandler.setAgeRestriction(ParentalControlManager.DEFAULT_PARENTAL_RATING)
                                .toSingleDefault(ParentalControlManager.DEFAULT_PARENTAL_RATING);
                    }

                    return Single.just(rating);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(action)
                .subscribe(rating -> Log.d(TAG, "Account age restriction is: " + rating),
                        ex -> Log.e(TAG, "Failed to check and set age restriction", ex));
    }

    private class TryAgainCallback implements ITryAgainCallback {
        @Override
        public void onTryAgain(FailedPinSetupDialog dialog) {
            // After a PIN failure, the failed dialog receives this callback, so its retry calls
            // onTryAgain again with that dialog.
            getNavigator().showParentalControlCreatePinDialog(
                    pin -> checkAndSetAgeRestriction(() -> getNavigator()
                            .showSuccessfulPinScreen(stepCallback)
                    ), createPinDialog -> checkAndSetAgeRestriction(() -> getNavigator()
                            .showFailedPinDialog(this, createPinDialog)
                    ), dialog);
        }
    }
}
