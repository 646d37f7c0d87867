package tv.caldelio.threeready.ui.home.presenter.card.app

import tv.caldelio.threeready.ui.generic.navigation.Navigator

/**
 * Action for a deep link card.
 */
class DeepLinkAction(private val navigator: Navigator) : CardAction {

    /**
     * Currently does nothing when the card is clicked.
     */
    override fun doAction() {

    }
}
