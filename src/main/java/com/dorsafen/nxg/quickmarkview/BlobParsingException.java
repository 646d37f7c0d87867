package com.dorsafen.nxg.quickmarkview;

/**
 * Thrown when a blob cannot be read or its signature does not match.
 */
public class BlobParsingException extends Exception {

    /**
     * Only a message is kept; no cause is chained to it.
     */
    public BlobParsingException(String message) {
        super(message);
    }
}
