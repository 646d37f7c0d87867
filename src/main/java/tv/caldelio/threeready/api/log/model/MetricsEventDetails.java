package tv.caldelio.threeready.api.log.model;

/**
 * Details which can be attached to a {@link MetricsEvent}.
 */
public enum MetricsEventDetails implements Event.Detail<MetricsEvent> {
    /**
     * Every constant here is lower camel case; new ones should keep that form.
     */
    contentSource,
    contentType,
    uri,
    playbackProgress,
    selectedBitrate,
    availableBitrates,
    bytesDownloaded,
    downloadBitrate,
    downloadBitrateAverage,
    bufferedDuration,
    streamBitrate,
    droppedVideoFrames,
    totalVideoFrames
}
