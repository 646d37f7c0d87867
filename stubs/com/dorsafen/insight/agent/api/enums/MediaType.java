// Stand-in for com.dorsafen.insight.agent.api.enums.MediaType (Insight analytics agent), written from its callers.
package com.dorsafen.insight.agent.api.enums;

/**
 * The track a reported network request belongs to.
 */
public enum MediaType {
    VIDEO,
    AUDIO,
    SUBTITLE,
    UNKNOWN
}
