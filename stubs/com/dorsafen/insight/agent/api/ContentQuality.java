// Stand-in for com.dorsafen.insight.agent.api.ContentQuality (Insight analytics agent), written from its callers.
package com.dorsafen.insight.agent.api;

/**
 * The quality class of the picture being played.
 */
public enum ContentQuality {
    SD,
    HD,
    Q4K,
    Q8K,
    UNKNOWN
}
