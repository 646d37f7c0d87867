package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.PlaybackSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.NumberKt;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.generic.navigation.FlavoredNavigator;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.tv.callback.SeekBarListener;

/**
 * Seek bar view implementation which can listen on KEYCODE_DPAD_LEFT/RIGHT and moves the displayed seek point
 * forward or backward based on how long the button is pressed.
 *
 */
public class SeekBarView extends BaseSeekBarView {
    public static final String TAG = LogTag.makeTag(SeekBarView.class);

    private final PlaybackDetailsManager mPlaybackDetailsManager = Components.get(PlaybackDetailsManager.class);
    private final PlaybackSettings mPlaybackSettings = Components.get(PlaybackSettings.class);
    private final FlavoredNavigator navigator = Components.get(Navigator.class);

    // Seeking limits taken from the playback settings.
    private final long mMinimumSeekingSpeed = mPlaybackSettings.getMinimumSeekingSpeed(TimeUnit.MILLISECONDS);
    private final long mMaximumSeekingSpeed = mPlaybackSettings.getMaximumSeekingSpeed(TimeUnit.MILLISECONDS);
    private final long mMaximumSeekingSpeedRewind = mPlaybackSettings.getMaximumSeekingSpeedRewind(TimeUnit.MILLISECONDS);
    private final long mSeekToEndDuration = mPlaybackSettings.getSeekToEndDuration(TimeUnit.MILLISECONDS);
    private final int mSinglePressJumpFactor = mPlaybackSettings.getSinglePressJumpFactorPercentage();

    // True if the user has reached the end of the seekable bounds and no more seeking is possible.
    private volatile boolean mBufferAlreadyOverflow = false;
    // When KEYCODE_DPAD_LEFT/RIGHT is pressed it represent the timestamp, if is released it represent the value 0.
    protected volatile long mLongPressTimestamp = 0;
    // The initial position that will be used when the user holds (long press) the seeking buttons..
    private volatile long mLongPressPosition = Long.MIN_VALUE;

    // This listener will be used to notify the upper layer about changing of the progress bounds.
    protected SeekBarListener mSeekBarListener;

