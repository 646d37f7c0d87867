/*
 * Stores the default channel sort order in the settings, replacing any earlier choice, and
 * finishes the step straight away with no screen or user input.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.step

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.api.tv.TvContract
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.ui.dorsafen.generic.navigator.ProjectNavigator

/**
 * Init step to set the channel list sort order.
 */
class ReorderChannelsStep : Step {
    private val navigator: ProjectNavigator = Components.get(ProjectNavigator::class.java)

    override fun execute(callback: StepCallback) {
        // The write uses the navigator's current activity, so it depends on that activity being
        // available when this step runs.
        Settings.channelSortOrder.put(navigator.activity, TvContract.Channel.DEFAULT_SORT_ORDER)
        callback.onFinished()
    }
}
