/*
 * Event-driven command that forwards a subtitle-track change to the control it was built with. It
 * is valid while the control reports an active state, runs the base timing step before calling the
 * control, and reports its event and domain with no error attached.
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

public class SelectSubtitleEventCommand extends EventCommand {

    /**
     * Track id handed to the control on execute; stored as given, so a null value reaches the
     * control unchanged.
     */
    private final String subtitleTrackId;

    public SelectSubtitleEventCommand(PlaybackEvent event,
                                      PlaybackType type,
                                      PlaybackAction action,
                                      PlaybackControl control,
                                      PlaybackState targetState,
                                      String subtitleTrackId) {
        super(event, type, action, control, targetState);
        this.subtitleTrackId = subtitleTrackId;
    }

    @Override
    public EventResult getEventResult() {
        // The third argument is null because this command carries no failure cause, unlike
        // StopEventCommand.
        return new EventResult(super.event, super.getDomain(), null);
    }

    @Override
    public boolean verify(PlaybackEntireState state) {
        // Ignores the given state and reads the active flag of the control's current state
        // instead.
        return super.control.getCurrentState().active;
    }

    @Override
    public void execute() {
        super.execute();
        // getId() is the id EventCommand took from its synthetic id counter, not one a caller
        // chose.
        super.control.selectSubtitleTrack(getId(), subtitleTrackId);
    }
}
