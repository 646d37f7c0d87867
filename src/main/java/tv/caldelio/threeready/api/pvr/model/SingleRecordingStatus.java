package tv.caldelio.threeready.api.pvr.model;

/**
 * Recording state of a single broadcast.
 */
public enum SingleRecordingStatus {
    /**
     * NONE is what the empty RecordingStatus holds.
     */
    NONE,
    SCHEDULED,
    RECORDING,
    COMPLETED
}
