package tv.caldelio.threeready.api.search.model;

/**
 * Kinds of results of the in-app search, named as the backend types ("programme", "series",
 * "vod", "stcu") with the first letter capitalised.
 */
public enum LocalSearchType {
    Programme,
    Series,
    Vod,
    Stcu;

    /**
     * @param name Backend type, case is ignored, e.g. "stcu" gives Stcu.
     * @return The matching type, or null when the name matches none.
     */
    public static LocalSearchType getTypeFromName(String name) {
        // A null name or an unknown backend type matches no constant and gives null, so callers
        // must handle null.
        for (LocalSearchType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
