package tv.caldelio.threeready.api.playback.model.session;

/**
 * State of a streaming session as reported by the keep alive.
 */
public enum StreamSessionState {
    /**
     * The only state a keep alive can report, besides null.
     */
    PLAYING
}
