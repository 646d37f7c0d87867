package tv.caldelio.threeready.ui.dorsafen.tvguide.listener;

/**
 * Listener to notify the EPG UI about time changes.
 *
 */
public interface TimeChangedListener {
    /**
     * Called when the time shown by the EPG needs to change.
     */
    void onTimeChanged();
}
