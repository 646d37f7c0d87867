/*
 * Hands the step to the cable connection screen shown by the navigator; that screen receives the
 * callback and ends the step, so execute returns unfinished.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.step

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.ui.dorsafen.generic.navigator.ProjectNavigator

/**
 * Step used for the DVB-C config.
 * FTI.
 */
class ScanningStep : Step {
    private val navigator: ProjectNavigator = Components.get(ProjectNavigator::class.java)

    override fun execute(callback: StepCallback) {
        navigator.showConnectDvbCableScreen(callback)
    }
}
