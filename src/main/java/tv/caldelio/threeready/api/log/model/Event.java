package tv.caldelio.threeready.api.log.model;

import android.os.Bundle;

import java.io.Serializable;

import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.helper.TimeBuilder;

/**
 * Event to be logged in the analytics system.
 */
public final class Event<E extends Enum<E> & Event.Kind, D extends Event.Detail<E>> implements Serializable {
    private final long id;
    private final String name;
    private final String domain;
    private final long timestamp;
    /**
     * Bundle itself is not Serializable, so serializing an Event would fail on this field.
     */
    private final Bundle details;

    /**
     * Initializes an Event descriptor.
     *
     * @param id        Unique identifier of this event within its domain.
     * @param name      Name of the event.
     * @param domain    Domain of the event (analytic system).
     * @param timestamp Timestamp of the action the event describes.
     */
    public Event(long id, String name, String domain, long timestamp) {
        this.id = id;
        this.name = name;
        this.domain = domain;
        this.timestamp = timestamp;
        details = new Bundle();
    }

    /**
     * Initializes an Event descriptor.
     *
     * @param kind      Kind of the event.
     * @param timestamp Timestamp of the event.
     */
    public Event(E kind, long timestamp) {
        // Events built from a kind get the id -1, meaning no id within their domain.
        this(-1L, kind.name(), kind.domain(), timestamp);
    }

    /**
     * Initializes an Event descriptor.
     *
     * @param kind Kind of the event.
     */
    public Event(E kind) {
        this(kind, System.currentTimeMillis());
    }

    /**
     * Unique identifier of this event within its domain.
     */
    public long getId() {
        return id;
    }

    /**
     * Name of the event.
     */
    public String getName() {
        // Only the first letter is lowercased, for example "ErrorEvent" becomes "errorEvent". The
        // raw name is still used for matching in getName(V).
        return StringUtils.decapitalizeFirstLetter(name);
    }

    /**
     * @return Domain of the event (analytic system).
     */
    public String getDomain() {
        return domain;
    }

    /**
     * @return Timestamp of the event in millisecond accuracy.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return The details of the Log event
     */
    public Bundle getDetails() {
        return details;
    }

    /**
     * @param defaultValue Default event kind to return if the source name is unknown.
     * @return Typed name description of the event.
     */
    public <V extends Enum<V> & Kind> V getName(V defaultValue) {
        for (V value : defaultValue.getDeclaringClass().getEnumConstants()) {
            // Both the name and the domain must match, so kinds with the same name in different
            // domains are never confused.
            if (value.name().equals(name) && value.domain().equals(domain)) {
                return value;
            }
        }

        return defaultValue;
    }

    /**
     * Checks if the event has a detail.
     *
     * @param detail Detail to check.
     * @return True if there is a value for the detail.
     */
    public boolean hasDetail(D detail) {
        return details.containsKey(detail.name());
    }

    /**
     * @param detail       Detail to get.
     * @param defaultValue Default value if the detail is missing.
     *
     * @return Value of the given detail.
     */
    public String getDetail(D detail, String defaultValue) {
        Object value = details.get(detail.name());
        if (value == null) {
            return defaultValue;
        }
        return String.valueOf(value);
    }

    /**
     * @param detail       Detail to get.
     * @param defaultValue Default value if the detail is missing.
     *
     * @return Value of the given detail.
     */
    public long getDetail(D detail, long defaultValue) {
        Object value = details.get(detail.name());
        // Values added through the Number overload are stored as strings. Parsing a string that is
        // not a number throws NumberFormatException.
        if (value instanceof String) {
            // The value may also be stored as a string.
            return Long.parseLong((String) value);
        }
        if (value == null) {
            return defaultValue;
        }
        // A value stored under another type, such as an int or a double, throws ClassCastException
        // here.
        return (Long)value;
    }

    /**
     * @param detail       Detail to get.
     * @param defaultValue Default value if the detail is missing.
     *
     * @return Value of the given detail.
     */
    public double getDetail(D detail, double defaultValue) {
        Object value = details.get(detail.name());
        if (value instanceof String) {
            // The value may also be stored as a string.
            return Double.parseDouble((String) value);
        }
        if (value == null) {
            return defaultValue;
        }
        return (Double)value;
    }

    /**
     * @param detail       Detail to get.
     * @param defaultValue Default value if the detail is missing.
     *
     * @return Value of the given detail.
     */
    public boolean getDetail(D detail, boolean defaultValue) {
        Object value = details.get(detail.name());
        if (value instanceof String) {
            // The value may also be stored as a string.
            return Boolean.parseBoolean((String) value);
        }
        if (value == null) {
            return defaultValue;
        }
        return (Boolean)value;
    }

