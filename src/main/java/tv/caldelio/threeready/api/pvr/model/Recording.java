package tv.caldelio.threeready.api.pvr.model;

import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 * A network PVR recording of a broadcast. Recording times are UTC milliseconds and include the
 * padding around the broadcast.
 */
public interface Recording extends Broadcast {

    /**
     * @return Id of the recording on the PVR, as opposed to the broadcast id.
     */
    String getRecordingId();

    /**
     * @return Time the recording starts.
     */
    long getRecordingStart();

    /**
     * @return Time the recording ends.
     */
    long getRecordingEnd();

    /**
     * @return Time until which the recording can be played.
     */
    long getAvailabilityTime();

    /**
     * @return True if the recording is of a broadcast that is still airing, so it still grows.
     */
    boolean isLiveRecording();

    /**
     * @return True once the recording has been completely recorded.
     */
    boolean isRecordingFinished();
}
