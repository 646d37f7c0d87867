package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

public class ShowLandingScreenStep implements Step {

    private final Navigator navigator = Components.get(Navigator.class);

    @Override
    public void execute(StepCallback callback) {
        // The callback is passed to the screen, yet the step also finishes straight away without
        // waiting for it.
        navigator.showLoadingScreen(callback);
        callback.onFinished();
    }
}
