/*
 * Callback run on the timer thread when a OneShotTimer shot elapses.
 */
package com.dorsafen.nxg.quickmarkview;

interface OneShotTimerListener {

    void onTimerElapsed();
}
