/*
 * Event command that moves an active control to the Inactive state after an error. verify lets it
 * run only while the control is active. execute runs the base step and then asks the control to
 * inactivate under this command's id. commit applies Inactive, clears details and resets the
 * control. The stored reason travels with the event result.
 */
package tv.caldelio.threeready.player.commands

import tv.caldelio.threeready.player.commands.base.EventCommand
import tv.caldelio.threeready.player.contract.PlaybackAction
import tv.caldelio.threeready.player.contract.PlaybackEvent
import tv.caldelio.threeready.player.contract.PlaybackState
import tv.caldelio.threeready.player.contract.PlaybackType
import tv.caldelio.threeready.player.controls.PlaybackControl
import tv.caldelio.threeready.player.model.PlaybackEntireState
import tv.caldelio.threeready.player.results.EventResult

/**
 * Class to handle inactivation: if some error happens.
 * The response is mapped to the INACTIVE state.
 */
class InactivateEventCommand(
    event: PlaybackEvent,
    type: PlaybackType,
    control: PlaybackControl<*>,
    // save the error that causes the inactivation itself
    private val reason: Throwable?
) : EventCommand(event, type, PlaybackAction.Inactivate, control, PlaybackState.Inactive) {

    override fun verify(state: PlaybackEntireState): Boolean {
        return control.currentState.active
    }

    override fun execute() {
        super.execute()
        control.inactivate(id)
    }

    override fun commit() {
        super.commit()
        control.applyState(targetState)
        control.applyDetails(null)
        control.reset()
    }

    /**
     * Carries the failure that caused the inactivation, which may be null.
     */
    override fun getEventResult(): EventResult {
        return EventResult(event, domain, reason)
    }
}
