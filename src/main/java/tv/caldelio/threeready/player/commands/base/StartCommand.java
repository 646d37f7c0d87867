/*
 * Base for commands that start a playback. It keeps the start extras and, by default, uses action
 * Start with target state Started. A start is valid only while the exclusive playback state is
 * inactive. A newer start of the same type, on the same control, with an equal non-null playback
 * id cancels itself. Committing pushes the target state and this command's details into the
 * control. A rollback stops the control unless the session id given matches this command's id.
 */
package tv.caldelio.threeready.player.commands.base;

import android.os.Bundle;

import tv.caldelio.threeready.player.contract.CommandValidity;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackRelation;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Command which starts a playback.
 * Generalization for the Live / Vod start command
 */
public abstract class StartCommand extends ExplicitCommand {
    protected Bundle extras; // Extras for this playback

    protected StartCommand(long id, PlaybackType type, Bundle extras, PlaybackControl control, PlaybackAction action, PlaybackState desiredState) {
        super(id, type, action, control, desiredState);

        this.extras = extras;
    }

    protected StartCommand(long id, PlaybackType type, Bundle extras, PlaybackControl control) {
        this(id, type, extras, control, PlaybackAction.Start, PlaybackState.Started);
    }
    /**
     * Unique identifier for the to be started content.
     * @return Id of the content to start.
    */
    public abstract Comparable<String> playbackId();
    /**
     * Get the duration of the starting command.
     * @return The durration.
     */
    public int getDuration() {
        return Integer.MAX_VALUE;
    }

    public boolean isComplete() {
        return true;
    }

    public abstract StartCommand cloneCommand(long id);
    public boolean hasFallback() {
        return false;
    }

    @Override
    public PlaybackRelation relate(PlaybackCommand cmd, boolean same) {
        // Comparing a command with itself (same id) always yields None, so it can never cancel
        // itself.
        if(id == cmd.getId()){
            return PlaybackRelation.None;
        }

        if (same && cmd instanceof StartCommand) {
            final StartCommand other = (StartCommand) cmd;
            // Controls are compared by identity, so the same playback id on two different controls
            // is not a duplicate.
            if (control == other.control && this.type == other.type) {
                final Comparable<String> playbackId = playbackId();
                // A null playback id never matches, so such starts fall through to the superclass
                // relation.
                if (playbackId != null && playbackId.equals(other.playbackId())) {
                    return PlaybackRelation.CancelSelf;
                }
            }
        }

        return super.relate(cmd, same);
    }

    @Override
    public CommandValidity validate(PlaybackEntireState exclusiveState) {

        if (verify(exclusiveState)) {
            return CommandValidity.Valid;
        } else {
            // An active playback gives TransitionalStopped, whose targetState is Stopped.
            return CommandValidity.TransitionalStopped;
        }
    }

    @Override
    public boolean verify(PlaybackEntireState playbackState) {
        return !playbackState.exclusiveState.active;
    }

    @Override
    public void decorate(PlaybackDetailsBuilder builder) {
        super.decorate(builder);
    }

    public Bundle getExtraDetails() {
        return extras;
    }

    @Override
    public void commit() {
        super.commit();

        // The state is applied before the details, on the same control that relate compares.
        control.applyState(targetState);
        control.applyDetails(this);
    }

    @Override
    public void rollback(FailureReason reason, Long sessionId) {
        // A null session id, or one that differs from this command's id, stops the control; a
        // matching id skips the stop. Either way the superclass rollback runs afterwards.
        if(sessionId == null || !sessionId.equals(this.getId()) ){
            control.stop(-1L); // Reset control details
        }

        super.rollback(reason, sessionId);
    }

}
