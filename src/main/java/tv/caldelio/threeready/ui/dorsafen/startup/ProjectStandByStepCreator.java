/*
 * Fills the step queue for the return from standby. The welcome screen is shown before any config
 * loads, and the sequence skips the font config, the app start event and player initialisation. It
 * has the same internet check, auth reset, time sync, translations and authentication chain as
 * startup.
 */
package tv.caldelio.threeready.ui.dorsafen.startup;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.startup.StandByStepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;
import tv.caldelio.threeready.ui.startup.step.AuthenticationStep;
import tv.caldelio.threeready.ui.startup.step.CheckInternetStep;
import tv.caldelio.threeready.ui.startup.step.HidePlayerStep;
import tv.caldelio.threeready.ui.startup.step.HideWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.LoadConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadTemplatesStep;
import tv.caldelio.threeready.ui.startup.step.LoadTranslationsStep;
import tv.caldelio.threeready.ui.startup.step.ResetAuthenticationStep;
import tv.caldelio.threeready.ui.startup.step.ShowStandbyFinalScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.StandByCachingStep;
import tv.caldelio.threeready.ui.startup.step.StartupCompletedStep;
import tv.caldelio.threeready.ui.startup.step.TimeSyncStep;
import tv.caldelio.threeready.ui.startup.step.TuneToLiveStep;
import tv.caldelio.threeready.ui.startup.step.UnhidePlayerStep;

public class ProjectStandByStepCreator implements StandByStepCreator, Component {
    @Override
    public void addSteps(StepQueueBuilder builder) {
        // Steps run in the order added. Standby caching runs before the templates load, which
        // reverses the startup order. The standby variant of the final screen is shown before the
        // player is unhidden and tuned to live, and startup is marked complete last.
        builder
                .addStep(new ShowWelcomeScreenStep())
                .addStep(new LoadConfigStep())
                .addStep(new CheckInternetStep())
                .addStep(new ResetAuthenticationStep())
                .addStep(new TimeSyncStep())
                .addStep(new LoadTranslationsStep())
                .addStep(new AuthenticationStep())
                .addStep(new StandByCachingStep())
                .addStep(new LoadTemplatesStep())
                .addStep(new HidePlayerStep())
                .addStep(new HideWelcomeScreenStep())
                .addStep(new ShowStandbyFinalScreenStep())
                .addStep(new UnhidePlayerStep())
                .addStep(new TuneToLiveStep())
                .addStep(new StartupCompletedStep());
    }
}
