package tv.caldelio.threeready.api.generic.helper;

import tv.caldelio.threeready.api.log.Log;

/**
 * Logs the time spent on the steps of a task.
 * Every message gets the time since the previous message (or the creation) and since the creation.
 */
public class TimerLog {

    private final String tag;
    private final long start;
    private long last;

    public TimerLog(String tag) {
        this.tag = tag;
        start = System.nanoTime();
        last = start;
    }

    /**
     * Debug log of the message with the elapsed times, e.g. "Saved 10 items in 5 ms (total 12 ms)".
     */
    public void d(String message) {
        long now = System.nanoTime();
        long step = TimeUtils.nanoDeltaMillis(last);
        // now is taken before the log call and becomes the next step's start, so the time spent
        // logging counts toward the next step. Both deltas are truncated to whole ms.
        last = now;
        Log.d(tag, message + " in " + step + " ms (total " + TimeUtils.nanoDeltaMillis(start) + " ms)");
    }
}
