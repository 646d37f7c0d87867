package tv.caldelio.threeready.ui.tv.callback;

import tv.caldelio.threeready.ui.tv.view.SeekDirection;

/**
 * Receives seek bar events. Start and stop bracket each seek, and the progress callbacks report
 * positions within the given start and end range.
 */
public interface SeekBarListener {
    /**
     * Callback when seek bar start seeking programmatically or from the UI.
     * @param direction The direction of the seeking.
     */
    void onStartSeeking(SeekDirection direction);

    /**
     * Callback when the seek bar stops seeking.
     * @param position The actual stop position.
     */
    void onStopSeeking(long position);

    /**
     * Callback when the primary progress of the seek bar changes.
     * @param position  The new progress position on the seek bar.
     * @param start     The start of the seek bar.
     * @param end       The end of the seek bar.
     */
    void onPrimaryProgressChanged(long position, long start, long end);

    /**
     * Callback when the secondary progress of the seek bar changes.
     * @param position  The new secondary progress position of the seek bar.
     * @param start     The start of the seek bar.
     * @param end       The end of the seek bar.
     */
    void onSecondaryProgressChanged(long position, long start, long end);

    /**
     * Callback when the seek bar overflows.
     * @param direction     The direction of the overflow.
     * @param time          The current time of the player. (Can be out of bounds.)
     * @param isLeftLimit   Whether the user pressed and left button while on left limit.
     * @param isRightLimit  Whether the user pressed and right button while on right limit.
     */
    void onSeekingOverflow(SeekDirection direction, long time, boolean isLeftLimit, boolean isRightLimit);
}
