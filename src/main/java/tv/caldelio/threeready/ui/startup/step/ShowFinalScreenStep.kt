/*
 * Clears the back stack, shows home and flushes pending fragment transactions before finishing.
 * Subclasses override showScreen to choose a different screen.
 */
package tv.caldelio.threeready.ui.startup.step

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.ui.generic.navigation.Navigator

/**
 * Startup step to show the final screen after the whole startup.
 */
open class ShowFinalScreenStep : Step {

    /**
     * Lazy, so the navigator is looked up on first use rather than at construction.
     */
    protected val navigator: Navigator by lazy { Components.get(Navigator::class.java) }

    override fun execute(callback: StepCallback) {
        showScreen()
        callback.onFinished()
    }

    open fun showScreen() {
        navigator.clearBackStackImmediate()
        navigator.showHome()
        navigator.activity.supportFragmentManager.executePendingTransactions()
    }
}
