/*
 * Outcome of checking a command against the playback state. Each Transitional value carries an
 * intermediate target state, while Valid and Invalid get null through the no-argument constructor.
 */
package tv.caldelio.threeready.player.contract;

/**
 * Validity of a command against the current playback state.
 */
public enum CommandValidity {
    Valid,
    Invalid,
    TransitionalStopped(PlaybackState.Stopped),
    TransitionalInactive(PlaybackState.Inactive),
    TransitionalPlaying(PlaybackState.Started),
    TransitionalFastForwarding(PlaybackState.FastForwarding),
    TransitionalRewinding(PlaybackState.Rewinding);

    public final PlaybackState targetState;

    CommandValidity() {
        this(null);
    }

    CommandValidity(PlaybackState targetState) {
        this.targetState = targetState;
    }
}
