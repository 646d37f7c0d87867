package tv.caldelio.lib.di;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static utility class for dependency injection.
 *
 */
public class Components {

    private static final String TAG = "tv.caldelio.lib.di.Components";

    /**
     * Values are either ready instances or ComponentProvider objects. The concurrent map allows
     * registration and lookup from different threads.
     */
    private static final Map<Class<? extends Component>, Object> components = new ConcurrentHashMap<>();

    /**
     * Register a component instance
     *
     * @param instance Component instance
     */
    public static void registerInstance(Component instance) {
        // Keys are taken from the runtime class, so a null instance throws here. Only the types
        // found by registerComponents become lookup keys.
        registerComponents(instance.getClass(), instance);
    }

    /**
     * Register a provider that creates the component.
     *
     * @param componentClass Type of the component interface
     * @param provider       Provider instance that creates it.
     */
    public static <TComponent extends Component> void registerProvider(Class<TComponent> componentClass, ComponentProvider<TComponent> provider) {
        registerComponents(componentClass, provider);
    }

    /**
     * Accept a delegate provider and only build the component once.
     *
     * @param componentClass Wrapped component class.
     * @param provider       Delegate component provider.
     */
    public static <TComponent extends Component> void registerSingletonProvider(Class<TComponent> componentClass, ComponentProvider<TComponent> provider) {
        // Wrapping the provider means the delegate is asked once and later lookups reuse its
        // result.
        registerProvider(componentClass, new SingletonComponentProvider<>(provider));
    }

    /**
     * Register the component using it's all generic interface if exists.
     */
    private static void registerComponents(Class<? extends Component> cls, Object component) {
        // Walks the class and each superclass up to Object. Interfaces have no superclass, so when
        // this recurses into an interface only that interface is visited.
        for (; cls != null && (Class<?>) cls != Object.class; cls = (Class<? extends Component>) cls.getSuperclass()) {
            for (Class p : cls.getInterfaces()) {
                // A type is used as a key only when it lists Component directly among its
                // interfaces. An interface such as AccountHandler, which extends both Component
                // and FlavoredAccountHandler, is stored under its own key and, through the
                // recursion, under FlavoredAccountHandler as well.
                if (p == Component.class) {
                    // put replaces any earlier entry, so the last registration for a key wins.
                    components.put(cls, component);
                } else if (Component.class.isAssignableFrom(p)) {
                    registerComponents(p, component);
                }
            }
        }
    }

    /**
     * Get a component which is registered, assignable to a certain component.
     *
     * @param componentClass Type of the component interface.
     * @param <TComponent>   Type of the component interface
     * @return Registered component.
     * @throws NoSuchComponentException If the component is not registered.
     */
    public static <TComponent extends Component> TComponent get(Class<TComponent> componentClass) throws NoSuchComponentException {
        return get(componentClass, false);
    }

    /**
     * Get a component which is registered, assignable to a certain component.
     *
     * @param componentClass Type of the component interface.
     * @param <TComponent>   Type of the component interface
     * @return Registered component or null
     */
    public static <TComponent extends Component> TComponent getOrNull(Class<TComponent> componentClass) {
        return get(componentClass, true);
    }

    private static <TComponent extends Component> TComponent get(Class<TComponent> componentClass, boolean allowNull) {
        Object component = components.get(componentClass);

        // Any stored provider is invoked on every lookup, so a plain provider can hand out a new
        // object each time. An instance that itself implements ComponentProvider is treated the
        // same way.
        if (component instanceof ComponentProvider) {
            component = ((ComponentProvider<?>) component).provide();
        }

        // getOrNull returns null both for a missing key and for a provider that yields null.
        if (component == null && !allowNull) {
            throw new NoSuchComponentException("No component registered for  : " + componentClass);
        }

        return (TComponent) component;
    }


}
