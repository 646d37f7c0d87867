package dorsafen.otv.sdk.statistics;

/**
 * Callback contract for OTVPlaybackStatistics; each method is called only when its value changes.
 */
public interface OTVPlaybackStatisticsListener {
    void streamBitrateChanged(int bitrate);

    void resolutionChanged(int width, int height);

    void playbackSpeedChanged(float playbackSpeed);
}
