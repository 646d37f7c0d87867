package tv.caldelio.threeready.api.pvr.model;

/**
 * Recording state of a series: whether its episodes are recorded as they air.
 */
public enum SeriesRecordingStatus {
    /**
     * NONE is also what the empty RecordingStatus holds.
     */
    NONE,
    SCHEDULED
}
