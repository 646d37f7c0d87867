/*
 * Base for start commands whose control must be a ResolverControl; both constructors check this
 * and throw IllegalArgumentException otherwise. Subclasses fill the extras during resolve, using
 * addPositionInfo for the start position and speed and addSessionInfo to copy the resolver's
 * stream data. execute then starts the control with those extras and seeks when the start position
 * is positive. commit pauses when the stored start speed is 0.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.controls.ResolverControl;

/**
 * Base command type to start playbacks which needs specific resolver data for controlling the playback.
 */
public abstract class ResolveStartCommand extends StartCommand {

    static final String TAG = LogTag.makeTag(ResolveStartCommand.class);

    /**
     * Holds the same control that is passed to the base constructor, typed as ResolverControl so
     * subclasses can call resolver methods without a cast.
     */
    protected final ResolverControl control;

    protected ResolveStartCommand(long id, PlaybackType type, PlaybackControl control, Bundle extras) {
        super(id, type, extras, control);
        this.control = validateControl(control);
    }

    protected ResolveStartCommand(long id, PlaybackType type, Bundle extras, PlaybackControl control, PlaybackAction action, PlaybackState state) {
        super(id, type, extras, control, action, state);
        this.control = validateControl(control);
    }

    @Override
    public void execute() {
        super.execute();
        Log.d(TAG, "Execute:" + id);
        control.start(id, extras);

        // A missing key or a position of 0 leaves the start point to the control; only a positive
        // value triggers an explicit seek after start.
        long position = extras.getLong(PlaybackKeys.EXTRA_START_POS, 0);
        if(position > 0) {
            control.applyPosition(position, true);
        }
    }

    @Override
    public void commit() {
        super.commit();
        Log.d(TAG, "Commit command with id:" + id);

        float currentSpeed = extras.getFloat(PlaybackKeys.EXTRA_START_SPEED, 1);
        // The speed defaults to 1 when absent, so only a stored 0 makes the playback start paused.
        if(currentSpeed == 0) {
            control.applyState(PlaybackState.Paused);
        }
    }

    private ResolverControl validateControl(PlaybackControl control) {
        if (control instanceof ResolverControl) {
            return ((ResolverControl) control);
        }
        throw new IllegalArgumentException(getClass().getSimpleName() + " requires a ResolverControl but was called on " + control);
    }

    void addSessionInfo(Bundle sessionInfo) {
        // Copy the stream information returned by the resolver
        extras.putString(PlaybackKeys.EXTRA_STREAM_URL,
                sessionInfo.getString(PlaybackKeys.EXTRA_STREAM_URL));
        extras.putString(PlaybackKeys.EXTRA_STREAM_LICENSE_URL,
                sessionInfo.getString(PlaybackKeys.EXTRA_STREAM_LICENSE_URL));
        extras.putString(PlaybackKeys.EXTRA_STREAM_DRM_ID,
                sessionInfo.getString(PlaybackKeys.EXTRA_STREAM_DRM_ID));
    }

    /**
     * Reads from resolverArgs but writes to this command's extras; both callers in this package
     * pass the extras themselves.
     */
    void addPositionInfo(Bundle resolverArgs, boolean startOver) {
        // The default of -1 tells a missing bookmark apart from a bookmark at 0.
        long bookmarkPos = resolverArgs.getLong(PlaybackKeys.EXTRA_BOOKMARK_POS, -1);
        long padding = resolverArgs.getLong(PlaybackKeys.EXTRA_PRE_PADDING, 0);
        float startSpeed = resolverArgs.getFloat(PlaybackKeys.EXTRA_START_SPEED, 1.0f);
        Log.d(TAG, "addPositionInfo() called with: bookmarkPos[" + bookmarkPos + "], padding[" + padding + "], startOver[" +
                startOver + "], speed[" + startSpeed+ "]");

        // true if there is a bookmark for this watchable to resume from.
        extras.putBoolean(PlaybackKeys.EXTRA_HAS_BOOKMARK, bookmarkPos > 0);

        // start from pre padding if start over is forced.
        if (startOver || bookmarkPos < 0) {
            // Example: a bookmark of 120000 with padding 5000 starts at 125000, while start over
            // or a missing bookmark starts at the padding, 5000. A bookmark of exactly 0 gives the
            // same result, since 0 plus the padding is the padding.
            extras.putLong(PlaybackKeys.EXTRA_START_POS, padding);
        } else {
            extras.putLong(PlaybackKeys.EXTRA_START_POS, bookmarkPos + padding);
        }

        extras.putFloat(PlaybackKeys.EXTRA_START_SPEED, startSpeed);
    }
}
