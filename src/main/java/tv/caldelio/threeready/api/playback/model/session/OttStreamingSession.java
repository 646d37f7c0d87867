package tv.caldelio.threeready.api.playback.model.session;

/**
 * Streaming session of an OTT stream opened at the backend.
 * Times and positions are in ms.
 */
public interface OttStreamingSession extends StreamingSession {

    String getId();

    String getUrl();

    long getBookmark();

    long getStartingPosition();

    /**
     * A speed factor rather than a time, so the ms unit of the other values does not apply.
     */
    float getStartSpeed();

    long getPrePadding();

    long getSafeTimeout();

    long getMaxDuration();

    long getBufferStart();

    long getContentStart();

    long getContentEnd();

    String getLicenseUrl();

    String getDrmId();
}
