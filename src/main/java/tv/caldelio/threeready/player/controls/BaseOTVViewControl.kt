package tv.caldelio.threeready.player.controls

import android.content.Context
import android.media.MediaPlayer
import android.media.tv.TvInputManager
import android.media.tv.TvTrackInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup

import com.npaw.lib6.dorsafen.DorsafenAdapter
import com.npaw.youbora.lib6.plugin.Options
import com.npaw.youbora.lib6.plugin.Plugin

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.Timed

import java.util.Arrays
import java.util.concurrent.TimeUnit

import com.google.android.exoplayer2.Player

import dorsafen.otv.sdk.OTVMetadataListener
import dorsafen.otv.sdk.OTVPlayerConfiguration
import dorsafen.otv.sdk.OTVTrackInfo
import dorsafen.otv.sdk.OTVVideoView
import dorsafen.otv.sdk.drm.OTVSSMHttpMediaDrmCallback
import dorsafen.otv.sdk.statistics.HTTPProcessing
import dorsafen.otv.sdk.statistics.OTVNetworkStatisticsListener

import tv.caldelio.threeready.api.generic.helper.DeviceUtils
import tv.caldelio.threeready.api.generic.helper.LocaleUtils
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.generic.helper.clamp
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.log.model.Event
import tv.caldelio.threeready.api.log.model.MetricPlayerDataCallback
import tv.caldelio.threeready.api.log.model.MetricsEvent
import tv.caldelio.threeready.api.log.model.MetricsEventDetails
import tv.caldelio.threeready.api.log.model.PlaybackEventDetails
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.player.PlaybackKeys
import tv.caldelio.threeready.player.PlayerErrors
import tv.caldelio.threeready.player.contract.FailureReason
import tv.caldelio.threeready.player.contract.PlaybackDomain
import tv.caldelio.threeready.player.contract.PlaybackEvent
import tv.caldelio.threeready.player.results.ExactFailure
import tv.caldelio.threeready.player.results.ExactSuccess

/**
 * Abstract PlayerControl implementation which is responsible to play OTT content using OTV sdk.
 */
