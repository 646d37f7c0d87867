package tv.caldelio.threeready.data.dorsafen.log.reporter

import android.content.Context
import android.text.TextUtils

import tv.caldelio.lib.di.Component
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.log.UavProxy
import tv.caldelio.threeready.api.log.model.Event
import tv.caldelio.threeready.api.log.model.MetricPlayerDataCallback
import tv.caldelio.threeready.api.log.model.MetricsEvent
import tv.caldelio.threeready.api.log.model.MetricsEventDetails
import tv.caldelio.threeready.api.log.model.PlaybackEventValues
import tv.caldelio.threeready.api.log.model.Reporter
import tv.caldelio.threeready.data.generic.Session
import tv.caldelio.threeready.data.dorsafen.log.KEY_APP_SESSION_ID
import tv.caldelio.threeready.data.dorsafen.log.KEY_AVAILABLE_BITRATE
import tv.caldelio.threeready.data.dorsafen.log.KEY_AVERAGE_DOWNLOAD_BITRATE
import tv.caldelio.threeready.data.dorsafen.log.KEY_BITRATE_SELECTED
import tv.caldelio.threeready.data.dorsafen.log.KEY_BUFFER_DURATION
import tv.caldelio.threeready.data.dorsafen.log.KEY_BYTES_DOWNLOADED
import tv.caldelio.threeready.data.dorsafen.log.KEY_CONTENT_SOURCE
import tv.caldelio.threeready.data.dorsafen.log.KEY_CONTENT_TYPE
import tv.caldelio.threeready.data.dorsafen.log.KEY_CONTENT_URI
import tv.caldelio.threeready.data.dorsafen.log.KEY_DOWNLOAD_BITRATE
import tv.caldelio.threeready.data.dorsafen.log.KEY_DROPPED_VIDEO_FRAMES
import tv.caldelio.threeready.data.dorsafen.log.KEY_NAME
import tv.caldelio.threeready.data.dorsafen.log.KEY_PLAYBACK_PROGRESS
import tv.caldelio.threeready.data.dorsafen.log.KEY_SESSION_ID
import tv.caldelio.threeready.data.dorsafen.log.KEY_STREAM_BITRATE
import tv.caldelio.threeready.data.dorsafen.log.KEY_TOTAL_VIDEO_FRAMES

/**
 * Reports the QoE/QoS playback metrics to the UAV backend.
 */
