/*
 * Lists the playback and ad events sent to analytics; every constant reports the same Playback
 * domain through domain().
 */
package tv.caldelio.threeready.api.log.model;

/**
 * Playback events logged in the analytics system.
 */
public enum PlaybackLogEvent implements Event.Kind {
    PlaybackStart,
    PlaybackStop,
    PlaybackPause,
    PlaybackSkipAhead,
    PlaybackSkipBack,
    AdDelivered,
    AdSkipped,
    AdWatched,
    Unknown;

    @Override
    public String domain() {
        return DOMAIN;
    }

    public static final String DOMAIN = "Playback";
}
