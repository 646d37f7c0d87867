/*
 * Startup step that asks the navigator to show the loading screen and then calls onFinished at
 * once without waiting on that screen, even though the navigator also receives the callback.
 */
package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

public class ShowLoadingScreenStep implements Step {

    private final Navigator navigator = Components.get(Navigator.class);

    @Override
    public void execute(StepCallback callback) {
        navigator.showLoadingScreen(callback);
        callback.onFinished();
    }
}
