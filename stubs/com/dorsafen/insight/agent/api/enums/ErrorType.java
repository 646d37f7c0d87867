// Stand-in for com.dorsafen.insight.agent.api.enums.ErrorType (Insight analytics agent), written from its callers.
package com.dorsafen.insight.agent.api.enums;

/**
 * The kind of a reported error; the SDK reports player errors as UNKNOWN.
 */
public enum ErrorType {
    UNKNOWN
}
