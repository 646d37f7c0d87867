/*
 * Card action holding a navigator and a page id; doAction delegates to a private page-opening
 * method.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app

import tv.caldelio.threeready.ui.generic.navigation.Navigator

/**
 * Action to open a page.
 */
class PageNavigator(private val navigator: Navigator, private val pageId: String) : CardAction {

    override fun doAction() {
        openPageAction()
    }

    private fun openPageAction() {

    }
}
