/*
 * Fills the offline start step queue. It loads the offline config and the offline template instead
 * of the online ones, and it has no internet check, authentication, time sync or caching steps.
 * The player is prepared behind the welcome screen, and the screensaver is enabled before startup
 * is marked complete.
 */
package tv.caldelio.threeready.ui.dorsafen.startup;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.startup.OfflineStepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;
import tv.caldelio.threeready.ui.dorsafen.startup.step.TuneToDvbStep;
import tv.caldelio.threeready.ui.startup.step.EnableScreensaverStep;
import tv.caldelio.threeready.ui.startup.step.HidePlayerStep;
import tv.caldelio.threeready.ui.startup.step.HideWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.InitPlayerStep;
import tv.caldelio.threeready.ui.startup.step.LoadFontConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadOfflineConfigStep;
import tv.caldelio.threeready.ui.startup.step.LoadOfflineTemplateStep;
import tv.caldelio.threeready.ui.startup.step.LoadTranslationsStep;
import tv.caldelio.threeready.ui.startup.step.ShowFinalScreenStep;
import tv.caldelio.threeready.ui.startup.step.ShowWelcomeScreenStep;
import tv.caldelio.threeready.ui.startup.step.StartupCompletedStep;
import tv.caldelio.threeready.ui.startup.step.UnhidePlayerStep;

public class ProjectOfflineStepCreator implements OfflineStepCreator, Component {
    @Override
    public void addSteps(StepQueueBuilder builder) {
        // Templates load right after the offline config and before translations, unlike the online
        // sequences. After the final screen the player tunes through TuneToDvbStep, not
        // TuneToLiveStep.
        builder
                .addStep(new LoadOfflineConfigStep())
                .addStep(new LoadOfflineTemplateStep())
                .addStep(new LoadTranslationsStep())
                .addStep(new LoadFontConfigStep())
                .addStep(new ShowWelcomeScreenStep())
                .addStep(new InitPlayerStep())
                .addStep(new HidePlayerStep())
                .addStep(new HideWelcomeScreenStep())
                .addStep(new ShowFinalScreenStep())
                .addStep(new UnhidePlayerStep())
                .addStep(new TuneToDvbStep())
                .addStep(new EnableScreensaverStep())
                .addStep(new StartupCompletedStep());
    }
}
