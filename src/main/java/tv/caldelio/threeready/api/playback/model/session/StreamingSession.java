package tv.caldelio.threeready.api.playback.model.session;

/**
 * A session opened to play a stream.
 */
public interface StreamingSession {
}
