package tv.caldelio.threeready.player;

import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.model.PlaybackStatus;

/**
 * Providing access to {@link PlaybackControl}s and their states.
 */
public interface ControlProvider {

    /**
     * Determines the playback control identified by the playback domain.
     *
     * @param domain Playback domain to identify control for.
     * @return PlaybackControl identified by the given domain if such exists,
     * null otherwise.
     */
    PlaybackControl getControl(PlaybackDomain domain);

    /**
     * Determines the playback statuses of all active PlaybackControls.
     *
     * @return List of PlaybackStatuses of active playbacks if such exists,
     * an empty list otherwise.
     */
    List<PlaybackStatus> getStatus();

    /**
     * Determines the details of the current exclusive PlaybackControl.
     *
     * @return Current details of the active exclusive PlaybackControl if such is available,
     * or empty details otherwise.
     */
    PlaybackDetailsBuilder getExclusiveDetails();

    /**
     * Determines the details of all active PlaybackControls.
     *
     * @return Map of playback domains to current details of active PlaybackControls if such is available,
     * or an empty Map otherwise.
     */
    Map<PlaybackDomain, PlaybackDetailsBuilder> getDetails();

    /**
     * Determines the current state of all active PlaybackControls.
     *
     * @return The exclusive and inclusive PlaybackStates of the active PlaybackControls.
     */
    PlaybackEntireState getPlaybackEntireState();
}
