/*
 * Wraps another selection listener and debounces it: each accepted selection is stored, any
 * pending dispatch is cancelled and a new one is posted, so the wrapped listener hears only the
 * last broadcast chosen within the delay. The very first selection is posted with no delay, and a
 * repeat of the stored broadcast (same id and title) is dropped. The Handler belongs to the looper
 * of the thread that builds this object, so dispatches run there.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.listener;

import android.os.Handler;

import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Delayed implementation of the {@link EpgBroadcastAndChannelSelectedListener} which contains
 * a {@link Handler} delaying the dispatch of the selection.
 *
 */
public class DelayedBroadcastSelectionListener implements EpgBroadcastAndChannelSelectedListener {
    /**
     * In milliseconds, as postDelayed takes it.
     */
    private static final long DEFAULT_NOTIFY_DELAY = 500;

    private final EpgBroadcastAndChannelSelectedListener listener;
    private final Handler handler = new Handler();

    private final long dispatchDelay;

    /**
     * Null until the first non-null selection; once set it stays set, which makes every later
     * dispatch use the full delay.
     */
    private Broadcast selectedBroadcast;
    private TvChannel selectedTvChannel;

    /**
     * Reads the fields when it runs, not when it was posted, so it always passes on the latest
     * stored selection and channel.
     */
    private final Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null && selectedBroadcast != null) {
                listener.onBroadcastSelected(selectedBroadcast, selectedTvChannel);
            }
        }
    };

    public DelayedBroadcastSelectionListener(EpgBroadcastAndChannelSelectedListener listener, long dispatchDelay) {
        this.listener = listener;
        this.dispatchDelay = dispatchDelay;
    }

    public DelayedBroadcastSelectionListener(EpgBroadcastAndChannelSelectedListener listener) {
        this(listener, DEFAULT_NOTIFY_DELAY);
    }

    @Override
    public void onBroadcastSelected(Broadcast selectedBroadcast, TvChannel selectedTvChannel) {
        if (selectedBroadcast == null) {
            return;
        }

        // Only id and title are compared, and only when all four values are non-null; if any is
        // null the call counts as a new selection and is dispatched again.
        if (this.selectedBroadcast != null
                && selectedBroadcast.getId() != null && this.selectedBroadcast.getId() != null
                && selectedBroadcast.getTitle() != null && this.selectedBroadcast.getTitle() != null
                && selectedBroadcast.getId().equals(this.selectedBroadcast.getId())
                && selectedBroadcast.getTitle().equals(this.selectedBroadcast.getTitle())) {
            return;
        }

        long delay = this.selectedBroadcast == null ? 0 : dispatchDelay;
        this.selectedBroadcast = selectedBroadcast;
        this.selectedTvChannel = selectedTvChannel;

        // With the default 500 ms: A dispatches at once; B and then C, 200 ms apart, each cancel
        // the pending post, so only C reaches the listener, 500 ms after C.
        handler.removeCallbacks(dispatchRunnable);
        handler.postDelayed(dispatchRunnable, delay);
    }
}
