package tv.caldelio.threeready.api.pvr.model;

/**
 * Recording state of a broadcast: its own recording, whether its series is recorded, and the
 * recording itself when there is one. The empty status records nothing.
 */
public class RecordingStatus {
    /**
     * All fields are final, so a status never changes after construction. Only the recording may
     * be null.
     */
    private final Recording recording;
    private final SingleRecordingStatus singleRecordingStatus;
    private final SeriesRecordingStatus seriesRecordingStatus;

    /**
     * The empty status has no recording and both statuses NONE.
     */
    public RecordingStatus() {
        this(null, SingleRecordingStatus.NONE, SeriesRecordingStatus.NONE);
    }

    /**
     * Values are stored as given. Nothing checks that a non-null recording agrees with the two
     * statuses.
     */
    public RecordingStatus(Recording recording, SingleRecordingStatus singleRecordingStatus,
                           SeriesRecordingStatus seriesRecordingStatus) {
        this.recording = recording;
        this.singleRecordingStatus = singleRecordingStatus;
        this.seriesRecordingStatus = seriesRecordingStatus;
    }

    /**
     * @return The recording of the broadcast, or null when it is not recorded.
     */
    public Recording getRecording() {
        return recording;
    }

    public SingleRecordingStatus getSingleRecordingStatus() {
        return singleRecordingStatus;
    }

    public SeriesRecordingStatus getSeriesRecordingStatus() {
        return seriesRecordingStatus;
    }

    @Override
    public String toString() {
        // Prints only the recording's id, or null when there is no recording.
        return "RecordingStatus{single[" + singleRecordingStatus + "],series[" + seriesRecordingStatus
                + "],recording[" + (recording != null ? recording.getId() : null) + "]}";
    }
}
