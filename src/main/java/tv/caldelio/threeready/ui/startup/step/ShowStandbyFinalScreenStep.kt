/*
 * Changes which final screen is shown after standby: a feature flag chooses between home and the
 * player UI. The back stack is still cleared and pending transactions are still flushed.
 */
package tv.caldelio.threeready.ui.startup.step

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.FeatureControl

/**
 * Final startup step after device went into standby.
 */
class ShowStandbyFinalScreenStep: ShowFinalScreenStep() {

    override fun showScreen() {
        navigator.clearBackStackImmediate()
        if (Components.get(FeatureControl::class.java).shouldOpenHomeAfterStandBy()) {
            navigator.showHome()
        } else {
            navigator.showPlayerUI()
        }
        navigator.activity.supportFragmentManager.executePendingTransactions()
    }
}
