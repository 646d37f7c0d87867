package tv.caldelio.threeready.api.log.model;

/**
 * Log Event data model to handle all type of events happening in the application.
 */
public enum GenericEvent implements Event.Kind {
    /**
     * Both constants belong to the same Generic domain, which getName(V) needs when matching.
     */
    ErrorEvent, Unknown;

    @Override
    public String domain() {
        return DOMAIN;
    }

    public static final String DOMAIN = "Generic";
}