    public SeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeekBarView(Context context) {
        this(context, null);
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int eventKeyCode = event.getKeyCode();
        if (eventKeyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || eventKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

            // When seeking is blocked, the timestamp is still set, so isSeekingInProgress()
            // reports true.
            if (!isEnabled() || !mPlaybackDetailsManager.canSeek()) {
                mLongPressTimestamp = System.currentTimeMillis();
                return true;
            }

            processSeeking(event);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calculate the primary progress relative to the progress start.
     *
     * @return The primary progress end minus the progress start.
     */
    public long getProgress() {
        // Relative to the progress start, e.g. start 1000 and primary end 1600 give 600.
        return mPrimaryEnd - mProgressStart;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int eventKeyCode = event.getKeyCode();
        if (eventKeyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || eventKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // The release is consumed either way, but seeking is finished only while seeking is
            // still allowed.
            if (isEnabled() && mPlaybackDetailsManager.canSeek()) {
                Log.d(TAG, "Finish seeking.");
                finishSeeking(event);
            } else {
                resetSeeking();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * @return True if the status of LongPressTimestamp is not equal with 0
     */
    public boolean isSeekingInProgress() {
        return mLongPressTimestamp != 0;
    }

    /**
     * Setter method for the progress bar listener
     * @param listener SeekBarListener for listening value changes of the progress bar
     */
    public void setProgressBarListener(SeekBarListener listener){
        mSeekBarListener = listener;
    }

    /**
     * Setter method for the start, end, seek start, seek end positions
     * @param startSecond Start second set for the progress bar
     * @param endSecond End second set for the progress bar
     * @param seekStartSecond Start second set for the seeking
     * @param seekEndSecond End second set for the seeking
     */
    public void setBounds(long startSecond, long endSecond, long seekStartSecond, long seekEndSecond) {
        mProgressStart = startSecond;
        mProgressEnd = endSecond;
        mSeekAbleStart = seekStartSecond;
        mSeekAbleEnd = seekEndSecond;

        mPrimaryStart = NumberKt.clamp(mPrimaryStart, startSecond, endSecond);
        mPrimaryEnd = NumberKt.clamp(mPrimaryEnd, startSecond, endSecond);
        mSecondaryStart = NumberKt.clamp(mSecondaryStart, startSecond, endSecond);
        mSecondaryEnd = NumberKt.clamp(mSecondaryEnd, startSecond, endSecond);

        // While a seek is held, the clock restarts and the anchor jumps to the progress start or
        // end, depending on which side of the current position it was. Elapsed-time seeking then
        // counts again from that new anchor.
        if (mLongPressTimestamp != 0) {
            mLongPressTimestamp = System.currentTimeMillis();
            if (mLongPressPosition < mPrimaryEnd) {
                mLongPressPosition = mProgressStart;
            } else {
                mLongPressPosition = mProgressEnd;
            }
        }
        invalidate();
    }

    /**
     * Helper method if the start and end seek bounds are the same as the progressbar.
     * @param startSecond The progress bound start value.
     * @param endSecond The progress bound end value.
     */
    public void setBounds(long startSecond, long endSecond) {
        setBounds(startSecond, endSecond, startSecond, endSecond);
    }

    /**
     * Sets the secondary and primary progress values.
     * The seek bar will display in order these positions:
     * <br>| secondary start | primary start | primary end | secondary end |
     * @param primaryStart The progress start value.
     * @param primaryEnd The progress end value.
     * @param secondaryStart The secondary progress start value, should be smaller than primary progress.
     * @param secondaryEnd The secondary progress end value, should be bigger than primary progress.
     */
    private void setProgress(long primaryStart, long primaryEnd, long secondaryStart, long secondaryEnd) {
        long oldPrimaryEnd = mPrimaryEnd;
        mPrimaryStart = NumberKt.clamp(primaryStart, mProgressStart, mProgressEnd);
        mPrimaryEnd = NumberKt.clamp(primaryEnd, mProgressStart, mProgressEnd);

        // Listeners are notified only when the end changes, not the start.
        if (mSeekBarListener != null && oldPrimaryEnd != mPrimaryEnd) {
            mSeekBarListener.onPrimaryProgressChanged(mPrimaryEnd, mProgressStart, mProgressEnd);
        }

        long oldSecondaryEnd = mSecondaryEnd;
        mSecondaryStart = NumberKt.clamp(secondaryStart, mProgressStart, mProgressEnd);
        mSecondaryEnd = NumberKt.clamp(secondaryEnd, mProgressStart, mProgressEnd);

        if (mSeekBarListener != null && oldSecondaryEnd != mSecondaryEnd) {
            mSeekBarListener.onSecondaryProgressChanged(mSecondaryEnd, mProgressStart, mProgressEnd);
        }

        invalidate();
    }

    /**
     * Will set the primary progress end value. And make sure that secondary progress still intact.
     * @param primaryEnd The progress end value.
     */
    public void setPrimaryProgress(long primaryEnd) {
        // The primary bar always starts at the progress start.
        setProgress(mProgressStart, primaryEnd, mSecondaryStart, mSecondaryEnd);
    }

    /**
     * Will set the secondary progress end value. And make sure that primary progress still intact.
     * @param secondaryEnd The progress end value.
     */
    public void setSecondaryProgress(long secondaryEnd) {
        // The secondary bar is also reset to start at the progress start.
        setProgress(mPrimaryStart, mPrimaryEnd, mProgressStart, secondaryEnd);
    }

    /**
     * Set the SeekAble bounds values.
     * @param seekAbleStart The start of seekable area.
     * @param seekAbleEnd The end of seekable area.
     */
    public void setSeekAblePositions(long seekAbleStart, long seekAbleEnd) {
        mSeekAbleStart = seekAbleStart;
        mSeekAbleEnd = seekAbleEnd;
    }

    /**
     * Calculate the duration which the seek point should move forward or backward.
     *
     * @param isLongPress True if the seeking button is held for a longer time.
     * @param seekDirection Direction of the seeking.
     *
     * @return The duration to seek.
     */
    private long calculateSeekDuration(boolean isLongPress, SeekDirection seekDirection) {
        long duration = getDuration();
        if (duration == 0) {
            return 0;
        }

        if (isLongPress) {
            // A held key moves by elapsed time times speed. For example, with a duration of
            // 3,600,000, a seek-to-end time of 10,000 ms and a 2 s hold, the speed is 360 and the
            // move is 720,000. The result is measured from the anchor, not added to the last step.
            long elapsedTime = System.currentTimeMillis() - mLongPressTimestamp;
            return (long) (elapsedTime * getTrickplaySpeed(seekDirection));
        }

        long percentage = mSinglePressJumpFactor;
        // A single press jumps by a percentage of the duration, e.g. 5% of 3,600,000 gives 180,000
        // before the min/max clamp.
        long granularity = duration * percentage / 100;

        if (seekDirection == SeekDirection.REWIND) {
            // The clamp works on the positive size, and only then is the sign flipped for rewind.
            return -NumberKt.clamp(granularity, mMinimumSeekingSpeed, mMaximumSeekingSpeedRewind);
        }

        return NumberKt.clamp(granularity, mMinimumSeekingSpeed, mMaximumSeekingSpeed);
    }

    /**
     * Invoked when user request seeking with the left or right key.
     *
     * @param event Key event which triggered the seeking action.
     */
    private void processSeeking(KeyEvent event) {
        long now = System.currentTimeMillis();
        boolean longPress = isLongPress(event);
        SeekDirection seekDirection = getSeekDirection(event);

        if (seekDirection == SeekDirection.REWIND && !mPlaybackDetailsManager.canRewind()) {
            Log.w(TAG, "processSeeking: rewind not allowed on this program!");
            return;
        }

        if (seekDirection == SeekDirection.FORWARD && !mPlaybackDetailsManager.canFastForward()) {
            Log.w(TAG, "processSeeking: fast forward not allowed on this program!");
            return;
        }

        // The first press, and the first repeat, only start the clock and notify the start; the
        // bar does not move on that event.
        if (mLongPressTimestamp == 0 || event.getRepeatCount() == 1) {
            mLongPressTimestamp = now;

            if (mSeekBarListener != null) {
                mSeekBarListener.onStartSeeking(seekDirection);
            }
        } else {
            // The anchor is taken lazily from the current position on the first moving event, and
            // kept until reset.
            if (mLongPressPosition == Long.MIN_VALUE) {
                mLongPressPosition = mPrimaryEnd;
            }

            long seekDuration = calculateSeekDuration(longPress, seekDirection);
            long seekTo = mLongPressPosition + seekDuration;
            // The target is limited to where both the progress range and the seekable range allow.
            long upperBound = Math.min(mSeekAbleEnd, mProgressEnd);
            long lowerBound = Math.max(mSeekAbleStart, mProgressStart);

            // The unclamped target is still needed below to detect the overflow.
            long clampedSeekTo = NumberKt.clamp(seekTo, lowerBound, upperBound);

            long minPositionSeconds = mPlaybackSettings.getRestartMinPositionSeconds(TimeUnit.MILLISECONDS);

            // On live content too close to the seekable end, a notification is shown and the
            // position is left unchanged.
            if ((mSeekAbleEnd - mPrimaryStart) <= minPositionSeconds && mPlaybackDetailsManager.isLive()) {
                navigator.showNoPauseStartOverFunctionalityNotification();
                return;
            }

            setPrimaryProgress(clampedSeekTo);

            // Overflow is latched: after it is first reported, no further overflow callbacks are
            // sent until resetSeeking().
            if (mBufferAlreadyOverflow) {
                return;
            }

            if (mSeekBarListener == null) {
                return;
            }

            boolean reachedEdge = false;
            // Going past the progress range marks an edge; going past the seekable range marks a
            // buffer overflow. Both can be true at once.
            if (seekTo < mProgressStart || seekTo > mProgressEnd) {
                reachedEdge = true;
            }

            if (seekTo < mSeekAbleStart || seekTo > mSeekAbleEnd) {
                mBufferAlreadyOverflow = true;
            }

            if (mBufferAlreadyOverflow || reachedEdge) {
                mSeekBarListener.onSeekingOverflow(seekDirection, seekTo, reachedEdge, mBufferAlreadyOverflow);
            }
        }
    }

    /**
     * When release one of the seeking buttons (left or right) this method is called.
     *
     * @param event Key event which triggered the seeking action.
     */
    private void finishSeeking(KeyEvent event) {
        // Nothing was started, so there is no final position to apply.
        if (mLongPressTimestamp == 0) {
            resetSeeking();
            return;
        }

        // The release event is processed once more, so the final hold time is applied before
        // onStopSeeking reports the position.
        processSeeking(event);

        if (mSeekBarListener != null) {
            mSeekBarListener.onStopSeeking(mPrimaryEnd);
        }

        resetSeeking();
    }

    /**
     * Helper method which return if the key action is considered a long press.
     *
     * @param event Key event which triggered the seeking action.
     * @return True if it is a long press else false.
     */
    private static boolean isLongPress(KeyEvent event) {
        // A key counts as a long press once it repeats or is held past the system long-press
        // timeout.
        return event.getRepeatCount() > 0 ||
                event.getEventTime() - event.getDownTime() > ViewConfiguration.getLongPressTimeout();
    }

    /**
     * Calculate the trick play speed based on the programs length and the trick play direction..
     *
     * @param seekDirection Direction of the seeking.
     *
     * @return The trick play speed multiplier.
     */
    public float getTrickplaySpeed(SeekDirection seekDirection) {
        // The speed is chosen so that holding for the seek-to-end time covers the whole duration.
        float multiplier = getDuration() / (float) (mSeekToEndDuration);
        return seekDirection == SeekDirection.FORWARD ? multiplier : -multiplier;
    }

    /**
     * Method call to reset the seek functionality to the default settings.
     */
    public void resetSeeking() {
        // All three values must be reset together; the Long.MIN_VALUE anchor means it is not set
        // yet.
        mBufferAlreadyOverflow = false;
        mLongPressTimestamp = 0;
        mLongPressPosition = Long.MIN_VALUE;
    }

    /**
     * Helper method which return true if the pressed key is considered a rewind action.
     *
     * @param event Key event which triggered the seeking action.
     * @return True if it is a rewind event else false.
     */
    private static boolean isRewind(KeyEvent event) {
        int code = event.getKeyCode();
        // Any key other than these two is treated as forward.
        return code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_MEDIA_REWIND;
    }

    /**
     * @return The seek direction based on the key event.
     */
    private static SeekDirection getSeekDirection(KeyEvent event) {
        if (isRewind(event)) {
            return SeekDirection.REWIND;
        } else {
            return SeekDirection.FORWARD;
        }
    }

}
