// Stand-in for com.dorsafen.insight.agent.api.ContentType (Insight analytics agent), written from its callers.
package com.dorsafen.insight.agent.api;

/**
 * The kind of content a session plays; every kind but VOD is reported as live content.
 */
public enum ContentType {
    LIVE,
    VOD,
    CATCHUP,
    RECORDING;

    /**
     * Whether name is exactly the name of one of the constants; null is not.
     */
    public static boolean isMember(String name) {
        for (ContentType type : values()) {
            if (type.name().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
