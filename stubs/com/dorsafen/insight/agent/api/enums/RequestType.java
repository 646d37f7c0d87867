// Stand-in for com.dorsafen.insight.agent.api.enums.RequestType (Insight analytics agent), written from its callers.
package com.dorsafen.insight.agent.api.enums;

/**
 * What a reported network request fetched.
 */
public enum RequestType {
    MANIFEST,
    SEGMENT,
    LICENCE,
    TIME,
    UNKNOWN
}
