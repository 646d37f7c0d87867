package com.dorsafen.nxg.quickmarkview;

/**
 * initialDelay is the first wait in ms; maxDelay is the total retry budget in seconds.
 */
class RetryHandlerConfiguration {
    private final int initialDelay;     // in milliseconds
    // note : the total allowed time for retries is maxDelay (in seconds)

    private final int maxDelay;         // in seconds


    RetryHandlerConfiguration(int initialDelay, int maxDelay) {
        this.initialDelay = initialDelay;
        this.maxDelay = maxDelay;
    }

    int getInitialDelay() {
        return initialDelay;
    }

    int getMaxDelay() {
        return maxDelay;
    }

}
