package tv.caldelio.threeready.api.log.model;

/**
 * QoE/QoS metric events of the playback.
 */
public enum MetricsEvent implements Event.Kind {
    /**
     * The sent event name is getValue(), which happens to equal the constant name.
     */
    playbackMetrics("playbackMetrics"),
    /**
     * Any event name which is not known; it has no value, so it is never sent.
     */
    Unknown("");

    private final String value;

    MetricsEvent(String value) {
        this.value = value;
    }

    /**
     * @return Name of the event sent to the backend.
     */
    public String getValue() {
        return value;
    }

    @Override
    public String domain() {
        return DOMAIN;
    }

    /**
     * Every constant, Unknown included, reports this domain.
     */
    public static final String DOMAIN = "QOE/QOS";
}
