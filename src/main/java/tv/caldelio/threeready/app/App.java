package tv.caldelio.threeready.app;

import tv.caldelio.threeready.app.base.BaseApplication;

/**
 * Main application class. The starting point of the application.
 *
 */
public class App extends BaseApplication {

    // The project dependency loader.
    private final ProjectComponentsInitializer mComponentInitializer = new ProjectComponentsInitializer(this);

    /**
     * BaseApplication obtains the dependency loader through this override; the same instance is
     * returned on every call.
     */
    @Override
    protected ProjectComponentsInitializer getComponentInitializer() {
        // Created during field initialization, so it is never null here.
        return mComponentInitializer;
    }
}
