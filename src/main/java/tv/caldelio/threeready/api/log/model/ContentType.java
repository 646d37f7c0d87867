package tv.caldelio.threeready.api.log.model;

/**
 * Type of the played content as reported to the analytics system.
 */
public enum ContentType {
    /**
     * getValue(), not name(), is what gets sent, so the wire value is this string even if a
     * constant is renamed.
     */
    LIVE("LIVE"),
    VOD("VOD"),
    NPVR("NPVR"),
    SHORT_TERM_CATCHUP("SHORT_TERM_CATCHUP"),
    START_OVER_EVENT("START_OVER_EVENT"),
    UNDEFINED("UNDEFINED");

    private final String value;

    ContentType(String value) {
        this.value = value;
    }

    /**
     * @return The value sent to the analytics system.
     */
    public String getValue() {
        return value;
    }
}
