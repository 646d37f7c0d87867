/*
 * Maps the type of a module item action to the CardAction that carries it out, passing each action
 * only the fields it needs.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app

import tv.caldelio.threeready.api.config.model.module.ModuleItem
import tv.caldelio.threeready.api.config.model.module.ModuleItemAction
import tv.caldelio.threeready.player.PlaybackDetailsManager
import tv.caldelio.threeready.ui.generic.navigation.Navigator

/**
 * Only the companion's static-style factory is used; the class itself holds no state.
 */
class CardActionFactory {
    companion object {
        /**
         * Create the proper action handler based on an module item and action.
         */
        fun createEditorialActionNavigator(
            navigator: Navigator,
            moduleItem: ModuleItem,
            playbackDetailsManager: PlaybackDetailsManager,
            itemAction: ModuleItemAction
        ): CardAction? {
            // PAGE and DYNAMIC_CONTENT_PAGE both build a page navigator from the page id. MODULE
            // and VIEW_ALL_CARD both open the action's module config as a dynamic page.
            when (itemAction.actionType) {
                ModuleItemAction.ModuleItemActionType.PAGE ->
                    return PageNavigator(navigator, itemAction.pageId)
                ModuleItemAction.ModuleItemActionType.DYNAMIC_CONTENT_PAGE ->
                    return PageNavigator(navigator, itemAction.pageId)
                ModuleItemAction.ModuleItemActionType.MENU_TAB ->
                    return MenuTabNavigator(navigator, itemAction.menuTabId)
                // The deep link action receives only the navigator and no data from the item
                // action.
                ModuleItemAction.ModuleItemActionType.DEEP_LINK ->
                    return DeepLinkAction(navigator)
                ModuleItemAction.ModuleItemActionType.ASSET ->
                    return AssetAction(navigator, itemAction.assetId, itemAction.assetType)
                ModuleItemAction.ModuleItemActionType.MODULE ->
                    return CardActionModule(navigator, itemAction.moduleConfig, moduleItem)
                // APPLICATION starts by package name only, while INTENT receives the whole action
                // so it can read the intent fields.
                ModuleItemAction.ModuleItemActionType.APPLICATION ->
                    return ApplicationAction(playbackDetailsManager, itemAction.packageName)
                ModuleItemAction.ModuleItemActionType.INTENT ->
                    return IntentAction(playbackDetailsManager, itemAction)
                ModuleItemAction.ModuleItemActionType.VIEW_ALL_CARD ->
                    return CardActionModule(navigator, itemAction.moduleConfig, moduleItem)
                else -> {}
            }
            // Any other action type yields null, so callers must handle a card that has no action.
            return null
        }
    }
}
