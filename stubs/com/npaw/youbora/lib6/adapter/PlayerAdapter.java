// Stand-in for com.npaw.youbora.lib6.adapter.PlayerAdapter (NPAW Youbora analytics), written from its callers.
package com.npaw.youbora.lib6.adapter;

import android.os.SystemClock;

import com.npaw.youbora.lib6.plugin.Plugin;

/**
 * Follows one player's view (start, join, pause, buffer, seek, stop) in its flags and reports each
 * event to the Plugin it is attached to. Subclasses listen to the player, fire the events and
 * supply the player's values.
 *
 * @param <PlayerT> the player type
 */
public abstract class PlayerAdapter<PlayerT> {

    /**
     * The state of the current view.
     */
    public static class PlaybackFlags {
        private boolean started;
        private boolean joined;
        private boolean paused;
        private boolean buffering;
        private boolean seeking;

        public boolean isStarted() {
            return started;
        }

        public boolean isJoined() {
            return joined;
        }

        public boolean isPaused() {
            return paused;
        }

        public boolean isBuffering() {
            return buffering;
        }

        public boolean isSeeking() {
            return seeking;
        }

        void reset() {
            started = false;
            joined = false;
            paused = false;
            buffering = false;
            seeking = false;
        }
    }

    private final PlayerT player;
    private final PlaybackFlags flags = new PlaybackFlags();
    private Plugin plugin;
    private long startTime;
    private long bufferStartTime;
    private long seekStartTime;

    public PlayerAdapter(PlayerT player) {
        this.player = player;
    }

    public PlayerT getPlayer() {
        return player;
    }

    public PlaybackFlags getFlags() {
        return flags;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Hook for subclasses to attach their player listeners; the base adapter listens to nothing.
     */
    public void registerListeners() {
    }

    /**
     * Hook for subclasses to detach their player listeners; the base adapter listens to nothing.
     */
    public void unregisterListeners() {
    }

    // Values of the player, in seconds, bits per second and frames; null when unknown.

    public abstract Double getPlayhead();

    public abstract Double getDuration();

    public abstract Integer getDroppedFrames();

    public abstract String getResource();

    public abstract String getVersion();

    public abstract Long getBitrate();

    public abstract Double getFramesPerSecond();

    public abstract String getRendition();

    public abstract String getPlayerName();

    // View events. Each applies only in the state it belongs to, so a repeated or early event is
    // ignored: join needs a start, pause/buffer/seek need a join, stop needs a start.

    public void fireStart() {
        if (flags.started) {
            return;
        }
        flags.started = true;
        startTime = SystemClock.elapsedRealtime();
        report("start", "resource=" + getResource() + " duration=" + getDuration()
                + " player=" + getPlayerName() + " version=" + getVersion());
    }

    public void fireJoin() {
        if (!flags.started || flags.joined) {
            return;
        }
        flags.joined = true;
        report("join", "joinTime=" + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }

    public void firePause() {
        if (!flags.joined || flags.paused) {
            return;
        }
        flags.paused = true;
        report("pause", "playhead=" + getPlayhead());
    }

    public void fireResume() {
        if (!flags.joined || !flags.paused) {
            return;
        }
        flags.paused = false;
        report("resume", "playhead=" + getPlayhead());
    }

    public void fireBufferBegin() {
        if (!flags.joined || flags.buffering) {
            return;
        }
        flags.buffering = true;
        bufferStartTime = SystemClock.elapsedRealtime();
    }

    public void fireBufferEnd() {
        if (!flags.buffering) {
            return;
        }
        flags.buffering = false;
        report("bufferUnderrun", "bufferTime=" + (SystemClock.elapsedRealtime() - bufferStartTime) + "ms");
    }

    public void fireSeekBegin() {
        if (!flags.joined || flags.seeking) {
            return;
        }
        flags.seeking = true;
        seekStartTime = SystemClock.elapsedRealtime();
    }

    public void fireSeekEnd() {
        if (!flags.seeking) {
            return;
        }
        flags.seeking = false;
        report("seek", "seekTime=" + (SystemClock.elapsedRealtime() - seekStartTime) + "ms playhead=" + getPlayhead());
    }

    public void fireStop() {
        if (!flags.started) {
            return;
        }
        report("stop", "playhead=" + getPlayhead() + " bitrate=" + getBitrate()
                + " fps=" + getFramesPerSecond()
                + " droppedFrames=" + getDroppedFrames());
        flags.reset();
    }

    /**
     * Reports the error, then ends the view.
     */
    public void fireFatalError(String code, String message) {
        report("error", "code=" + code + " message=" + message);
        fireStop();
    }

    private void report(String event, String details) {
        if (plugin != null) {
            plugin.onAdapterEvent(event, details);
        }
    }
}
