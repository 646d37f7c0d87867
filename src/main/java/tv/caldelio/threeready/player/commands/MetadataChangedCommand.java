/*
 * Forwards a metadata bundle for the active playback to the control, which receives it under this
 * command's id. verify accepts the command whenever the current state is active, and the
 * constructor declares Started as the target state.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.player.commands.base.ImplicitCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

/**
 * Command to notify the linear service of a metadata change.
 */
public class MetadataChangedCommand extends ImplicitCommand {

    private final Bundle bundle;

    public MetadataChangedCommand(long id, Bundle metadata) {
        super(id, PlaybackAction.Notify, PlaybackState.Started);
        this.bundle = metadata;
    }

    @Override
    protected void executeImplicit() {
        control.notifyMetadataChange(id, bundle);
    }

    @Override
    public boolean verify(PlaybackEntireState validatedState) {
        return control.getCurrentState().active;
    }
}
