package tv.caldelio.threeready.api.railsbuilder.model;

/**
 * Type of the items of a rail section, as named by the rails builder.
 */
public enum RailItemContentType {
    CONTENT_ITEM,
    NON_CONTENT_ITEM,
    NODE_ITEM,
    CHANNEL,
    DEEPLINK,
    RECOMMENDATION,
    DYNAMIC_CONTENT_GROUP_ITEM;

    /**
     * @param name Name of the type, case is ignored, e.g. "content_item".
     * @return The type, or null when the name is not known.
     */
    public static RailItemContentType getTypeFromName(String name) {
        // Case is ignored, so "channel" and "CHANNEL" both match; a null name matches no type and
        // falls through to null.
        for (RailItemContentType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
