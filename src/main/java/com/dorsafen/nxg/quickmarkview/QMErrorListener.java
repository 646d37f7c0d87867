/*
 * Receives the Error category and a readable description when a request fails.
 */
package com.dorsafen.nxg.quickmarkview;

public interface QMErrorListener {

    void onError(Error error, String description);
};
