/*
 * Startup step that shows the welcome screen and finishes right away; it passes no callback to the
 * navigator, so completion does not depend on the screen.
 */
package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Startup step to show welcome screen
 **/

public class ShowWelcomeScreenStep implements Step {
    private final Navigator navigator = Components.get(Navigator.class);

    @Override
    public void execute(StepCallback callback) {
        navigator.showWelcomeScreen();
        callback.onFinished();
    }
}
