package tv.caldelio.threeready.api.log.model;

/**
 * Details which can be attached to a {@link PlaybackLogEvent}.
 */
public enum PlaybackEventDetails implements Event.Detail<PlaybackLogEvent> {
    ContentSource,
    ContentType,
    ProgrammeId,
    TechnicalId,
    SeriesId,
    DeeplinkId,
    EditorialId,
    Position,
    StartPosition,
    StopPosition,
    /**
     * The only upper-case constant. Since key() returns name(), its stored key is "BITRATE", not
     * "Bitrate".
     */
    BITRATE;

    /**
     * Returns the same value as name(), which is the key events use to store details.
     */
    public String key() {
        return name();
    }
}
