package tv.caldelio.threeready.data.dorsafen.playback.model;

import tv.caldelio.threeready.api.playback.model.session.TifStreamingSession;

/**
 * Plain holder of the TIF input and channel to play; both values are fixed at construction.
 */
public class ProjectTifStreamingSession implements TifStreamingSession {

    private final String inputId;
    private final long tifChannelId;

    /**
     * Channel id comes first and input id second, the reverse of how the getters are ordered.
     */
    public ProjectTifStreamingSession(long tifChannelId, String tifInputId) {
        this.inputId = tifInputId;
        this.tifChannelId = tifChannelId;
    }

    /**
     * @return The TIF input ID used for the playback session.
     */
    @Override
    public String getTifInputId() {
        return inputId;
    }

    /**
     * @return The TIF channel ID to be played.
     */
    @Override
    public long getTifChannelId() {
        return tifChannelId;
    }
}
