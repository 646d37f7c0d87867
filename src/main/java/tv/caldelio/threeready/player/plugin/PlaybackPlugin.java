package tv.caldelio.threeready.player.plugin;

import android.os.Bundle;

import tv.caldelio.threeready.player.Lifecycleable;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.results.EventResult;
import tv.caldelio.threeready.player.results.Result;

/**
 * An interface for a playback plugin.
 *
 * Used to plug in additional functionality to the playback framework.
 *
 */
public interface PlaybackPlugin extends Lifecycleable {
	/**
	 * Called before a new playback command throughout the playback execution path.
	 * Throwing a PlaybackPluginException will cancel the command.
	 *
	 */
    default void onBeforeResolve(PlaybackCommand command, PlaybackEntireState entireState) throws PlaybackPluginException {}

	/**
	 * Called after a new playback command throughout the playback execution path.
	 * Can be used to change the command.
	 * Throwing a PlaybackPluginException will cancel the command.
	 *
	 */
    default void onAfterResolve(PlaybackCommand command, PlaybackEntireState entireState) throws PlaybackPluginException {}

	/**
	 * Called before a new playback command is placed in the execution queue.
	 * Should only throw PlaybackPluginException if no fallback is available in case of command failure.
	 */
    default void onOfferCommand(PlaybackCommand command) throws PlaybackPluginException {}

    /**
	 * Called before a new playback command is being executed by the player implementation.
	 * Can only throw PlaybackPluginException if no fallback is available in case of command failure.
     * @param command Command to be executed.
     * @param entireState Current state of player.
     * @param detailsBuilder Current details of the player. If a successful command is executed, these details will be used for that.
     */
    default void onBeforeExecute(PlaybackCommand command, PlaybackEntireState entireState, PlaybackDetailsBuilder detailsBuilder) throws PlaybackPluginException {}

    /**
     * Called before a playback state is injected into the playback manager from outside of the active playback.
     *
     * @param detailsDomain The domain of the playback passed to the plugin.
     * @param exclusiveDomain The exclusive domain of the active playback.
     * @param playbackState The playback state proposed to be injected. Might be null.
     * @return The playback state that should be used by playback manager.
     */
    default PlaybackState onBeforeInject(PlaybackDomain detailsDomain, PlaybackDomain exclusiveDomain, PlaybackState playbackState) {
        // By default the proposed state passes through unchanged, null included.
        return playbackState;
    }

	/** 
	 * Callback for each command listener
	 *
	 */
    default void onResult(PlaybackCommand command, Result result) {}
	
	/**
	 * Callback for each event listener
	 * 
	 */
    default void onEvent(EventResult result, Bundle extraDetails) {}
}
