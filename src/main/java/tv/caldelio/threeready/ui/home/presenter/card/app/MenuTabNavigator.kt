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
        // Opens the tab whose menu id is the requested one, ignoring case as the menu view does;
        // the default tab when no tab has that id.
        val selectedMenu = HomeFragment.SelectedMenu.values().firstOrNull { it.menuId.equals(menuTabId, ignoreCase = true) }
        navigator.showHome(selectedMenu ?: HomeFragment.SelectedMenu.DEFAULT, false)
    }
}
