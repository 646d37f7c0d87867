/*
 * Supplies this variant's concrete screens and dialogs for startup, the secret page, settings and
 * the guide date picker by overriding the UiComponentProvider factory methods. Every method builds
 * a new fragment on each call and the class keeps no fields, so callers such as the navigator
 * never share an instance between two requests. Startup screens receive the caller's StepCallback
 * unchanged, passed straight into that screen's own factory.
 */
package tv.caldelio.threeready.ui.dorsafen.generic;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.UiComponentProvider;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.dialog.OnDateSelectedListener;
import tv.caldelio.threeready.ui.dorsafen.secret.ProjectSecretFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.ConsentScreen;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.FtiSubscribtionDetailsScreen;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.LandingScreen;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.LoadingFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.PrivacySettingsFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.PrivacySettingsMoreInfoFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.ProjectWelcomeFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.UserPreferencesIntroScreen;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.UserPreferencesScreen;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control.FtiParentalControlScreenFragment;
import tv.caldelio.threeready.ui.dorsafen.tvguide.fragment.EpgDatePickerDialogFragment;
import tv.caldelio.threeready.ui.secret.SecretFragment;
import tv.caldelio.threeready.ui.settings.fragment.SettingsFragment;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.startup.fragment.WelcomeFragment;

public class ProjectUIComponentProvider implements UiComponentProvider, Component {
    @Override
    public SecretFragment newSecretPageInstance() {
        // Built with a plain constructor, while the other methods here delegate to a static or
        // companion newInstance factory.
        return new ProjectSecretFragment();
    }

    @Override
    public WelcomeFragment newWelcomeScreenInstance() {
        // The generic WelcomeFragment return type is satisfied by this variant's subclass, so
        // callers see only the base type.
        return ProjectWelcomeFragment.newInstance();
    }

    @Override
    public StartFragment newPrivacySettingsScreen(StepCallback callback) {
        return PrivacySettingsFragment.newInstance(callback);
    }

    @Override
    public StartFragment newPrivacySettingsMoreInfoScreen(StepCallback callback) {
        return PrivacySettingsMoreInfoFragment.newInstance(callback);
    }

    @Override
    public StartFragment newLandingScreenPageInstance(StepCallback callback) {
        // Each StartFragment method follows the same shape: the callback goes in unchanged and a
        // fresh screen comes out.
        return LandingScreen.newInstance(callback);
    }

    @Override
    public StartFragment newParentalControlScreenInstance(StepCallback callback) {
        // Setup-time parental control uses the Fti screen variant;
        // ProjectNavigator.showParentalControl asks for a different, page-level instance.
        return FtiParentalControlScreenFragment.newInstance(callback);
    }

    @Override
    public StartFragment newSubscriptionDetailsScreenInstance(StepCallback callback) {
        // The subscription details screen also comes from the Fti set of startup fragments.
        return FtiSubscribtionDetailsScreen.newInstance(callback);
    }

    @Override
    public StartFragment newUserPreferencesIntroScreenInstance(StepCallback callback) {
        return UserPreferencesIntroScreen.newInstance(callback);
    }

    @Override
    public StartFragment newUserPreferencesScreenInstance(StepCallback callback) {
        return UserPreferencesScreen.newInstance(callback);
    }

    @Override
    public StartFragment newConsentScreenInstance(StepCallback callback) {
        return ConsentScreen.newInstance(callback);
    }

    @Override
    public StartFragment newLoadingScreenInstance(StepCallback callback) {
        // LoadingFragment exposes its factory through a Kotlin companion object, so Java reaches
        // it through Companion rather than a static method.
        return LoadingFragment.Companion.newInstance(callback);
    }

    @Override
    public BaseDialogFragment newDatePickerDialogFragment(long selection, OnDateSelectedListener listener) {
        // The current selection, a long, and the listener are forwarded to the guide's own date
        // picker, so date choice goes back to whoever passed the listener.
        return EpgDatePickerDialogFragment.newInstance(selection, listener);
    }

    @Override
    public SettingsFragment newSettingsFragment() {
        // Takes no menu argument; ProjectNavigator.openSettings instead builds SettingsFragment
        // itself with a SettingsMenuValues to open.
        return SettingsFragment.newInstance();
    }
}
