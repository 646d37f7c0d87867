package tv.caldelio.lib.di;

/**
 * Wrapper for component providers.
 * Builds the inner component only once and return the same instance every time.
 *
 * @param <TComponent> Type of the component interface.
 */
public class SingletonComponentProvider<TComponent extends Component>
        implements ComponentProvider<TComponent> {

    /**
     * Inner component provider.
     */
    private final ComponentProvider<TComponent> mProvider;

    /**
     * The inner component, once it was created.
     */
    private volatile TComponent mComponent;

    public SingletonComponentProvider(ComponentProvider<TComponent> delegateProvider) {
        mProvider = delegateProvider;
    }

    @Override
    public TComponent provide() {
        // This check outside the lock skips synchronization once a value has been built. The
        // second check inside the lock keeps two threads from both building it.
        if (mComponent == null) {
            synchronized (this) {
                if (mComponent == null) {
                    // If the delegate returns null, nothing is cached and the next call asks the
                    // delegate again.
                    mComponent = mProvider.provide();
                }
            }
        }
        return mComponent;
    }
}
