/*
 * Computes jittered, growing sleep intervals between retries, plus a time window after which
 * retries stop. reinit starts the window and the delay sequence. Each getCurrentRetryInterval call
 * returns the last growth step in seconds and then grows the running total by 40 to 60 percent.
 */
package com.dorsafen.nxg.quickmarkview;

import java.util.Random;

class RetryHandler {
    /**
     * initialDelay is in milliseconds and maxDelay is in seconds, as the * 1000 in isKeepRetrying
     * shows.
     */
    private int initialDelay = 400;
    private int maxDelay = 180;

    private double currTotalDelay = 0;
    private double previousTotalDelay = 0;

    long requestStartTime = 0;

    RetryHandler() {
        reset();
    }

    void setRetryOptions(RetryHandlerConfiguration conf) {
        initialDelay = conf.getInitialDelay();
        maxDelay = conf.getMaxDelay();

        currTotalDelay = initialDelay;
    }

    boolean reinit() {
        boolean firstRequest = (requestStartTime <= 0);

        currTotalDelay = initialDelay;
        previousTotalDelay = 0;
        requestStartTime = System.currentTimeMillis();

        return firstRequest;
    }

    void reset() {
        requestStartTime = 0;
    }

    boolean isKeepRetrying() {
        return isKeepRetrying( System.currentTimeMillis() );
    }

    private boolean isKeepRetrying(long now) {
        return now < requestStartTime + maxDelay * 1000;
    }

    boolean isFirstRetry() {
        return (previousTotalDelay == 0);
    }

    void setSlowMode() {
        currTotalDelay = 2080;
        previousTotalDelay = 1030;
    }

    double getCurrentRetryInterval() {
        Random random = new Random();

        // With the defaults and 50% jitter, successive calls return 0.4 s, then 0.2 s (total 600
        // ms), then 0.3 s (total 900 ms).
        double val = (currTotalDelay - previousTotalDelay) / (1000.0);                  // convert ms to sec
        previousTotalDelay = currTotalDelay;

        double increment = currTotalDelay * ( 0.4 + ( (double) random.nextFloat() ) * 0.2 );

        currTotalDelay += increment;

        return val;
    }
}
