/*
 * Fills the normal startup step queue. Config, translations and font config load before the
 * welcome screen appears. The app start event, internet check, auth reset and time sync come next,
 * then translations load again before authentication. Templates, data caching and channel icon
 * caching follow, and the player is initialised and tuned before the welcome screen gives way to
 * the final screen.
 */
package tv.caldelio.threeready.ui.dorsafen.startup;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.startup.StartupStepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;
import tv.caldelio.threeready.ui.dorsafen.startup.step.CacheChannelIconsStep;
import tv.caldelio.threeready.ui.startup.step.AppStartEventStep;
import tv.caldelio.threeready.ui.startup.step.AuthenticationStep;
import tv.caldelio.threeready.ui.startup.step.CachingStep;
import tv.caldelio.threeready.ui.startup.step.CheckInternetStep;
import tv.caldelio.threeready.ui.startup.step.HidePlayerStep;
import tv.caldelio.threeready.ui.startup.step.HideWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.InitPlayerStep;
import tv.caldelio.threeready.ui.startup.step.LoadConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadFontConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadTemplatesStep;
import tv.caldelio.threeready.ui.startup.step.LoadTranslationsStep;
import tv.caldelio.threeready.ui.startup.step.ResetAuthenticationStep;
import tv.caldelio.threeready.ui.startup.step.ShowFinalScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.StartupCompletedStep;
import tv.caldelio.threeready.ui.startup.step.TimeSyncStep;
import tv.caldelio.threeready.ui.startup.step.TuneToLiveStep;
import tv.caldelio.threeready.ui.startup.step.UnhidePlayerStep;

public class ProjectStartupStepCreator implements StartupStepCreator, Component {
    @Override
    public void addSteps(StepQueueBuilder builder) {
        // Steps run in the order added. Channel icons are cached only after CachingStep. The
        // player is tuned to live right after it is initialised, while it is still visible, and
        // only then hidden. It is unhidden after the final screen is shown, and
        // StartupCompletedStep comes last.
        builder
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
                .addStep(new LoadTemplatesStep())
                .addStep(new CachingStep())
                .addStep(new CacheChannelIconsStep())
                .addStep(new InitPlayerStep())
                .addStep(new TuneToLiveStep())
                .addStep(new HidePlayerStep())
                .addStep(new HideWelcomeScreenStep())
                .addStep(new ShowFinalScreenStep())
                .addStep(new UnhidePlayerStep())
                .addStep(new StartupCompletedStep());
    }
}
