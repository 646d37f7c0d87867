package tv.caldelio.threeready.ui.startup.step;

/**
 * Generic completed startup step.
 */
public class StartupCompletedStep extends FlavoredStartupCompletedStep {

}
