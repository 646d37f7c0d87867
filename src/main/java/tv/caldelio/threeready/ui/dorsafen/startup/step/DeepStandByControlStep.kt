/*
 * Starts the deep standby step by having the navigator show its screen with the callback; that
 * screen, not execute, finishes the step.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.step

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.ui.dorsafen.generic.navigator.ProjectNavigator

/**
 * Step used for the deep standby init screen.
 * FTI.
 */
class DeepStandByControlStep : Step {
    private val navigator: ProjectNavigator = Components.get(ProjectNavigator::class.java)


    override fun execute(callback: StepCallback) {
        navigator.showDeepStandByControlScreen(callback)
    }
}
