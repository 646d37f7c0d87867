/*
 * Selects an audio track by passing the track id held by SelectTrackCommand to the control under
 * this command's id.
 */
package tv.caldelio.threeready.player.commands;

/**
 * Command to execute plugin.selectAudioTrack().
 */
public class SelectAudioCommand extends SelectTrackCommand {

    public SelectAudioCommand(long id, String selectedTrackId) {
        super(id, selectedTrackId);
    }

    @Override
    protected void executeImplicit() {
        control.selectAudioTrack(id, trackId);
    }
}