    /**
     * @param detail Detail to get.
     * @param enumerationType Type of the returned value.
     *
     * @return Value of the given detail.
     */
    public <V extends Enum<V>> V getDetail(D detail, Class<V> enumerationType) {
        Object value = details.get(detail.name());
        // Enum values are stored by name, so anything that is not a string counts as missing.
        if (!(value instanceof String)) {
            return null;
        }

        for (V item : enumerationType.getEnumConstants()) {
            if (value.equals(item.name())) {
                return item;
            }
        }

        return null;
    }

    /**
     * @param detail       Detail get.
     * @param defaultValue Default value if the detail is missing.
     *
     * @return Value of the given detail.
     */
    public <V extends Enum<V>> V getDetail(D detail, V defaultValue) {
        V value = getDetail(detail, defaultValue.getDeclaringClass());
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Adds a new detail to the event.
     *
     * @param detail The kind of the detail.
     * @param value  The value of the detail.
     */
    @SuppressWarnings("UnusedReturnValue")
    public Event<E, D> addDetail(D detail, String value) {
        // Null and empty strings are skipped, leaving no key, so hasDetail returns false for them.
        if (value != null && !value.isEmpty()) {
            details.putString(detail.name(), value);
        }
        return this;
    }

    /**
     * Adds a new detail to the event.
     *
     * @param detail The kind of the detail.
     * @param value  The value of the detail.
     */
    @SuppressWarnings("UnusedReturnValue")
    public Event<E, D> addDetail(D detail, long value) {
        details.putLong(detail.name(), value);
        return this;
    }

    /**
     * Adds a new detail to the event.
     *
     * @param detail The kind of the detail.
     * @param value  The value of the detail.
     */
    @SuppressWarnings("UnusedReturnValue")
    public Event<E, D> addDetail(D detail, double value) {
        details.putDouble(detail.name(), value);
        return this;
    }

    /**
     * Adds a new detail to the event.
     *
     * @param detail The kind of the detail.
     * @param value  The value of the detail.
     */
    @SuppressWarnings("UnusedReturnValue")
    public Event<E, D> addDetail(D detail, boolean value) {
        details.putBoolean(detail.name(), value);
        return this;
    }

    /**
     * Adds a new detail to the event.
     *
     * @param detail The kind of the detail.
     * @param value  The value of the detail.
     */
    @SuppressWarnings("UnusedReturnValue")
    public Event<E, D> addDetail(D detail, Enum<?> value) {
        // Unlike the String overload, a null enum stores the key with a null value; hasDetail then
        // returns true but getDetail returns the default.
        details.putString(detail.name(), value == null ? null : value.name());
        return this;
    }

    /**
     * Adds a new detail to the event.
     *
     * @param detail The kind of the detail.
     * @param value  The value of the detail.
     */
    @SuppressWarnings("UnusedReturnValue")
    public Event<E, D> addDetail(D detail, Number value) {
        if (value == null) {
            return this;
        }

        // Stored as a string, so the long and double getters reach their parsing branches for
        // these values.
        details.putString(detail.name(), String.valueOf(value));
        return this;
    }

    /**
     * Reads the value of a Bundle detail and then adds it to the event.
     *
     * @param detail The kind of the detail.
     * @param bundle The bundle value to be read for the detail.
     */
    @SuppressWarnings("UnusedReturnValue")
    public Event<E, D> copyDetail(D detail, Bundle bundle) {
        Object value = bundle == null || detail == null ? null : bundle.get(detail.name());
        if (value != null) {
            // Every value is copied as its string form; an empty result is dropped by addDetail.
            return addDetail(detail, String.valueOf(value));
        }
        return this;
    }

    public void addDetails(Bundle result) {
        // Keys in result overwrite existing details with the same name. Values are added without
        // the empty-string filter.
        details.putAll(result);
    }

    @Override
    public String toString() {
        return this.toString(false);
    }

    /**
     * @param full If true, the domain is printed instead of the amount of details.
     * @return Short event representation.
     */
    public String toString(boolean full) {
        TimeBuilder time = TimeBuilder.utc(timestamp);
        return "Event(domain: " + domain +
                ", name: " + name +
                ", timestamp: " + time +
                ", details: " + (full ? domain : details.size()) +
                ")";
    }

    /**
     * Valid event detail kinds.
     *
     * @param <T> Type of the event which the detail is valid for.
     */
    public interface Detail<T extends Enum<T> & Kind> extends Serializable {
        /**
         * @return Name of the detail in the analytic system.
         */
        String name();
    }

    /**
     * Valid event kinds.
     */
    public interface Kind extends Serializable {
        /**
         * @return Name of the event in the analytic system.
         */
        String name();

        /**
         * @return Analytics domain the kind belongs to.
         */
        String domain();
    }
}
