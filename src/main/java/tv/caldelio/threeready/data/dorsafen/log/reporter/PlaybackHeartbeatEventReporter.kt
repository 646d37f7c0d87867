/*
 * Sends playback heartbeat activity logs through UavProxy while playback is running.
 * updateMetricEventData keeps the latest heartbeat details in private fields and copies them as
 * strings into the inherited metadata map. sendEvent gates on canSend, then builds parameters from
 * the common fields, the event name and that metadata. The base class drives sendRepeatEvent from
 * its timer and sets or clears state from player states.
 */
package tv.caldelio.threeready.data.dorsafen.log.reporter

import android.content.Context
import android.text.TextUtils
import tv.caldelio.lib.di.Component
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.log.UavProxy
import tv.caldelio.threeready.api.log.model.Event
import tv.caldelio.threeready.api.log.model.PlaybackEventValues
import tv.caldelio.threeready.api.log.model.PlaybackHeartbeatEvent
import tv.caldelio.threeready.api.log.model.PlaybackHeartbeatEventDetails
import tv.caldelio.threeready.api.log.model.Reporter
import tv.caldelio.threeready.data.generic.Session
import tv.caldelio.threeready.data.dorsafen.log.KEY_APP_SESSION_ID
import tv.caldelio.threeready.data.dorsafen.log.KEY_HEARTBEAT_CONTENT_SOURCE
import tv.caldelio.threeready.data.dorsafen.log.KEY_HEARTBEAT_CONTENT_TYPE
import tv.caldelio.threeready.data.dorsafen.log.KEY_HEARTBEAT_EDITORIAL_ID
import tv.caldelio.threeready.data.dorsafen.log.KEY_HEARTBEAT_POSITION
import tv.caldelio.threeready.data.dorsafen.log.KEY_HEARTBEAT_RECORDING_ID
import tv.caldelio.threeready.data.dorsafen.log.KEY_NAME
import tv.caldelio.threeready.data.dorsafen.log.KEY_SESSION_ID

/**
 * Reporter object for event Playback Heartbeat to create UAV Event
 */
class PlaybackHeartbeatEventReporter(private val context: Context): RepeatableEventReporter(context), Reporter<PlaybackHeartbeatEvent, PlaybackHeartbeatEventDetails>, Component {

    companion object {
        private val TAG = PlaybackHeartbeatEventReporter::class.java.canonicalName
    }

    private val uavProxy: UavProxy = Components.get(UavProxy::class.java)

    private var contentSource: String? = null

    private var contentType: String? = null

    private var recordingId: String? = null

    private var position: Long = 0

    private var editorialID: String? = null

    // Stores the details of the heartbeat event in the local metadata values.
    override fun updateMetricEventData(event: Event<PlaybackHeartbeatEvent, PlaybackHeartbeatEventDetails>) {
        when (event.getName(PlaybackHeartbeatEvent.Unknown)) {
            PlaybackHeartbeatEvent.playbackHeartbeat -> {
                // Each detail falls back to the stored value, so a heartbeat lacking a detail
                // keeps the previous one, and the detail-less events from sendRepeatEvent leave
                // the fields unchanged.
                contentSource = event.getDetail(PlaybackHeartbeatEventDetails.contentSource, contentSource)
                contentType = event.getDetail(PlaybackHeartbeatEventDetails.contentType, contentType)
                recordingId = event.getDetail(PlaybackHeartbeatEventDetails.recordingId, recordingId)
                position = event.getDetail(PlaybackHeartbeatEventDetails.position, position)
                editorialID = event.getDetail(PlaybackHeartbeatEventDetails.editorialID, editorialID)
            }
            else -> {
            }
        }

        // Runs for every event name, so metadata emptied by a reset is refilled here, letting
        // canSend pass again.
        updateMetadataParameters()
    }

    /**
     *  Updates the player state of the reporter.
     *
     *  @param state the new playback state, can be null
     *  */
    override fun updateEventPlayerState(state: PlaybackEventValues?) {
        updatePlayerState(state)
    }


    /**
     * The domain must match this exact string, playback must have started, and metadata must be
     * non-empty, which it is only after updateMetadataParameters has run since the last clear.
     */
    override fun canSend(event: Event<PlaybackHeartbeatEvent, PlaybackHeartbeatEventDetails>) =
        event.domain == "Playback.Heartbeat"
                && isPlaybackStarted
                && metadata.isNotEmpty()

    /**
     * sendEvent.
     * @param event --> Playback Heartbeat Event
     * */
    override fun sendEvent(event: Event<PlaybackHeartbeatEvent, PlaybackHeartbeatEventDetails>) {
        if(!canSend(event)){
            return
        }

        val params = HashMap<String, Any>()
        val name = event.name

        // Common fields go in first, then the name, then the whole metadata map under a single
        // key.
        addCommonParameters(params, event)

        params[KEY_NAME] = name

        addMetadataParameters(params)

        try {

            // TextUtils.isEmpty is true for both null and an empty name, so such events are
            // dropped silently.
            if (!TextUtils.isEmpty(name)) {
                uavProxy.logActivity(name, params)
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed, so the repeat timer keeps producing heartbeats.
            Log.e(TAG, "Failed to send the event to the backend.", e)
        }
    }

    /**
     * A getter rather than a stored property because the base class reads it in its own init,
     * before this class's fields are set.
     */
    override val threadName
        get() = "PLAYBACK_HEARTBEAT_THREAD"

    override fun updateMetadataParameters() {
        metadata[KEY_APP_SESSION_ID] = Session.appSessionId.get(context, "")
        metadata[KEY_SESSION_ID] = Session.playbackSessionId.get(context, "")
        // Kotlin's toString on a null String gives the text null, so unset fields are sent as that
        // word.
        metadata[KEY_HEARTBEAT_CONTENT_SOURCE] = contentSource.toString()
        metadata[KEY_HEARTBEAT_CONTENT_TYPE] = contentType.toString()
        metadata[KEY_HEARTBEAT_RECORDING_ID] = recordingId.toString()
        metadata[KEY_HEARTBEAT_POSITION] = position.toString()
        metadata[KEY_HEARTBEAT_EDITORIAL_ID] = editorialID.toString()
    }

    override fun resetLocalMetadataValues() {
        // Also clears the inherited flag, so canSend fails until a start state arrives.
        isPlaybackStarted = false

        contentSource = null

        contentType = null

        recordingId = null

        position = 0

        editorialID = null
    }

    /**
     * Invoked from the base class timer on its handler thread; the event carries only a name.
     */
    override fun sendRepeatEvent() {
        Log.event(Event(PlaybackHeartbeatEvent.playbackHeartbeat))
    }
}
