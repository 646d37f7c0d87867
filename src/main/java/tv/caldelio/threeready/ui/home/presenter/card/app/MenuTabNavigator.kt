package tv.caldelio.threeready.ui.home.presenter.card.app

import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.home.fragment.HomeFragment

/**
 * Action to open a menu tab.
 */
class MenuTabNavigator(private val navigator: Navigator, private val menuTabId: String) : CardAction {

    override fun doAction() {
        openMenuTab()
    }

    private fun openMenuTab() {
        // Always opens the default home tab; the stored menu tab id is not read.
        navigator.showHome(HomeFragment.SelectedMenu.DEFAULT, false)
    }
}
