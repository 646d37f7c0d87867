package tv.caldelio.threeready.ui.generic.dialog;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Text view counting down to a deadline, as "mm:ss" or, from one hour on, "h:mm:ss". The text is
 * updated every second; at the deadline it shows "00:00" and the complete callback runs once.
 */
public class CountdownView extends FontTextView {

    private static final long UPDATE_INTERVAL = TimeUnit.SECONDS.toMillis(1);

    private long deadline;
    private Runnable onCompleteCallback;

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // The complete callback runs once because nothing is posted again after the deadline.
            long remaining = deadline - System.currentTimeMillis();
            if (remaining <= 0) {
                setText(format(0));
                if (onCompleteCallback != null) {
                    onCompleteCallback.run();
                }
                return;
            }
            setText(format(remaining));
            // The next update comes at the next whole second of the remaining time.
            long untilNextSecond = remaining % UPDATE_INTERVAL;
            postDelayed(this, untilNextSecond == 0 ? UPDATE_INTERVAL : untilNextSecond);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param onCompleteCallback Runs when a started countdown reaches its deadline.
     */
    public void setOnCompleteCallback(Runnable onCompleteCallback) {
        this.onCompleteCallback = onCompleteCallback;
    }

    /**
     * Starts counting down to the deadline, replacing a running countdown.
     *
     * @param deadline The end of the countdown, in milliseconds since the epoch.
     */
    public void startCountDown(long deadline) {
        removeCallbacks(updateRunnable);
        this.deadline = deadline;
        // Runs at once, so the text updates in this call. A deadline already past completes here
        // and runs the callback.
        updateRunnable.run();
    }

    /**
     * Stops the countdown without calling the complete callback and clears the text.
     */
    public void reset() {
        removeCallbacks(updateRunnable);
        setText("");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the updates. The countdown does not resume on reattach, and the complete
        // callback does not run.
        removeCallbacks(updateRunnable);
    }

    /**
     * Rounds up to whole seconds, so "00:01" shows until the deadline: 61,500 ms gives "01:02",
     * 3,600,000 ms gives "1:00:00".
     */
    static String format(long remainingMillis) {
        // Ceiling division: 1 ms gives 1 s and 1,000 ms gives 1 s. Hours are not capped.
        long totalSeconds = (remainingMillis + UPDATE_INTERVAL - 1) / UPDATE_INTERVAL;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
