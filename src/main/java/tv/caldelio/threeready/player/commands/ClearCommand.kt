/*
 * Implicit stop command that runs only while the control is active; it clears playback under its
 * id and, on commit, applies Stopped, drops details and resets the control.
 */
package tv.caldelio.threeready.player.commands

import tv.caldelio.threeready.player.commands.base.ImplicitCommand
import tv.caldelio.threeready.player.contract.PlaybackAction
import tv.caldelio.threeready.player.contract.PlaybackState
import tv.caldelio.threeready.player.model.PlaybackEntireState
import tv.caldelio.threeready.player.results.EventResult

class ClearCommand(id: Long) : ImplicitCommand(id, PlaybackAction.Stop, PlaybackState.Stopped) {

    override fun verify(state: PlaybackEntireState): Boolean {
        return control.currentState.active
    }

    override fun executeImplicit() {
        control.clear(id)
    }

    override fun commit() {
        super.commit()
        control.applyState(targetState)
        control.applyDetails(null)
        control.reset()
    }

    /**
     * True only for a non-null result of the same domain whose event is marked discardable.
     */
    override fun discards(other: EventResult?): Boolean {
        super.discards(other)
        return other != null && other.domain == domain && other.event.mDiscardable
    }
}
