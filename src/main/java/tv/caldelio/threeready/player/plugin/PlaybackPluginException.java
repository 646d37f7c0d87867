/*
 * Checked exception a plugin throws to cancel or fail a playback command, carrying a FailureReason
 * in the public reason field; every constructor sets it, optionally with a message and cause.
 */
package tv.caldelio.threeready.player.plugin;

import tv.caldelio.threeready.player.contract.FailureReason;

/**
 * Thrown from plugin to indicate a processing failure.
 *
 */
public class PlaybackPluginException extends Exception {
	private static final long serialVersionUID = -6054323789146295184L;
		
	public final FailureReason reason;

	public PlaybackPluginException(FailureReason reason) {
		this.reason = reason;
	}

	public PlaybackPluginException(String message, FailureReason reason) {
		super(message);
		this.reason = reason;
	}

	public PlaybackPluginException(String message, Throwable cause, FailureReason reason) {
		super(message, cause);
		this.reason = reason;
	}
}
