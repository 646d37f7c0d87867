package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.R;

/**
 * Icon container for broadcasts: the replayable, parental rating, dolby and locked icons of its
 * base, and the recording status icon. The last recording status shown is kept, so the REC actions
 * of a card can act on it.
 */
public class BroadcastOrderedIconsContainer extends ReplayableOrderedIconsContainer<Broadcast> {

    private RecordingStatus recordingStatus;

    public BroadcastOrderedIconsContainer(Context context) {
        this(context, null, 0);
    }

    public BroadcastOrderedIconsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BroadcastOrderedIconsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Same as {@link #showRecordingStatus(RecordingStatus, boolean)} without the completed icon.
     */
    public void showRecordingStatus(RecordingStatus status) {
        showRecordingStatus(status, false);
    }

    /**
     * Shows the icon of the recording status and keeps the status. An ongoing single recording
     * shows the recording icon, a scheduled one the scheduled icon, a completed one the recorded
     * icon only when showCompleted is set. Otherwise a scheduled series shows the series icon, and
     * anything else hides the icon.
     *
     * @param status        The recording status of the broadcast.
     * @param showCompleted True to show the recorded icon for a completed recording.
     */
    public void showRecordingStatus(RecordingStatus status, boolean showCompleted) {
        // The status is kept even when it gives no icon, e.g. a completed recording without
        // showCompleted.
        recordingStatus = status;
        // A null status has neither part and hides the icon.
        SingleRecordingStatus single = status == null ? null : status.getSingleRecordingStatus();
        SeriesRecordingStatus series = status == null ? null : status.getSeriesRecordingStatus();

        // The single status is checked first, so it wins over a scheduled series. A completed
        // recording without showCompleted falls through to the series check and can show the
        // series icon.
        if (single == SingleRecordingStatus.RECORDING) {
            showIcon(Icons.RECORDING, getDrawable(R.drawable.ico_recording));
        } else if (single == SingleRecordingStatus.SCHEDULED) {
            showIcon(Icons.RECORDING, getDrawable(R.drawable.ico_rec_scheduled));
        } else if (single == SingleRecordingStatus.COMPLETED && showCompleted) {
            showIcon(Icons.RECORDING, getDrawable(R.drawable.ico_recorded));
        } else if (series == SeriesRecordingStatus.SCHEDULED) {
            showIcon(Icons.RECORDING, getDrawable(R.drawable.ico_rec_series_scheduled));
        } else {
            hideIcon(Icons.RECORDING);
        }
    }

    /**
     * Shows the status of a whole series recording: the recording icon while one of its episodes
     * is recorded, the series icon while the series is scheduled, no icon otherwise. No single
     * recording status is kept for a series.
     */
    public void showRecordingStatus(SeriesRecording seriesRecording, SeriesRecordingStatus status) {
        // Cleared so REC actions do not act on the status of a broadcast shown before.
        recordingStatus = null;
        // An episode being recorded wins over the scheduled status.
        if (seriesRecording != null && seriesRecording.getOnGoingEpisode() != null) {
            showIcon(Icons.RECORDING, getDrawable(R.drawable.ico_recording));
        } else if (status == SeriesRecordingStatus.SCHEDULED) {
            showIcon(Icons.RECORDING, getDrawable(R.drawable.ico_rec_series_scheduled));
        } else {
            hideIcon(Icons.RECORDING);
        }
    }

    /**
     * Hides the recording status icon and forgets the status.
     */
    public void hideRecordingStatus() {
        recordingStatus = null;
        hideIcon(Icons.RECORDING);
    }

    /**
     * @return The last recording status shown, or null when none is shown.
     */
    public RecordingStatus getRecordingStatus() {
        return recordingStatus;
    }

    /**
     * @return True if no icon is shown.
     */
    public boolean areBroadcastIconsHidden() {
        // Counts every icon of the container, not only the recording icon.
        return isIconContainerEmpty();
    }

    @Override
    public void hideAll() {
        // Cleared along with the icons, so a hidden container keeps no status.
        recordingStatus = null;
        super.hideAll();
    }
}
