/*
 * Enumerates three restart modes: LiveChannel, Channel and Forced.
 */
package tv.caldelio.threeready.player;

public enum RestartMode {
    LiveChannel, Channel, Forced
}