abstract class BaseOTVViewControl(
    context: Context?,
    domain: PlaybackDomain?,
    playbackViewContainer: ViewGroup,
    playbackView: OTVVideoView?,
) : BaseControl<OTVVideoView>(context, domain, playbackViewContainer, playbackView) {
    companion object {
        // License url for DRM callback
        private const val LICENSE_URL = "https://TENANT_ID.anycast.dorsafen.com/TENANT_ID/wvls/contentlicenseservice/v1/licenses"

        // DRM status listen url for DRM callback
        private const val SSM_URL = "https://TENANT_ID.anycast.dorsafen.com/TENANT_ID/ssm"

        /**
         * TAG for logging
         */
        val TAG = LogTag.makeTag(BaseOTVViewControl::class.java)

        /**
         * Account code to access NPAW service
         */
        private const val NPAW_ACCOUNT_CODE = "YOUR_NPAW_ACCOUNT_CODE"
    }

    /**
     * Additional plugin, which communicate with NPAW service to collect stats from OTT playback
     */
    protected var youboraPlugin: Plugin? = null

    /**
     * Metadata callback which will update metrics event, when data is ready from player.
     */
    private val metricPlayerDataCallback: MetricPlayerDataCallback

    private fun populateTrackInfo() {
        val otvTrackInfo: Array<OTVTrackInfo> = playbackView.getOTVTrackInfo()

        val availableTracks = mutableListOf<TvTrackInfo>()
        var selectedAudioTrackId = ""
        // This stays null when no subtitle track is active. The video and audio ids fall back to
        // an empty string instead.
        var selectedSubtitleTrackId: String? = null
        var selectedVideoTrackId = ""

        for ((index, info) in otvTrackInfo.withIndex()) {

            Log.d(
                TAG,
                "Track with index: "
                        + index + " name: " + info.name + " language: " + info.language + " trackType: " + info.trackType + " isActive: " + info.isActive + " "
            )
            // Map the OTV track type to the matching TvTrackInfo type
            var trackType = info.trackType
            // The OTV video, audio and timed text track types map to video, audio and subtitle. Any
            // other type gives -1 and the track is skipped entirely.
            val tvTrackType = when (trackType) {
                OTVTrackInfo.MEDIA_TRACK_TYPE_VIDEO -> TvTrackInfo.TYPE_VIDEO
                OTVTrackInfo.MEDIA_TRACK_TYPE_AUDIO -> TvTrackInfo.TYPE_AUDIO
                OTVTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT -> TvTrackInfo.TYPE_SUBTITLE
                else -> -1
            }

            if (tvTrackType != -1) {
                // The track id is the position in the OTV track array as a string. selectTrack and
                // deselectTrack later parse it back with toInt, so ids must stay index-based.
                val trackInfo: TvTrackInfo = TvTrackInfo.Builder(tvTrackType, index.toString())
                    .apply {
                        // Language is set only for audio and subtitle tracks.
                        if (tvTrackType != TvTrackInfo.TYPE_VIDEO) {
                            setLanguage(info.language)
                        }
                    }.build()
                availableTracks.add(trackInfo)

                if (info.isActive) {
                    when (tvTrackType) {
                        TvTrackInfo.TYPE_AUDIO -> selectedAudioTrackId = index.toString()
                        TvTrackInfo.TYPE_SUBTITLE -> selectedSubtitleTrackId = index.toString()
                        TvTrackInfo.TYPE_VIDEO -> selectedVideoTrackId = index.toString()
                    }
                }
            }
        }
        // The full track list is published before the selections, so listeners can resolve the
        // selected ids against it.
        onTracksChanged(playbackUrl, availableTracks)
        onTrackSelected(playbackUrl, TvTrackInfo.TYPE_VIDEO, selectedVideoTrackId)
        onTrackSelected(playbackUrl, TvTrackInfo.TYPE_AUDIO, selectedAudioTrackId)
        onTrackSelected(playbackUrl, TvTrackInfo.TYPE_SUBTITLE, selectedSubtitleTrackId)
    }

    /**
     * ProgressUpdate Disposables to remove on demand
     */
    private var progressDisposable: Disposable = Disposables.empty()

    /**
     * DrmCallback for protected OTT videos
     */
    protected var drmCallsDisposable: Disposable = Disposables.empty()

    /**
     * MediaDrmCallback responsible for DRM content playback requests
     */
    private var drmCallback: OTVSSMHttpMediaDrmCallback = OTVSSMHttpMediaDrmCallback(LICENSE_URL, SSM_URL)

    /**
     * Initializer on prepared listener
     */
    internal val preparedListener: MediaPlayer.OnPreparedListener =
        MediaPlayer.OnPreparedListener { onPreparedDone()
            // Tracks are populated before the audio fallback command runs, because that command
            // looks up the selected id among audioTracks.
            populateTrackInfo()
            // The reference to selectedAudioTrackId resolves to the class property here, not to
            // the local variable in populateTrackInfo.
            createSelectAudioEventCommand(selectedAudioTrackId)
        }

    /**
     * Initializer on seek complete listener
     */
    internal val seekCompleteListener: MediaPlayer.OnSeekCompleteListener =
        MediaPlayer.OnSeekCompleteListener { Log.d(TAG, "Seek completed " + playbackView?.currentPosition) }

    /**
     * Initializer on metadata listener
     */
    internal val metadataListener: OTVMetadataListener = object : OTVMetadataListener {
        override fun onMetadataChanged(data: String) {
            Log.d(TAG, "MetadataListener metadata updated")
        }
    }

    /**
     * Initializer on exo player listener
     */
    internal val exoEventListener: Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            Log.d(TAG, "Exo player event state change: $playbackState")

            when (playbackState) {
                // Ready marks the video as available. Buffering and ended are reported as
                // unavailable.
                Player.STATE_READY ->
                    onVideoAvailable(playbackUrl)
                Player.STATE_BUFFERING ->
                    onVideoUnavailable(playbackUrl, TvInputManager.VIDEO_UNAVAILABLE_REASON_BUFFERING, null)
                Player.STATE_ENDED ->
                    onVideoUnavailable(playbackUrl, PlayerErrors.VIDEO_UNAVAILABLE_REASON_ENDED, null)
                else ->
                    offerEvent(PlaybackEvent.PlayerStateChanged, Bundle.EMPTY)
            }
        }
    }

    /**
     * Initializer on network statistics listener
     */
    internal val networkStatisticsListener: OTVNetworkStatisticsListener = object : OTVNetworkStatisticsListener {
        override fun availableBitratesChanged(newAvailableBitrates: IntArray) {
            val bitratesString = Arrays.toString(newAvailableBitrates)
            updateMetricEvent(
                MetricsEventDetails.availableBitrates,
                bitratesString
            )
            Log.d(TAG, "Network Statistics update, available bitrate change: $bitratesString")
        }

        override fun selectedBitrateChanged(newSelectedBitrate: Int) {
            Log.d(TAG, "Network Statistics update, selected bitrate change: $newSelectedBitrate")
            updateMetricEvent(
                MetricsEventDetails.selectedBitrate,
                newSelectedBitrate.toString()
            )
            offerEvent(PlaybackEvent.BitrateChanged, Bundle().apply {
                putInt(PlaybackEventDetails.BITRATE.key(), newSelectedBitrate)
            })
        }

        override fun errorChanged(errorCode: Int, errorMessage: String) {
            Log.d(
                TAG,
                "Network Statistics update, error code: $errorCode message: $errorMessage"
            )
        }

        override fun urlChanged(newUrl: String, newFinalUrl: String) { /* no impl here */
        }

        override fun httpProcessingEnded(httpProcessing: HTTPProcessing) { /* no impl here */
        }
    }

    /**
     * Initializer on error listener
     */
    internal val errorListener: MediaPlayer.OnErrorListener = MediaPlayer.OnErrorListener { _, what, extra ->
        Log.d(TAG, "OTVView error event, error code: $what extra: $extra")
        // Returning false tells MediaPlayer that the error was not handled, which leads to the
        // completion callback being called.
        onVideoUnavailable(playbackUrl, what, extra)
        false
    }

    /**
     * Initialize metrics data call back in initialization
     */
    init {
        // The statistics are pulled only when the log layer asks for player data. Each value is
        // sent only if the whole chain of statistics objects is non-null.
        metricPlayerDataCallback = object : MetricPlayerDataCallback {
            override fun onRequestPlayerData() {

                val streamBitrate = playbackView?.playbackStatistics?.streamBitrate
                if (streamBitrate != null) {
                    updateMetricEvent(
                        MetricsEventDetails.streamBitrate,
                        streamBitrate.toString()
                    )
                }

                val downloadBitrate = playbackView?.networkStatistics?.usage?.downloadBitrate
                if (downloadBitrate != null) {
                    updateMetricEvent(MetricsEventDetails.downloadBitrate, downloadBitrate.toString())
                }

                val downloadBitrateAverage =
                    playbackView?.networkStatistics?.usage?.downloadBitrateAverage
                if (downloadBitrateAverage != null) {
                    updateMetricEvent(
                        MetricsEventDetails.downloadBitrateAverage,
                        downloadBitrateAverage.toString()
                    )
                }

                val bytesDownloaded = playbackView?.networkStatistics?.usage?.bytesDownloaded
                if (bytesDownloaded != null) {
                    updateMetricEvent(MetricsEventDetails.bytesDownloaded, bytesDownloaded.toString())
                }

                val droppedVideoFrames = playbackView?.renderingStatistics?.frameDrops
                if (droppedVideoFrames != null) {
                    updateMetricEvent(
                        MetricsEventDetails.droppedVideoFrames,
                        droppedVideoFrames.toString()
                    )
                }

                val fps = playbackView?.renderingStatistics?.framesPerSecond
                if (fps != null) {
                    // framesPerSecond is reported under the totalVideoFrames key.
                    updateMetricEvent(MetricsEventDetails.totalVideoFrames, fps.toString())
                }
            }
        }
        // The callback is registered once per instance, during construction.
        Log.attachMetricPlayerDataCallback(metricPlayerDataCallback)
    }

    /**
     * Builds the player configuration with the preferred audio and subtitle languages.
     */
    internal fun createPlayerConfiguration(): OTVPlayerConfiguration {
        // The configuration is built upon the view's current one, so settings not touched here
        // carry over.
        val builder = playbackView.playerConfiguration.buildUpon()

        // Preferred audio language
        val defaultAudio = Settings.audioLanguage.get(context.get(), LocaleUtils.GERMAN_LANGUAGE_CODE)
        builder.setPreferredAudioLanguage(defaultAudio)

        // Preferred subtitle language
        val defaultSubtitle = Settings.subtitlesLanguage.get(context.get(), "SCREEN_SUBTITLE_OFF")
        // The "SCREEN_SUBTITLE_OFF" value is the off marker stored in the setting. Passing null
        // clears the preferred text language, so no subtitle is chosen automatically.
        if (defaultSubtitle != "SCREEN_SUBTITLE_OFF") {
            builder.setPreferredTextLanguage(defaultSubtitle)
        } else {
            builder.setPreferredTextLanguage(null)
        }

        Log.all(TAG, "Preferred audio language is: $defaultAudio, and subtitle language is: $defaultSubtitle")
        return builder.build()
    }

    /**
     * Start media-player of OTT, also used for pre process where DRM is involved and validation is needed
     *
     * @param cid    Command id which will be used to report status beck to business logic
     * @param extras Extras to show which kind of playback is needed.
     */
    public override fun start(cid: Long, extras: Bundle?) {
        // The tracking extras are read before the DRM branch, so NPAW options exist for both
        // protected and clear streams.
        super.start(cid, extras)

        // Get metadata information for npaw
        setUpNpaW(extras?.getBundle(PlaybackKeys.EXTRA_TRACKING_BUNDLE))
        if (isProtectedStream()) {
            Log.d(TAG, "Starting DRM protected stream pre process.")
            setUpDrmForProtectedStream(cid)
        } else {
            Log.d(TAG, "Starting stream which is not DRM protected.")
            startOTTViewSetUp(cid)
        }
    }

    /**
     * Stop media-player of OTT
     *
     * @param cid command id which will be used to report status beck to business logic
     */
    public override fun stop(cid: Long) {
        // All player calls are posted to the main handler. The result for cid is offered from
        // there, not from the calling thread.
        mainHandler.post {
            try {
                Log.d(TAG, "Stopping stream")
                // Listeners and subscriptions are torn down before stopPlayback, so no late
                // callbacks act on a stopped view.
                reset()
                clearOtvViewListeners()
                disposeProgress()
                disposeDrmCall()
                removeNpaW()
                playbackView.stopPlayback()
                offerResult(ExactSuccess(cid))
            } catch (ex: Exception) {
                offerResult(ExactFailure(cid, FailureReason.Generic, ex))
                Log.e(TAG, "Failed to stop playback with ex: $ex")
            }
        }
    }

    /**
     * Pause media-player of OTT
     *
     * @param cid command id which will be used to report status beck to business logic
     */
    public override fun pause(cid: Long) {
        mainHandler.post {
            try {
                Log.d(TAG, "Pausing stream")
                playbackView.pause()
                offerResult(ExactSuccess(cid))
            } catch (ex: Exception) {
                offerResult(ExactFailure(cid, FailureReason.Generic, ex))
                Log.e(TAG, "Failed to pause playback with ex: $ex")
            }
        }
    }

    /**
     * Resume media-player of OTT
     *
     * @param cid command id which will be used to report status beck to business logic
     */
    public override fun resume(cid: Long) {
        mainHandler.post {
            try {
                Log.d(TAG, "Resume playback")
                playbackView.resume()
                offerResult(ExactSuccess(cid))
            } catch (ex: Exception) {
                offerResult(ExactFailure(cid, FailureReason.Generic, ex))
                Log.e(TAG, "Failed to resume playback with $ex")
            }
        }
    }

    /**
     * Function to jump to given position in content
     *
     * @param cid      command id which will be used to report status beck to business logic
     * @param position sets the seek position
     */
    public override fun jump(cid: Long, position: Long) {
        // The requested position is clamped into the buffered window, with both bounds taken
        // relative to start. For example, with start=1000, bufferStart=1500, bufferEnd=9000 and
        // position=20000, the result is 8000. The bounds come from the getters, which the
        // controls override (a replay's buffer ends at the delayed live edge). The clamped value
        // is applied to local state before the seek is posted, so progress reflects the target at
        // once.
        val playbackPosition = position.clamp(getBufferStart() - start, getBufferEnd() - start)
        applyPosition(playbackPosition, true)
        mainHandler.post {
            try {
                Log.d(TAG, "Seek to position: $playbackPosition")
                // seekTo takes an Int, so any clamped position above Int.MAX_VALUE milliseconds
                // would be truncated here.
                playbackView.seekTo(playbackPosition.toInt())
                offerResult(ExactSuccess(cid))
            } catch (ex: Exception) {
                offerResult(ExactFailure(cid, FailureReason.Generic, ex))
                Log.e(TAG, "Failed to jump playback with ex: $ex")
            }
        }
    }

    /**
     * Mute media-player of OTT
     *
     * @param cid command id which will be used to report status beck to business logic
     */
    public override fun mute(cid: Long) {
        mainHandler.post {
            try {
                playbackView.setVolume(0f, 0f)
                offerResult(ExactSuccess(cid))
            } catch (ex: Exception) {
                offerResult(ExactFailure(cid, FailureReason.Generic, ex))
                Log.e(TAG, "Failed to mute. Ex: $ex")
            }
        }
    }

    /**
     * unMute OTT
     *
     * @param cid command id which will be used to report status beck to business logic
     */
    public override fun unMute(cid: Long) {
        mainHandler.post {
            try {
                playbackView.setVolume(1f, 1f)
                offerResult(ExactSuccess(cid))
            } catch (ex: Exception) {
                offerResult(ExactFailure(cid, FailureReason.Generic, ex))
                Log.e(TAG, "Failed to unMute. Ex: $ex")
            }
        }
    }

    /**
     * Method will be called when OttBroadcastControl will be destroy.
     */
    override fun onDestroy() {
        // onDestroy runs the same cleanup as stop, but without stopping the view or offering a
        // result.
        clearOtvViewListeners()
        disposeProgress()
        disposeDrmCall()
        removeNpaW()

        super.onDestroy()
    }

    override fun notifyMetadataChange(cid: Long, extras: Bundle?) {
        // Metadata change is not supported by this control, so it always reports failure.
        offerResult(ExactFailure(cid, FailureReason.Generic))
    }

    /**
     * Select subtitle track with given trackId
     * @param cid command id which will be used to report status beck to business logic
     */
    public override fun selectSubtitleTrack(cid: Long, trackId: String?) {
        mainHandler.post {
            try {
                Log.d(TAG, "Select subtitle track with cid: $cid and trackId: $trackId")
                if (trackId != null) {
                    playbackView.selectTrack(trackId.toInt())
                    selectedSubtitleTrackId = trackId
                } else {
                    Log.d(TAG, "Select subtitle track with cid: $cid, deselect option: $selectedSubtitleTrackId")
                    // Deselecting uses the last selected subtitle id. If that value is not
                    // numeric, toInt throws and the failure result is sent.
                    playbackView.deselectTrack(selectedSubtitleTrackId.toInt())
                    // This marker value records that subtitles are off.
                    selectedSubtitleTrackId = SUBTITLE_TRACK_OFF
                }
                offerResult(ExactSuccess(cid))
            } catch (ex: Exception) {
                offerResult(ExactFailure(cid, FailureReason.Generic, ex))
                Log.e(BaseTvViewControl.TAG, "Failed to select SubtitleTrack: $trackId", ex)
            }
        }
    }

    /**
     * Select audio track with given trackId
     * @param cid command id which will be used to report status beck to business logic
     */
    public override fun selectAudioTrack(cid: Long, trackId: String?) {
        mainHandler.post {
            try {
                Log.d(TAG, "Select audio track with cid: $cid and trackId: $trackId")
                // A null trackId throws here and is reported as a Generic failure.
                playbackView.selectTrack(trackId!!.toInt())
                selectedAudioTrackId = trackId
                offerResult(ExactSuccess(cid))
            } catch (ex: Exception) {
                offerResult(ExactFailure(cid, FailureReason.Generic, ex))
                Log.e(BaseTvViewControl.TAG, "Failed to select AudioTrack: $trackId", ex)
            }
        }
    }

    protected fun startProgressUpdate() {
        disposeProgress()
        // The previous ticker is disposed first, so repeated calls never stack timers. Ticks are
        // emitted on the io scheduler and handled on the main thread, because the view is touched
        // in accept.
        progressDisposable = Observable.interval(1, TimeUnit.SECONDS).timeInterval()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<Timed<Long>> {
                override fun accept(timed: Timed<Long>) {
                    // seekableRangeInfo is read as a two-element range of start and end. Each
                    // element falls back to 0 when the view or the range is null.
                    val minStartSeekRange: Long = playbackView?.seekableRangeInfo?.get(0) ?: 0L
                    val secondRange: Long = playbackView?.seekableRangeInfo?.get(1) ?: 0L
                    val position = playbackView?.currentPosition ?: 0
                    Log.d(TAG, "Progress updated duration: " + playbackView?.duration + " " + "position: "
                                + position + " minStartSeekRange: " + minStartSeekRange + " secondRange: " + secondRange + " " + "dif: " + (secondRange - position) )
                    // The end of the seekable range is reported as the duration, not
                    // playbackView.duration. For live streams this means the reported duration
                    // moves forward over time.
                    onProgressUpdate(position.toLong(), secondRange)
                }
            })
    }

    protected fun disposeDrmCall() {
        // Dispose DRM license/status call if there was any.
        RxUtils.disposeSilently(drmCallsDisposable)
    }

    protected fun startOTTViewSetUp(startCommandId: Long) {
        mainHandler.post {
            try {
                val playbackUrl = playbackUrl

                // Register a network listener to note usage
                playbackView.networkStatistics.addNetworkStatisticsListener(
                    networkStatisticsListener
                )

                // Add a prepared listener to populate the tracks once the player is prepared
                playbackView.addEventListener(OTVVideoView.OTV_EVENT_TYPE_PREPARE, preparedListener)

                // Implement a seek complete listener to respond to the application's seek requests
                playbackView.addEventListener(
                    OTVVideoView.OTV_EVENT_TYPE_SEEK_COMPLETE,
                    seekCompleteListener
                )

                // Add metadata listener to the player
                playbackView.addOTVMetadataListener(metadataListener)

                // Add error listener to get player's error callbacks
                playbackView.addEventListener(OTVVideoView.OTV_EVENT_TYPE_ERROR, errorListener)

                // Prepare the video for playback
                playbackView.playerConfiguration = createPlayerConfiguration()
                // The configuration must be assigned before setVideoPath so that it applies to
                // this stream.
                playbackView.setVideoPath(playbackUrl)
                playbackView.addExoEventListener(exoEventListener)
                playbackView.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                    override fun onCompletion(mediaPlayer: MediaPlayer?) {
                        Log.d(TAG, "End reached, signalling end reached event")
                        offerEvent(PlaybackEvent.EndReached)
                    }
                })

                // The adapter is attached only after the view has a path. If setUpNpaW found no
                // context, the plugin is null and nothing is attached.
                startNpaW()

                Log.d(TAG, "Playback is triggered for: $playbackUrl")
            } catch (e: Exception) {
                Log.e(TAG, "Exception while opening stream. Ex: $e")
                offerResult(ExactFailure(startCommandId, FailureReason.Generic, e))
            }
        }
    }

    // Start play back with drm protected stream.
    protected fun startDrmProtectedOTTViewSetUp(startCommandId: Long, drmLicenceHeaders: Map<String, String?>) {
        // For licence request we need to pass extra header in request.
        for ((key, value) in drmLicenceHeaders) {
            // Headers accumulate on the shared callback. A key from an earlier start stays set
            // unless it is overwritten.
            drmCallback.setKeyRequestProperty(key, value)
        }

        // Set MediaDrmCallback on OTV player to respond to protected video player.
        playbackView.setMediaDrmCallback(drmCallback)
        // The DRM callback has to be set before setup, because setVideoPath runs inside
        // startOTTViewSetUp.
        startOTTViewSetUp(startCommandId)
    }

    /**
     * Configure drm callback for protected stream.
     */
    protected abstract fun setUpDrmForProtectedStream(startCommendId: Long)

    /**
     * Function used to check current stream is drm protected or not
     *
     * @return true if current stream is protected otherwise false
     */
    protected abstract fun isProtectedStream(): Boolean

    /**
     * Method called after preparing the player
     */
    protected abstract fun onPreparedDone()

    /**
     * Method to provide current position of player, to business logic
     *
     * @param currentPosition current progress of player in time
     * @param duration        end of the seekable range of the player
     */
    protected abstract fun onProgressUpdate(currentPosition: Long, duration: Long)

    /**
     * Function responsible to clear OtvView control listeners added
     */
    private fun clearOtvViewListeners() {
        // Unregister the network listener
        playbackView.networkStatistics.removeNetworkStatisticsListener(
            networkStatisticsListener
        )

        // Remove the prepared listener
        playbackView.removeEventListener(OTVVideoView.OTV_EVENT_TYPE_PREPARE, preparedListener)

        // Remove the seek complete listener
        playbackView.removeEventListener(
            OTVVideoView.OTV_EVENT_TYPE_SEEK_COMPLETE,
            seekCompleteListener
        )

        // Remove the metadata listener from the player
        playbackView.removeOTVMetadataListener(metadataListener)

        // Remove the error listener
        playbackView.removeEventListener(OTVVideoView.OTV_EVENT_TYPE_ERROR, errorListener)
    }

    private fun disposeProgress() {
        RxUtils.disposeSilently(progressDisposable)
    }

    private fun setUpNpaW(trackingBundle: Bundle?) {
        val options = Options().apply {
            // Set an account code
            accountCode = NPAW_ACCOUNT_CODE
            isEnabled = true
            // An empty or missing system property becomes an empty username.
            username = DeviceUtils.getSystemProperty("persist.vendor.dorsafen.casn").takeIf { !TextUtils.isEmpty(it) } ?: ""
            // Set content related meta data
            contentTitle = trackingBundle?.getString(PlaybackKeys.EXTRA_TRACKING_CONTENT_TITLE) ?: ""
            contentChannel = trackingBundle?.getString(PlaybackKeys.EXTRA_TRACKING_CHANNEL_NAME) ?: ""
            contentResource = playbackUrl
            // The tracking duration is given in milliseconds and converted to whole seconds. For
            // example, 5400500 ms gives 5400.0. A missing value gives 0.
            contentDuration = TimeUnit.MILLISECONDS.toSeconds(
                trackingBundle?.getLong(PlaybackKeys.EXTRA_TRACKING_CONTENT_DURATION) ?: 0L
            ).toDouble()
            contentIsLive = PlaybackDomain.LiveTvOtt == domain
        }

        // An existing plugin is reused, so a second start keeps the first options. removeNpaW
        // resets it to null.
        if (context?.get() != null && youboraPlugin == null) {
            youboraPlugin = Plugin(options, context.get()!!.applicationContext)
        }
    }

    internal fun updateMetricEvent(type: MetricsEventDetails?, value: String?) {
        // Each update sends a new playbackMetrics event carrying only the one detail.
        val event =
            Event(MetricsEvent.playbackMetrics)
        event.addDetail(type, value)
        Log.updateMetricEvent(event)

    }

    internal fun startNpaW() {
        youboraPlugin?.adapter = DorsafenAdapter(playbackView)
    }

    private fun removeNpaW() {
        // The adapter is removed before the reference is dropped, so the adapter stops reporting
        // for this view.
        youboraPlugin?.removeAdapter()
        youboraPlugin = null
    }

    override fun createSelectAudioEventCommand(selectedTrackId: String?) {
        val defaultAudioLanguage = LocaleUtils.GERMAN_LANGUAGE_CODE
        val preferredAudioLanguage = Settings.audioLanguage.get(context.get(), defaultAudioLanguage)

        // A null id or a missing track list gives a null track. Its language then compares as not
        // German.
        val selectedTrack = findTrackById(audioTracks, selectedTrackId)
        Log.d(TAG, "Selected track language: ${selectedTrack?.language}")

        // The fallback command runs only when the user's preferred language is not German and the
        // currently selected track is not German either. In every other case the current selection
        // is kept.
        if (defaultAudioLanguage != preferredAudioLanguage && defaultAudioLanguage != selectedTrack?.language) {
            Log.d(TAG, "Selected audio language is not german, fallback to german if track doesn't exists with the given language.")
            super.createSelectAudioEventCommand(selectedTrackId)
        } else {
            Log.d(TAG, "German is already selected for audio, no need to fallback.")
        }
    }

    private fun findTrackById(trackList: Array<TvTrackInfo>?, trackId: String?): TvTrackInfo? {
        if (trackId == null || trackList == null) {
            return null
        }

        for (track in trackList) {
            if (trackId == track.id) {
                return track
            }
        }
        return null
    }
}
