// Stand-in for com.npaw.youbora.lib6.Timer (NPAW Youbora analytics), written from its callers.
package com.npaw.youbora.lib6;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Calls its listener on the main looper every interval while started, passing the milliseconds
 * since the previous tick (or since start for the first one).
 */
public class Timer {

    public interface TimerEventListener {
        void onTimerEvent(long delta);
    }

    private final TimerEventListener listener;
    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            long delta = now - lastTick;
            lastTick = now;
            listener.onTimerEvent(delta);
            // The listener may have stopped the timer.
            if (running) {
                handler.postDelayed(this, intervalMillis);
            }
        }
    };

    public Timer(TimerEventListener listener, long intervalMillis) {
        this.listener = listener;
        this.intervalMillis = intervalMillis;
    }

    /**
     * Starts ticking; a timer already running keeps its schedule.
     */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        lastTick = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, intervalMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