class MetricsEventReporter(
    private val context: Context
) : RepeatableEventReporter(context), Reporter<MetricsEvent, MetricsEventDetails>, Component {
    private val uavProxy = Components.get(UavProxy::class.java)

    private var playbackProgress = 0L
    private var selectedBitrate = 0L
    private var availableBitrates: String? = null
    private var bytesDownloaded = 0L
    private var downloadBitrateAverage = 0L
    private var downloadBitrate = 0L
    private var streamBitrate = 0L
    private var totalVideoFrames = 0L
    private var bufferingStartTime = 0L
    private var bufferingEndTime = 0L
    private var bufferedDuration = 0L
    private var droppedVideoFrames = 0L
    private var contentSource: String? = null
    private var contentType: String? = null
    private var uri: String? = null
    private var previousPlayerState: PlaybackEventValues? = null

    override val threadName: String
        get() = "METRICS_THREAD"
    lateinit var playerDetailsCallback: MetricPlayerDataCallback

    /**
     * Handle buffering state event
     */
    private fun updateBufferedDurationIfNeeded(currentPlayerState: PlaybackEventValues?, stateChanged: Boolean? = null) {
        // If we changed states then store the current date
        // (Do not store to start variable when there is no difference. e.g. Multiple buffer states called)
        if (currentPlayerState == PlaybackEventValues.STATE_BUFFERING && stateChanged == true) {
            // Only the first entry into buffering stamps the start, so repeated buffering events
            // keep the original start time.
            bufferingStartTime = System.currentTimeMillis()
        }

        // If the previous state is buffering and the current state is PLAYBACK_STARTED
        // This is the moment when we come out from buffering so we can check how much time we have been bufferring
        if((previousPlayerState == PlaybackEventValues.STATE_BUFFERING && currentPlayerState == PlaybackEventValues.PLAYBACK_STARTED)
            // Also handle the case when we go from one buffering state to the other.
            || (currentPlayerState == PlaybackEventValues.STATE_BUFFERING
                    && stateChanged == false
                    // If the buffering was started before
                    && bufferingStartTime > 0)) {
            bufferingEndTime = System.currentTimeMillis()
            // Accumulates across intervals, e.g. 1200 ms plus 800 ms gives 2000. The start is then
            // moved forward, so a send while still buffering adds only the time since the last
            // count.
            bufferedDuration += (bufferingEndTime - bufferingStartTime)
            bufferingStartTime = bufferingEndTime
            metadata[KEY_BUFFER_DURATION] = bufferedDuration.toString()
        }
    }

    override fun sendRepeatEvent() {
        Log.event(Event(MetricsEvent.playbackMetrics))
    }

    override fun resetLocalMetadataValues() {
        // Clears per-playback state so values from a previous session are not reported for the
        // next one.
        playbackProgress = 0
        contentSource = null
        selectedBitrate = 0
        contentType = null
        availableBitrates = null
        bytesDownloaded = 0
        downloadBitrateAverage = 0
        downloadBitrate = 0
        bufferedDuration = 0
        streamBitrate = 0
        droppedVideoFrames = 0
        totalVideoFrames = 0
        uri = null
        // Forces canSend to refuse until playback starts again.
        isPlaybackStarted = false
        bufferingStartTime = 0
        bufferingEndTime = 0
    }

    /**
     * Stores the player details carried by a playback metrics event and refreshes the metadata.
     */
    override fun updateMetricEventData(event: Event<MetricsEvent, MetricsEventDetails>) {
        // Only playbackMetrics events carry player details; any other event just refreshes the
        // metadata from the current fields.
        when (event.getName(MetricsEvent.Unknown)) {
            MetricsEvent.playbackMetrics -> {
                // Each detail falls back to the current value, so a missing detail keeps the last
                // known value.
                selectedBitrate =
                    event.getDetail(MetricsEventDetails.selectedBitrate, selectedBitrate)
                playbackProgress =
                    event.getDetail(MetricsEventDetails.playbackProgress, playbackProgress)
                contentType = event.getDetail(MetricsEventDetails.contentType, contentType)
                contentSource = event.getDetail(MetricsEventDetails.contentSource, contentSource)
                availableBitrates =
                    event.getDetail(MetricsEventDetails.availableBitrates, availableBitrates)
                bytesDownloaded =
                    event.getDetail(MetricsEventDetails.bytesDownloaded, bytesDownloaded)
                downloadBitrateAverage = event.getDetail(
                    MetricsEventDetails.downloadBitrateAverage,
                    downloadBitrateAverage
                )
                downloadBitrate =
                    event.getDetail(MetricsEventDetails.downloadBitrate, downloadBitrate)
                // The value taken from the event replaces the locally accumulated buffering time
                // rather than adding to it.
                bufferedDuration =
                    event.getDetail(MetricsEventDetails.bufferedDuration, bufferedDuration)
                streamBitrate = event.getDetail(MetricsEventDetails.streamBitrate, streamBitrate)
                droppedVideoFrames =
                    event.getDetail(MetricsEventDetails.droppedVideoFrames, droppedVideoFrames)
                totalVideoFrames =
                    event.getDetail(MetricsEventDetails.totalVideoFrames, totalVideoFrames)
                uri = event.getDetail(MetricsEventDetails.uri, uri)
            }

            else -> {
                // Nothing to do
            }
        }
        updateMetadataParameters()
    }

    /**
     * Registers the callback used to request the latest player data.
     */
    override fun attachMetricPlayerDataCallback(
        playerDetailsCallback: MetricPlayerDataCallback
    ) {
        this.playerDetailsCallback = playerDetailsCallback
    }

    override fun updateEventPlayerState(state: PlaybackEventValues) {
        updatePlayerState(state)

        // True marks a state change, which is what lets a new buffering period record its start
        // time.
        updateBufferedDurationIfNeeded(state, state != previousPlayerState)

        // Must be updated after the buffering check, which compares against the previous state.
        previousPlayerState = state
    }

    /**
     * Start Reporting conditions if the event domain is QoE/Qos and the events from related metadata are captured
     */
    override fun canSend(event: Event<MetricsEvent, MetricsEventDetails>): Boolean {
        // The domain must match exactly, including case and slash.
        return event.getDomain() == "QOE/QOS" && isPlaybackStarted && metadata.isNotEmpty()
    }

    /**
     * Requests the latest player data and sends the metrics event to the backend.
     */
    override fun sendEvent(event: Event<MetricsEvent, MetricsEventDetails>) {
        // Passes false so an ongoing buffering period is counted before this send.
        updateBufferedDurationIfNeeded(previousPlayerState, false)

        if (::playerDetailsCallback.isInitialized) {
            // Asks the player for fresh data before the checks; the reply may update metadata
            // through updateMetricEventData.
            playerDetailsCallback.onRequestPlayerData()
        }

        if (!canSend(event)) {
            // Dropped events are not queued or retried later.
            return
        }

        val body: MutableMap<String, Any> = HashMap()
        val name = event.getName(MetricsEvent.Unknown).value
        addCommonParameters(body, event)
        body[KEY_NAME] = name
        addMetadataParameters(body)

        try {
            // An empty event name is never sent to the backend.
            if (!TextUtils.isEmpty(name)) {
                uavProxy.logActivity(name, body)
            }
        } catch (e: Exception) {
            // Send failures are logged and swallowed so the repeating reporter keeps running.
            Log.e(TAG, "Failed to send the event to the backend.", e)
        }
    }

    /**
     * Update metadata parameters with captured player event values.
     */
    override fun updateMetadataParameters() {
        // The double-bang is safe here because the default is a non-null empty string.
        metadata[KEY_APP_SESSION_ID] = Session.appSessionId.get(context, "")!!
        metadata[KEY_SESSION_ID] = Session.playbackSessionId.get(context, "")!!
        metadata[KEY_PLAYBACK_PROGRESS] = playbackProgress.toString()
        metadata[KEY_BITRATE_SELECTED] = selectedBitrate.toString()
        // A null field becomes the literal string "null", not an absent key.
        metadata[KEY_CONTENT_TYPE] = contentType.toString()
        metadata[KEY_CONTENT_SOURCE] = contentSource.toString()
        metadata[KEY_AVAILABLE_BITRATE] = availableBitrates.toString()
        metadata[KEY_BYTES_DOWNLOADED] = bytesDownloaded.toString()
        metadata[KEY_AVERAGE_DOWNLOAD_BITRATE] = downloadBitrateAverage.toString()
        metadata[KEY_DOWNLOAD_BITRATE] = downloadBitrate.toString()
        metadata[KEY_BUFFER_DURATION] = bufferedDuration.toString()
        metadata[KEY_STREAM_BITRATE] = streamBitrate.toString()
        metadata[KEY_DROPPED_VIDEO_FRAMES] = droppedVideoFrames.toString()
        metadata[KEY_TOTAL_VIDEO_FRAMES] = totalVideoFrames.toString()
        metadata[KEY_CONTENT_URI] = uri.toString()
    }

    companion object {
        private val TAG = MetricsEventReporter::class.java.canonicalName
    }

}
