package com.dorsafen.nxg.quickmarkview;

/**
 * Thrown when a caller passes a missing or invalid argument.
 */
public class BadParameterException extends Exception {

    /**
     * Only a message is kept; no cause is chained to it.
     */
    public BadParameterException(String message) {
        super(message);
    }
}
