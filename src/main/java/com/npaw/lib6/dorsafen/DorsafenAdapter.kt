/*
 * Adapts an OTVVideoView player to the PlayerAdapter analytics contract by listening to ExoPlayer
 * state callbacks and the player's error listener, then turning them into fire* events. Metric
 * getters read playhead, duration, frame and bitrate figures from the player's statistics objects,
 * converting milliseconds to seconds. Join detection relies on a 100 ms timer that is started when
 * playback is requested and stopped once the playhead moves past the position recorded at that
 * moment. The fields startPlayhead, joinTimer and lastBitrateIndex carry state between callbacks.
 * registerListeners creates the timer and unregisterListeners stops and drops it.
 */
package com.npaw.lib6.dorsafen

import com.google.android.exoplayer2.Player
import com.npaw.youbora.lib6.Timer
import com.npaw.youbora.lib6.YouboraLog
import com.npaw.youbora.lib6.YouboraUtil
import com.npaw.youbora.lib6.adapter.PlayerAdapter

import dorsafen.otv.sdk.OTVVideoView

class DorsafenAdapter(player: OTVVideoView) : PlayerAdapter<OTVVideoView>(player), Player.Listener {

    private var startPlayhead: Double = 0.0
    private var lastBitrateIndex = -1
    private var joinTimer: Timer? = null

    init {
        registerListeners()
    }

    override fun registerListeners() {
        super.registerListeners()
        player?.addExoEventListener(this)
        // Reports the player's numeric what and extra codes as a fatal error, passing them as
        // strings.
        player?.setOnErrorListener { _, what, extra ->
            fireFatalError(what.toString(), extra.toString())
            false
        }
        joinTimer = createJoinTimer()
    }

    override fun unregisterListeners() {
        joinTimer?.stop()
        joinTimer = null
        super.unregisterListeners()
    }

    private fun createJoinTimer(): Timer {
        return Timer(object : Timer.TimerEventListener {
            override fun onTimerEvent(delta: Long) {
                // The playhead is in seconds. With startPlayhead 12.0, a tick reading 12.1 fires
                // join and stops the timer, so join is reported once per start.
                getPlayhead()?.takeIf { it > startPlayhead }?.let { playhead: Double ->
                    fireJoin()
                    YouboraLog.debug("Detected join time at playhead: $playhead")
                    joinTimer?.stop()
                }
            }
        }, 100)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // The when both names the state for the log and calls its handler through also, while
        // STATE_IDLE and unknown states are only logged.
        YouboraLog.debug("onPlaybackStateChanged: ${when (playbackState) {
            Player.STATE_READY -> "STATE_READY".also { stateChangedReady() }
            Player.STATE_ENDED -> "STATE_ENDED".also { stateChangedEnded() }
            Player.STATE_BUFFERING -> "STATE_BUFFERING".also { stateChangedBuffering() }
            Player.STATE_IDLE -> "STATE_IDLE"
            else -> ""
        }}")
    }

    protected fun stateChangedBuffering() {
        fireBufferBegin()
    }

    protected fun stateChangedEnded() {
        fireStop()
        // Resetting the index makes the next getRendition after a restart report the rendition
        // again.
        lastBitrateIndex = -1
    }

    protected fun stateChangedReady() {
        fireSeekEnd()
        fireBufferEnd()
    }

    override fun onPositionDiscontinuity(reason: Int) {
        YouboraLog.debug("onPositionDiscontinuity: reason - $reason")
        when (reason) {
            // Only seek discontinuities open a seek, and the next STATE_READY closes it in
            // stateChangedReady.
            Player.DISCONTINUITY_REASON_SEEK -> fireSeekBegin()
            else -> {}
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        if (playWhenReady) {
            fireResume()
            fireStart()
            // The position at play time becomes the baseline that the join timer waits for the
            // playhead to pass.
            getPlayhead()?.let { startPlayhead = it }
            // The timer is restarted only while join has not yet been reported.
            if (!flags.isJoined) {
                joinTimer?.start()
            }
        } else
            firePause()
        YouboraLog.debug("onPlayWhenReadyChanged: playWhenReady - $playWhenReady, reason - $reason")
    }

    override fun getDuration(): Double? {
        // The player reports milliseconds, so 90500 becomes 90.5 seconds.
        return player?.duration?.let { it / 1000.0 }
    }

    override fun getPlayhead(): Double? {
        return player?.currentPosition?.let { it / 1000.0 }
    }

    override fun getDroppedFrames(): Int? {
        return player?.renderingStatistics?.frameDrops
    }

    override fun getResource(): String? {
        return player?.networkStatistics?.contentServer?.url
    }

    override fun getVersion(): String {
        // With the player name from getPlayerName this yields "6.7.1-Dorsafen".
        return "6.7.1-${playerName}"
    }

    override fun getBitrate(): Long? {
        return player?.networkStatistics?.adaptiveStreaming?.selectedBitrate?.toLong()
    }

    override fun getFramesPerSecond(): Double? {
        return player?.renderingStatistics?.framesPerSecond?.toDouble()
    }

    /**
     * Finds the index of the selected bitrate in the available list and returns a rendition string
     * only when that index differs from the last one reported, otherwise null. For example, with
     * available bitrates [500000, 1000000] and 1000000 selected, the first call returns a string
     * and a repeat call returns null. When there is no match the index stays -1, and nothing is
     * returned while lastBitrateIndex is also -1.
     */
    override fun getRendition(): String? {
        var index = -1
        var bitrate = 0.0

        val availableBitrates = player?.networkStatistics?.adaptiveStreaming?.availableBitrates
        availableBitrates?.forEachIndexed { i, bt ->
            getBitrate()?.takeIf { it.toInt() == bt }?.let {
                index = i
                bitrate = it.toDouble()
            }
        }

        var rendition: String? = null
        player?.takeIf { index != lastBitrateIndex }?.let { p ->
            lastBitrateIndex = index
            val resolution = p.playbackStatistics.resolution
            rendition = YouboraUtil.buildRenditionString(resolution.first, resolution.second, bitrate)
        }
        return rendition
    }

    override fun getPlayerName(): String {
        return "Dorsafen"
    }
}
