/*
 * Fills a startup step queue that loads the config and the font config before the welcome screen
 * appears. It then checks the internet, resets and syncs state, loads translations, and
 * authenticates before it loads templates and caches data. At the end it initialises and hides the
 * player, swaps the welcome screen for the final screen, and shows the player again.
 */
package tv.caldelio.threeready.ui.dorsafen.startup;

import tv.caldelio.threeready.api.startup.ConfigurationStepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;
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

public class ProjectConfigurationStepCreator implements ConfigurationStepCreator {
    @Override
    public void addSteps(StepQueueBuilder builder) {
        // Steps run in the order added. Here the tune to live comes after the player is unhidden,
        // while the startup and FTI sequences tune before hiding it. Translations are loaded once,
        // and no channel icons are cached.
        builder
                .addStep(new LoadConfigStep())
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
                .addStep(new InitPlayerStep())
                .addStep(new HidePlayerStep())
                .addStep(new HideWelcomeScreenStep())
                .addStep(new ShowFinalScreenStep())
                .addStep(new UnhidePlayerStep())
                .addStep(new TuneToLiveStep())
                .addStep(new StartupCompletedStep());
    }
}
