package tv.caldelio.threeready.api.log.model;

/**
 * Details which can be attached to a {@link PlaybackHeartbeatEvent}.
 */
public enum PlaybackHeartbeatEventDetails implements Event.Detail<PlaybackHeartbeatEvent> {
    contentSource,
    contentType,
    recordingId,
    position,
    /**
     * Spelled with an upper-case "ID", so its name() is "editorialID".
     */
    editorialID
}
