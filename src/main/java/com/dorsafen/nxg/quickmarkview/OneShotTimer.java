/*
 * Runs a listener once after a delay on a java.util.Timer thread, with pause and resume that keep
 * the time not yet elapsed. fireAfter replaces any pending shot and schedules a new Timer. pause
 * cancels it and subtracts the time since the last scheduling from remaining, and resume schedules
 * a fresh Timer for what is left. The listener runs on the timer's own thread.
 */
package com.dorsafen.nxg.quickmarkview;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

class OneShotTimer {
    private Timer timer;
    private TimerTask task;
    private OneShotTimerListener timerListener;
    private long remaining;
    private Date startTime;
    private boolean paused = false;

    private final String name;
    private final QMMessageListener messageListener;

    OneShotTimer(String name, QMMessageListener messageListener) {
        this.name = name;
        this.messageListener = messageListener;
    }

    void cancel() {
        if ( timer != null) {
            timer.cancel();
        }

        timer = null;
        task = null;
    }

    /**
     * Each scheduling creates a new Timer thread and resets startTime, so a later pause measures
     * only from the latest start.
     */
    private void scheduleTask() {
        task = new OneShotTimerTask(timerListener);
        timer = new Timer(name);
        startTime = new Date();
        timer.schedule(task, remaining);
    }

    void fireAfter(int milliseconds, OneShotTimerListener listener) {
        cancel();

        timerListener = listener;
        remaining = milliseconds;
        paused = false;
        scheduleTask();
    }


    void pause() {
        if ( paused == true) {
            return;
        }

        // TimerTask.cancel returns false when the shot already ran, so the listener is dropped and
        // resume will not fire it a second time.
        if ( task == null || !task.cancel()) {
            timerListener = null;
        }
        cancel();
        Date now = new Date();
        long elapsed = now.getTime() - startTime.getTime();
        // E.g. fireAfter(5000) paused after 1200 ms leaves 3800 ms. An overdue timer is clamped to
        // 0, so resume fires it at once.
        remaining -= elapsed;
        if ( remaining < 0) {
            remaining = 0;
        }

        if ( messageListener != null) {
            messageListener.onMessage("pause " + name + " timer - remaining " + remaining);
        }

        paused = true;
    }

    void resume() {
        if ( paused == false) {
            return;
        }

        if ( messageListener != null) {
            messageListener.onMessage("resume " + name + " timer - remaining " + remaining);
        }

        if ( timerListener != null) {
            scheduleTask();
        }
        paused = false;
    }

    static class OneShotTimerTask extends TimerTask {
        private final OneShotTimerListener mTimerListener;

        OneShotTimerTask(OneShotTimerListener listener) {
            mTimerListener = listener;
        }

        @Override
        public void run() {
            if (mTimerListener != null) {
                mTimerListener.onTimerElapsed();
            }
        }
    }

}
