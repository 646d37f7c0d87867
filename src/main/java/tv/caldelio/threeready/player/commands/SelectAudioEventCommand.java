/*
 * Switches the audio track of the active playback as an event command. verify accepts any active
 * current state. execute runs the base execution first and then asks the control to select the
 * stored track id. The event result carries the event and its domain, with null as the third
 * value.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.commands.base.EventCommand;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.results.EventResult;

/**
 * Event command to select a different audio track of the active playback.
 */
public class SelectAudioEventCommand extends EventCommand {

    private final String audioTrackId;

    public SelectAudioEventCommand(PlaybackEvent event, PlaybackType type, PlaybackAction domain,
                                   PlaybackControl control, PlaybackState activeState, String audioTrackId) {
        super(event, type, domain, control, activeState);
        this.audioTrackId = audioTrackId;
    }

    @Override
    public EventResult getEventResult() {
        return new EventResult(event, getDomain(), null);
    }

    @Override
    public boolean verify(PlaybackEntireState validatedState) {
        return control.getCurrentState().active;
    }

    @Override
    public void execute() {
        super.execute();
        control.selectAudioTrack(getId(), audioTrackId);
    }
}
