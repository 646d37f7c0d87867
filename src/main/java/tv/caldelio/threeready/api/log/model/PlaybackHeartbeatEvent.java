package tv.caldelio.threeready.api.log.model;

/**
 * Heartbeat events sent periodically during a playback.
 */
public enum PlaybackHeartbeatEvent implements Event.Kind {
    playbackHeartbeat,
    Unknown;

    @Override
    public String domain() {
        return DOMAIN;
    }

    /**
     * Every constant, Unknown included, reports "Playback.Heartbeat".
     */
    public static final String DOMAIN = "Playback.Heartbeat";
}
