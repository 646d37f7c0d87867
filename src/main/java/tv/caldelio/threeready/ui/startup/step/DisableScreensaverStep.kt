/*
 * Turns the screensaver off on the current activity's window through the system helper, then
 * finishes at once without waiting on anything.
 */
package tv.caldelio.threeready.ui.startup.step

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.utils.SystemUtils

/**
 * Startup step to disable the screensaver.
 */
class DisableScreensaverStep : Step {
    /**
     * Looked up when the step is constructed, not when it runs.
     */
    private val navigator = Components.get(Navigator::class.java)

    override fun execute(callback: StepCallback) {
        val window = navigator.activity.window
        SystemUtils.disableScreensaver(window)
        callback.onFinished()
    }
}
