package tv.caldelio.threeready.api.playback.model.session;

/**
 * Streaming session of a channel played through the TV input framework.
 */
public interface TifStreamingSession extends StreamingSession {

    String getTifInputId();

    /**
     * A long, while sessions are opened with string channel ids.
     */
    long getTifChannelId();
}
