package tv.caldelio.lib.di;

/**
 * Provide an instance for a component
 * Component can get registered if it implements at least one interface
 * that extends {@link Component} marker interface
 *
 */
public interface ComponentProvider<TComponent extends Component> {

    /**
     * The implementation for creating the component
     *
     * @return component object
     */
    TComponent provide();
}
