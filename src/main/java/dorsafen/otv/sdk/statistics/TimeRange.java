package dorsafen.otv.sdk.statistics;

/**
 * This class contains one time range with start time, end time and duration.
 */
public class TimeRange {

    /**
     * No setter checks the fields against each other, so the end time, start time and duration are
     * kept consistent only by the caller.
     */
    private long mStartTime;
    private long mEndTime;
    private long mDuration;

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }
}
