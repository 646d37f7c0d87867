package tv.caldelio.threeready.ui.dorsafen.tvguide.listener;

import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Notify the currently focused broadcast in a {@link androidx.leanback.widget.VerticalGridView}.
 *
 */
public interface EpgBroadcastAndChannelSelectedListener {
    /**
     * The channel is passed along with the broadcast so the receiver does not have to look it up.
     */
    void onBroadcastSelected(Broadcast broadcast, TvChannel tvChannel);
}
