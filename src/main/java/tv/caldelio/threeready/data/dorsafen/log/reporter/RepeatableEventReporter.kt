/*
 * Repeats an event on a fixed timer for subclass reporters and tracks whether playback is running.
 * Construction starts a HandlerThread whose runnable reposts itself, calling sendRepeatEvent every
 * repeatEventDelay. updatePlayerState turns player states into the isPlaybackStarted flag, clears
 * metadata on end states, quits the thread on backgrounding and rebinds it on the next start
 * state.
 */
package tv.caldelio.threeready.data.dorsafen.log.reporter

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import tv.caldelio.threeready.api.generic.helper.DeviceUtils
import tv.caldelio.threeready.api.generic.helper.TimeUtils
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.log.model.Event
import tv.caldelio.threeready.api.log.model.PlaybackEventValues
import tv.caldelio.threeready.data.generic.Session
import tv.caldelio.threeready.data.dorsafen.log.KEY_ACCOUNT_ID
import tv.caldelio.threeready.data.dorsafen.log.KEY_DEVICE_ID
import tv.caldelio.threeready.data.dorsafen.log.KEY_KEY
import tv.caldelio.threeready.data.dorsafen.log.KEY_METADATA
import tv.caldelio.threeready.data.dorsafen.log.KEY_TIMESTAMP
import tv.caldelio.threeready.data.dorsafen.log.KEY_USER_ID
import java.util.HashMap
import java.util.concurrent.TimeUnit

abstract class RepeatableEventReporter(private val context: Context) {

    companion object {
        private val TAG = RepeatableEventReporter::class.java.canonicalName
    }

    private var handlerThread: HandlerThread? = null

    // Handler which posts the repeated events on the handler thread.
    private var repeatEventHandler: Handler? = null

    protected open val repeatEventDelay = TimeUnit.SECONDS.toMillis(30)

    protected abstract val threadName: String

    protected var isPlaybackStarted: Boolean = false

    // Metadata map which holds values sent to the backend.
    protected val metadata: MutableMap<String, String> = HashMap()

    /**
     * Read once at construction and sent as the device id of every event.
     */
    private val casNumber = DeviceUtils.getSystemProperty("persist.vendor.dorsafen.casn")

    /**
     * Runs during construction, so overrides of threadName and repeatEventDelay must not rely on
     * subclass fields, which are not yet set.
     */
    init {
        bindThread()
        repeatSendMetrics()
    }

    private fun bindThread() {
        // Create a new handler thread.
        handlerThread = HandlerThread(threadName).apply {
            start()
        }
        // Bind a handler to the thread.
        handlerThread?.let {
            repeatEventHandler = Handler(it.looper)
        }
    }

    /**
     * The delay is read once; each run sends one event and reposts itself, so with the default 30
     * 000 ms events go out at 30 s, 60 s, 90 s until the looper quits.
     */
    private fun repeatSendMetrics() {
        val delay = repeatEventDelay
        repeatEventHandler?.postDelayed(object : Runnable {
            override fun run() {
                sendRepeatEvent()
                repeatEventHandler?.postDelayed(this, delay)
            }
        }, delay)
    }

    protected abstract fun sendRepeatEvent()

    /**
     * Clears the shared map, then lets the subclass reset its own fields.
     */
    private fun resetMetadataValues() {
        metadata.clear()
        resetLocalMetadataValues()
    }

    /**
     *  addCommonParameters to the event data.
     *  */
    protected fun addCommonParameters(params: MutableMap<String, Any>, event: Event<*, *>) {
        //This is common for all events hence only added here to avoid duplication.
        val accountId = Session.accountId.get(context, "")
        params[KEY_ACCOUNT_ID] = accountId.orEmpty()
        // User id and key are always sent as empty strings.
        params[KEY_USER_ID] = ""
        params[KEY_DEVICE_ID] = casNumber
        params[KEY_KEY] = ""
        params[KEY_TIMESTAMP] = TimeUtils.formatISO8601(event.timestamp)
    }

    /**
     *  addMetadataParameters.
     *  */
    protected fun addMetadataParameters(params: MutableMap<String, Any>) {
        updateMetadataParameters()
        // The map itself is stored, not a copy, so later metadata changes also show in these
        // params.
        params[KEY_METADATA] = metadata
    }

    /**
     *  updateMetadataParameters.
     *  */
    protected abstract fun updateMetadataParameters()

    /**
     * resetLocalMetadataValues.
     *  */
    protected abstract fun resetLocalMetadataValues()

    /**
     *  Updates the playback started flag and the repeat thread from the player state.
     *  @param state --> playback state
     *  */
    protected fun updatePlayerState(state: PlaybackEventValues?) {
        // A null state changes nothing and is only logged.
        state?.let {
            when (it) {
                PlaybackEventValues.PLAYBACK_START_RESOLVED, PlaybackEventValues.PLAYBACK_STARTED,
                PlaybackEventValues.STATE_BUFFERING -> {
                    isPlaybackStarted = true
                    // Rebinds only after onDestroy nulled the thread, so repeated start states do
                    // not stack timers.
                    if (handlerThread == null) {
                        bindThread()
                        repeatSendMetrics()
                    }
                }
                // End states wipe metadata and subclass fields, but the timer keeps running.
                PlaybackEventValues.PLAYBACK_ENDED, PlaybackEventValues.PLAYBACK_STOPPED,
                PlaybackEventValues.PLAYBACK_FAILED, PlaybackEventValues.GENERIC_PLAYER_ERROR ,
                PlaybackEventValues.PLAYBACK_UNAVAILABLE -> {
                    resetMetadataValues()
                    isPlaybackStarted = false
                }
                // Backgrounding stops the timer but keeps metadata, so the next start state
                // resumes with the old values.
                PlaybackEventValues.APP_IN_BACKGROUND -> {
                    isPlaybackStarted = false
                    onDestroy()
                }
                else -> {
                }
            }
        }
        Log.d(TAG, "isPlaybackStarted $isPlaybackStarted from state $state")
    }

    private fun onDestroy() {
        // quitSafely drops pending delayed messages, which ends the repeat loop.
        handlerThread?.quitSafely()
        handlerThread = null
    }
}
