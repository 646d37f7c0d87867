package tv.caldelio.threeready.api.log.model;

/**
 * Any detail which can be attached to an event.
 */
public enum GenericEventDetail implements Event.Detail<GenericEvent> {
    MESSAGE,
    DOMAIN,
    CAUSE,
    CODE,
    KEY,
    CONTENT_SOURCE,
    CONTENT_TYPE,
    EDITORIAL_ID;

    /**
     * Returns the same value as name(), which is the key events use to store details.
     */
    public String key() {
        return name();
    }
}
