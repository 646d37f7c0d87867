/*
 * Handles Firebase Cloud Messaging events. A new token is registered through ConfigHandler. Each
 * incoming data message is parsed into FCMData. The three EPG or content actions are turned into a
 * broadcast-update intent built by TvService and started as a service. Failures in both paths are
 * logged and not rethrown.
 */
package tv.caldelio.threeready.data.dorsafen.generic.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.json.JSONObject

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.ConfigHandler
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.data.tv.TvService

/**
 * Dorsafen specific implementation of the [FirebaseMessagingService]
 */
class FirebaseTriggeringService : FirebaseMessagingService() {
    val TAG = LogTag.makeTag(FirebaseMessagingService::class.java)

    /**
     * Resolved from Components when the service instance is created.
     */
    var configHandler: ConfigHandler = Components.get(ConfigHandler::class.java)

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Registration runs on the IO scheduler and its callbacks on the main thread; an error is
        // only logged, so nothing here retries it.
        configHandler.registerAppInstance(token)
            // run on MAIN thread
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                Log.all(TAG, "New firebase token registered successfully")
            }, { e ->
                Log.all(TAG, "Error while registering new firebase token: $e", Log.Level.Error)
            })
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.all(TAG, "Message received from firebase: " + message.data)

        try {
            // The data map is first turned into a JSON object string so Gson can match its keys to
            // the SerializedName names; Details goes through FCMActionTypeAdapter.
            val parsed = Gson().fromJson(JSONObject(message.data).toString(), FCMData::class.java)
            Log.all(TAG, "Firebase message parsed: $parsed")

            // Only these three actions trigger a refresh; UNKNOWN, produced by any unmatched
            // Details text, is just logged.
            when (parsed.action) {
                FCMActionType.EPG_UPDATE, FCMActionType.EPG_CHANGE,
                FCMActionType.CONTENT_CHANGE -> handleEpgUpdate(parsed)
                else -> Log.all(
                    TAG,
                    "Action is not known by client application, Please check the notification " +
                            "and send a correct action type"
                )
            }
        } catch (e: Exception) {
            // Catches exceptions from parsing or from starting the service, so a malformed message
            // is logged and dropped.
            Log.all(TAG, "Could not parse the firebase message.", e, Log.Level.Error)
        }

    }

    private fun handleEpgUpdate(fcmData: FCMData) {
        // Start and End arrive in seconds and toLong truncates before scaling, so 1700.9 becomes
        // 1700000 ms; a missing value becomes 0.
        application.startService(
            TvService.buildBroadcastUpdateIntent(
                applicationContext,
                TimeUnit.SECONDS.toMillis(fcmData.start?.toLong() ?: 0),
                TimeUnit.SECONDS.toMillis(fcmData.end?.toLong() ?: 0),
                false,
                true,
                fcmData.channelId // can be null
            )
        )
    }
}
