package tv.caldelio.lib.di;

/**
 * Marker interface for components.
 * An interface that lists it directly among its super interfaces becomes a lookup key in
 * {@link Components}; the implementations registered there are found through that interface.
 */
public interface Component {
}
