/*
 * Fades out the content overlay when the home screen gets no user interaction for ten seconds, and
 * does so at most once until the next reset. The host forwards lifecycle and input calls to it:
 * onResume starts the inactivity detector, onPause and a timeout stop it, and onUserInteraction
 * flags the interaction. onCreate must have fetched the Navigator before the timeout fires,
 * otherwise the fade-out is skipped.
 */
package tv.caldelio.threeready.ui.home.fragment

import java.util.concurrent.TimeUnit

import tv.caldelio.lib.di.Component
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.utils.UserInactivityDetector
import tv.caldelio.threeready.ui.startup.types.FlowType

/**
 * Utility class to handle the event the user does not interact with the Homescreen after 10 seconds.
 */
class HomeScreenTimeoutManager : Component {
    private var didHomeScreenTimeOut: Boolean = false
    var didUserInteract: Boolean = false
    var flowType: FlowType? = null
    private lateinit var navigator: Navigator

    /**
     * The fade happens only if no timeout has run yet, the startup flow is not one of the two
     * offline types, and the user has not interacted.
     */
    private fun shouldTimeout(): Boolean {
        return !didHomeScreenTimeOut &&
               flowType != FlowType.NoInternetOffline &&
               flowType != FlowType.NoAuthenticatedOffline &&
               !didUserInteract
    }

    private val interactionListener = object :UserInactivityDetector.InteractionListener {
        override fun onNoInteraction() {
            if (shouldTimeout()) {
                Log.d(TAG, "Starting HomeScreen Timeout")
                if (::navigator.isInitialized) {
                    navigator.hideContentOverlayWithFadeOut()
                }
            }
            // The detector is stopped and the flag is set even when the fade was skipped, so
            // onResume will not restart the detector until reset clears the flag.
            userInactivityDetector.stop()
            didHomeScreenTimeOut = true
        }
    }

    /**
     * This is declared after interactionListener because Kotlin runs property initializers in
     * declaration order; declared earlier, it would receive a null listener.
     */
    private var userInactivityDetector: UserInactivityDetector = UserInactivityDetector(
        HOME_SCREEN_TIMEOUT,
        interactionListener
    )

    fun onStartupFlowStart(type: FlowType) {
        flowType = type
        reset()
    }

    /**
     * This only clears the flags; the detector starts again on the next onResume.
     */
    fun reset() {
        didUserInteract = false
        didHomeScreenTimeOut = false
    }

    fun onCreate() {
        navigator = Components.get(Navigator::class.java)
    }

    fun onResume() {
        if (!didHomeScreenTimeOut) {
            userInactivityDetector.start()
        }
    }

    fun onPause() {
        userInactivityDetector.stop()
    }

    fun onUserInteraction() {
        didUserInteract = true
        userInactivityDetector.onInteraction()
    }

    companion object {
        private val TAG = LogTag.makeTag(HomeScreenTimeoutManager::class.java)
        val HOME_SCREEN_TIMEOUT = TimeUnit.SECONDS.toMillis(10)
    }
}
