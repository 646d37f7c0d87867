package com.dorsafen.nxg.quickmarkview;

/**
 * Thrown when a method is called in a state or mode where it is not allowed.
 */
public class ForbiddenMethodException extends Exception {

    /**
     * Only a message is kept; no cause is chained to it.
     */
    public ForbiddenMethodException(String message) {
        super(message);
    }
}
