package tv.caldelio.threeready.middleware.generic.update;

/**
 * Describes the urgency of a system update.
 */
public enum UpdateUrgency {
    Mandatory,
    Automatic;

    /**
     * Find the matching urgency by its name.
     */
    public static UpdateUrgency findByName(String name) {
        for (UpdateUrgency urgency : UpdateUrgency.values()) {
            // The match ignores case, so "mandatory" and "MANDATORY" both map to Mandatory.
            if (urgency.name().equalsIgnoreCase(name)) {
                return urgency;
            }
        }

        // A null name or an unknown name yields null, not an exception.
        return null;
    }
}
