package tv.caldelio.threeready.ui.dorsafen.tvguide.listener;

import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 * Listener to show the epg full view when program in epg is clicked.
 *
 */
public interface EpgProgramClickListener {
    /**
     * Called with the broadcast whose program cell was clicked.
     */
    void onBroadcastClick(Broadcast broadcast);
}
