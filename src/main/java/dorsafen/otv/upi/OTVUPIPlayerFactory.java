package dorsafen.otv.upi;

import android.content.Context;

/**
 * This class is used to create new instance of the {@link IOTVUPIPlayer}.
 *
 * Note: The {@link IOTVUPIPlayer} object requires a {@link IOTVUPIEventListener} which
 * must be provided. All callbacks will not be captured otherwise. If you passed
 * {@link IOTVUPIEventListener} but not source, then initial source should be set later
 * by using {@link IOTVUPIPlayer#setSource(OTVUPISource)}.
 */
public class OTVUPIPlayerFactory {
    /**
     * Private OTVUPIPlayerFactory constructor.
     */
    private OTVUPIPlayerFactory() { /* empty */}

    /**
     * Returns a new player object with necessary initialisation.
     *
     * The source is only set when its src string is not empty.
     *
     * @param xContext is current {@link android.content.Context} in {@link android.app.Activity} or {@link android.app.Service}.
     * @param xSrc is initial {@link OTVUPISource}.
     * @param xEventListener is {@link IOTVUPIEventListener} which will provide playback event callbacks.
     * @return Initialised {@link IOTVUPIPlayer} object.
     */
    public static IOTVUPIPlayer createPlayer(
            final Context xContext,
            final OTVUPISource xSrc,
            final IOTVUPIEventListener xEventListener) {
        // The listener is attached before the source is set, so callbacks raised while the source
        // is being applied can reach it.
        final OTVUPIPlayer player = new OTVUPIPlayer(xContext);
        // A null listener is skipped rather than passed to the player, and the player is still
        // returned.
        if (null != xEventListener) {
            player.setEventListener(xEventListener);
        }
        // A null xSrc is skipped; otherwise its src must be non-null, or this throws. A null xSrc
        // or an empty src leaves the player without a source until setSource is called.
        if (null != xSrc && !xSrc.getSrc().isEmpty()) {
            player.setSource(xSrc);
        }
        return player;
    }
}
