/*
 * Implicit command that asks the prepared playback control to switch the subtitle track, reusing
 * the Started-only check, track-id equality and toString of SelectTrackCommand.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackEntireState;

public class SelectSubtitleCommand extends SelectTrackCommand {

    public SelectSubtitleCommand(long id, String trackId) {
        super(id, trackId);
    }

    /**
     * With no track id, null is stored and later handed unchanged to selectSubtitleTrack.
     */
    public SelectSubtitleCommand(long id) {
        super(id, null);
    }

    @Override
    protected void executeImplicit() {
        // Reached only through ImplicitCommand.execute, which throws first if prepare never set
        // control.
        control.selectSubtitleTrack(id, trackId);
    }

    @Override
    public PlaybackCommand prepare(PlaybackType type, PlaybackControl control) {
        return super.prepare(type, control);
    }

    @Override
    public boolean verify(PlaybackEntireState state) {
        return super.verify(state);
    }
}
