/*
 * Hides the player view by setting its visibility to GONE through the navigator, then finishes
 * immediately.
 */
package tv.caldelio.threeready.ui.startup.step

import android.view.View
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.generic.helper.LogTag
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.ui.generic.navigation.Navigator

class HidePlayerStep : Step {
    companion object {
        val TAG = LogTag.makeTag(HidePlayerStep::class.java)
    }

    override fun execute(callback: StepCallback) {
        // Unlike the screensaver steps, this step fetches the navigator on each run rather than
        // when the step is built.
        val navigator = Components.get(Navigator::class.java)
        navigator.setPlayerVisibility(View.GONE)
        callback.onFinished()
    }
}
