package tv.caldelio.threeready.ui.home.presenter.card.app

/**
 * Action to execute when the card will be selected.
 */
interface CardAction {
    /**
     * Do the action associated with the card
     */
    fun doAction()
}
