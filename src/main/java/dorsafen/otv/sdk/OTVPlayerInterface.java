package dorsafen.otv.sdk;

/**
 * Common playback controls; the bandwidth passed to setMaxBandwidth is measured in bytes per
 * second, not bits.
 */
public interface OTVPlayerInterface {
    /**
     * Start playback.
     */
    public void start();

    /**
     * Pause playback.
     */
    public void pause();

    /**
     * Set the maximum network bandwidth(in bytes/sec) for streaming and progressive sources.
     * @param maxBandwidth Maximum network bandwidth for streaming and progressive sources.
     */
    public void setMaxBandwidth(int maxBandwidth);


    /**
     * Set the timeout is used for HTTP/HTTPS streaming.
     * @param timeout timeout value
     */
    public void setSourceTimeout(int timeout);

    /**
     * Return the timeout is used for HTTP/HTTPS streaming.
     * @return the source timeout value
     */
    public int getSourceTimeout();

}
