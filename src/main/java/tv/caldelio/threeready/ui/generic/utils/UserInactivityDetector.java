package tv.caldelio.threeready.ui.generic.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls the listener once when no user interaction was reported for the given timeout after the
 * detector was started. Every reported interaction while the detector runs starts the timeout
 * again. A stopped detector ignores interactions until it is started again.
 * The listener runs on the main thread.
 */
public class UserInactivityDetector {

    private final long timeout;
    private final InteractionListener listener;
    /**
     * Posting to the main looper runs the listener on the main thread, whichever thread started
     * the detector.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean running;

    /**
     * One runnable instance, so removeCallbacks finds the posted one; a new lambda each time would
     * never match.
     */
    private final Runnable timeoutRunnable = this::onTimeout;

    /**
     * @param timeout  Inactivity time in milliseconds after which the listener is called.
     * @param listener Called when the timeout passed without interaction.
     */
    public UserInactivityDetector(long timeout, InteractionListener listener) {
        this.timeout = timeout;
        this.listener = listener;
    }

    /**
     * Starts the timeout from now. Starting a running detector starts its timeout again.
     */
    public void start() {
        // Dropping the pending timeout first keeps only one posted, so an earlier start cannot
        // fire early. With a timeout of 30000, an interaction at 10 s moves the call to 40 s.
        handler.removeCallbacks(timeoutRunnable);
        running = true;
        handler.postDelayed(timeoutRunnable, timeout);
    }

    /**
     * Stops the detector; a pending timeout is dropped and the listener is not called.
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Reports a user interaction. While the detector runs, the timeout starts again from now.
     */
    public void onInteraction() {
        if (running) {
            start();
        }
    }

    private void onTimeout() {
        // The detector stops itself, so the listener is called once per start.
        running = false;
        listener.onNoInteraction();
    }

    /**
     * Listener of the inactivity timeout.
     */
    public interface InteractionListener {
        /**
         * Called when the user did not interact for the whole timeout.
         */
        void onNoInteraction();
    }
}
