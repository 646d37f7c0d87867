package com.dorsafen.nxg.quickmarkview;

/**
 * Thrown when the view cannot be started.
 */
public class StartFailedException extends Exception {

    /**
     * Only a message is kept; no cause is chained to it.
     */
    public StartFailedException(String message) {
        super(message);
    }
}
