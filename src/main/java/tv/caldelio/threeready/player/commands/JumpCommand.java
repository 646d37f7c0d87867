/*
 * Moves the position of an active playback, either to an absolute position or by a signed offset.
 * Consecutive jumps can be merged with accumulate, which adds their values into this command's
 * value. Execution then reads the control's total duration and current position, computes the
 * target and clamps it to the range 0 to the total.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Command to execute jump(duration) on the plugin.
 * Used to move forward or backwards within an asset.
 */
public class JumpCommand extends ImplicitCommand {

    private static final String TAG = LogTag.makeTag(JumpCommand.class);

    /**
     * Holds an absolute position or a signed offset, depending on shouldJumpFromStart; it is not
     * final only so that accumulate can add to it.
     */
    private long duration;
    private final boolean shouldJumpFromStart;

    public JumpCommand(long id, long duration, boolean shouldJumpFromStart) {
        super(id, PlaybackAction.Jump, PlaybackState.Started);
        this.duration = duration;
        this.shouldJumpFromStart = shouldJumpFromStart;
    }

    public long getPosition() {
        return duration;
    }

    @Override
    public void accumulate(PlaybackCommand command) {
        if (command instanceof JumpCommand) {
            // Only the other command's value is added, and its shouldJumpFromStart flag is
            // ignored. For example, an absolute 60000 merged with an offset of 10000 becomes an
            // absolute 70000.
            duration += ((JumpCommand) command).duration;
        } else {
            Log.w(TAG, "Trying to accumulate JumpCommand with " + command.getClass().getSimpleName());
        }
    }

    @Override
    public boolean verify(PlaybackEntireState validatedState) {
        return control.getCurrentState().active;
    }

    @Override
    protected void executeImplicit() {
        long duration = control.getDuration();
        long currentPosition = control.getCurrentPosition();
        // Jumping from start treats the value as an absolute position, otherwise as an offset.
        long position = shouldJumpFromStart ? this.duration : currentPosition + this.duration;
        // Example: current 50000 plus offset 30000 against a total of 60000 gives 80000, clipped
        // to 60000; an offset of -70000 gives -20000, clipped to 0.
        if (position > duration) {
            Log.d(TAG, "Clipping requested position [" + position + "] to max[" + duration + "]");
            position = duration;
        } else if (position < 0) {
            Log.d(TAG, "Clipping requested position [" + position + "] to min[0]");
            position = 0;
        }
        control.jump(id, position);
    }

    @Override
    public void commit() {
        super.commit();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o)
                && o instanceof JumpCommand
                && ((JumpCommand) o).duration == duration;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(super.toString());
        // Replaces the last character of the base text, taken to be its closing brace, so the
        // duration appears inside the same braces.
        buffer.replace(buffer.length() - 1, buffer.length(), ",duration[");
        return buffer.append(duration).append("]}").toString();
    }
}
