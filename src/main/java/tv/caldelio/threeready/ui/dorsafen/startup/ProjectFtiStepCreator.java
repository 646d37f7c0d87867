/*
 * Fills the first-time-install step queue. The screensaver is disabled first and enabled again
 * just before FTI completion, so the whole sequence runs with it off. Translations are loaded
 * before the welcome screen and again after the internet check and time sync. Authentication comes
 * before the SmartLib UUID, the templates and the Tif content observers. The landing screen,
 * caching, channel reordering and the parental control screen follow in that order, then the
 * player is set up and tuned before the final screen.
 */
package tv.caldelio.threeready.ui.dorsafen.startup;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.startup.FTIStepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;
import tv.caldelio.threeready.ui.dorsafen.startup.step.CacheChannelIconsStep;
import tv.caldelio.threeready.ui.dorsafen.startup.step.RegisterTifContentObserversStep;
import tv.caldelio.threeready.ui.dorsafen.startup.step.ReorderChannelsStep;
import tv.caldelio.threeready.ui.startup.step.AppStartEventStep;
import tv.caldelio.threeready.ui.startup.step.AuthenticationStep;
import tv.caldelio.threeready.ui.startup.step.CachingStep;
import tv.caldelio.threeready.ui.startup.step.CheckInternetStep;
import tv.caldelio.threeready.ui.startup.step.DisableScreensaverStep;
import tv.caldelio.threeready.ui.startup.step.EnableScreensaverStep;
import tv.caldelio.threeready.ui.startup.step.FtiCompletedStep;
import tv.caldelio.threeready.ui.startup.step.HidePlayerStep;
import tv.caldelio.threeready.ui.startup.step.HideWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.InitPlayerStep;
import tv.caldelio.threeready.ui.startup.step.LoadConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadFontConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadTemplatesStep;
import tv.caldelio.threeready.ui.startup.step.LoadTranslationsStep;
import tv.caldelio.threeready.ui.startup.step.ResetAuthenticationStep;
import tv.caldelio.threeready.ui.startup.step.SetSmartLibUUIDStep;
import tv.caldelio.threeready.ui.startup.step.ShowFinalScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowFtiParentalControlScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowLandingScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.TimeSyncStep;
import tv.caldelio.threeready.ui.startup.step.TuneToLiveStep;
import tv.caldelio.threeready.ui.startup.step.UnhidePlayerStep;

public class ProjectFtiStepCreator implements FTIStepCreator, Component {
    @Override
    public void addSteps(StepQueueBuilder builder) {
        // Steps run in the order added. Channels are reordered after caching, so the reorder step
        // works on cached data. Channel icons are cached only after the parental control screen
        // has run. Tuning to live happens while the player is still visible, before
        // HidePlayerStep, and the sequence ends with FtiCompletedStep rather than
        // StartupCompletedStep.
        builder
                .addStep(new DisableScreensaverStep())
                .addStep(new LoadConfigStep())
                .addStep(new LoadTranslationsStep())
                .addStep(new LoadFontConfigStep())
                .addStep(new ShowWelcomeScreenStep())
                .addStep(new AppStartEventStep())
                .addStep(new CheckInternetStep())
                .addStep(new ResetAuthenticationStep())
                .addStep(new TimeSyncStep())
                .addStep(new LoadTranslationsStep())
                .addStep(new AuthenticationStep())
                .addStep(new SetSmartLibUUIDStep())
                .addStep(new LoadTemplatesStep())
                .addStep(new RegisterTifContentObserversStep())
                .addStep(new ShowLandingScreenStep())
                .addStep(new CachingStep())
                .addStep(new ReorderChannelsStep())
                .addStep(new ShowFtiParentalControlScreenStep())
                .addStep(new CacheChannelIconsStep())
                .addStep(new InitPlayerStep())
                .addStep(new TuneToLiveStep())
                .addStep(new HidePlayerStep())
                .addStep(new HideWelcomeScreenStep())
                .addStep(new ShowFinalScreenStep())
                .addStep(new UnhidePlayerStep())
                .addStep(new EnableScreensaverStep())
                .addStep(new FtiCompletedStep());
    }
}
