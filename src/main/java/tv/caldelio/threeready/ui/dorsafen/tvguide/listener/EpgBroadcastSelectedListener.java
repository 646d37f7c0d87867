package tv.caldelio.threeready.ui.dorsafen.tvguide.listener;

import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 * Notify the currently focused broadcast in a {@link androidx.leanback.widget.HorizontalGridView}.
 *
 */
public interface EpgBroadcastSelectedListener {
    /**
     * Reports the focused broadcast within one channel's program row.
     */
    void onBroadcastSelected(Broadcast broadcast);
}
