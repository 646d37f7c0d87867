package tv.caldelio.threeready.api.tv.model;

/**
 * A TV series as the PVR sees it: something whose episodes are broadcasts and that can be
 * recorded as a whole.
 */
public interface TvSeries {

    /**
     * @return Unique identifier of the series.
     */
    String getId();

    /**
     * @return The first episode, or null for a series without episodes.
     */
    Broadcast getFirstEpisode();

    /**
     * @return The first episode that airs now or in the future, or null when every episode is
     * over.
     */
    Broadcast getFirstOngoingOrFutureEpisode();

    /**
     * @return True if the series can be recorded on the network PVR.
     */
    boolean isNPVREnabled();
}
