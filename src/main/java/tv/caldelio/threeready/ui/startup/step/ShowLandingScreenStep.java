package tv.caldelio.threeready.ui.startup.step;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

public class ShowLandingScreenStep implements Step {

    private final Navigator navigator = Components.get(Navigator.class);

    @Override
    public void execute(StepCallback callback) {
        // Completion is left to the landing screen, which is given the callback.
        navigator.showLandingFragment(callback);
    }
}
