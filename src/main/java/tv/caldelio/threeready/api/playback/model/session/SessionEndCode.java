package tv.caldelio.threeready.api.playback.model.session;

/**
 * Why a streaming session was closed.
 */
public enum SessionEndCode {
    /**
     * The only end code, so every close passes it unless null.
     */
    TERMINATED
}
