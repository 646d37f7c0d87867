/*
 * Declares the factory that UI code looks up as a Component to obtain fragments for the welcome,
 * secret, settings and startup-flow screens and for a date picker. Only the welcome and secret
 * factories are abstract. Every other method returns null by default, so an implementation
 * overrides just the screens it supplies, and callers get null for any screen it does not
 * override.
 */
package tv.caldelio.threeready.ui.generic;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.dialog.OnDateSelectedListener;
import tv.caldelio.threeready.ui.secret.SecretFragment;
import tv.caldelio.threeready.ui.settings.fragment.SettingsFragment;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.startup.fragment.WelcomeFragment;

/**
 * Provides all the UI components.
 */
public interface UiComponentProvider extends Component {

    /**
     * Abstract, unlike most members here, so every implementation must supply this screen and the
     * secret screen.
     */
    WelcomeFragment newWelcomeScreenInstance();

    /**
     * Each startup-flow factory takes the StepCallback given by its caller and returns a
     * StartFragment, or null when the method is not overridden.
     */
    default StartFragment newLoadingScreenInstance(StepCallback callback) {
        return null;
    }

    default StartFragment newLandingScreenPageInstance(StepCallback callback) {
        return null;
    }

    default StartFragment newConsentScreenInstance(StepCallback callback) {
        return null;
    }

    default StartFragment newPrivacySettingsScreen(StepCallback callback) {
        return null;
    }

    default StartFragment newPrivacySettingsMoreInfoScreen(StepCallback callback) {
        return null;
    }

    default StartFragment newLoginPageInstance(StepCallback callback) {
        return null;
    }

    SecretFragment newSecretPageInstance();

    default SettingsFragment newSettingsFragment() {
        return null;
    }

    default StartFragment newParentalControlScreenInstance(StepCallback callback) {
        return null;
    }

    default StartFragment newParentalControlPageInstance(StepCallback callback) {
        return null;
    }

    default StartFragment newSubscriptionDetailsScreenInstance(StepCallback callback) {
        return null;
    }

    default StartFragment newUserPreferencesIntroScreenInstance(StepCallback callback) {
        return null;
    }

    default StartFragment newUserPreferencesScreenInstance(StepCallback callback) {
        return null;
    }

    /**
     * The listener receives the selected date, and defaultDateMillis is the date value the picker
     * starts from; the default returns null, so no picker is offered unless overridden.
     */
    default BaseDialogFragment newDatePickerDialogFragment(long defaultDateMillis, OnDateSelectedListener listener) {
        return null;
    }
}
