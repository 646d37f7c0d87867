package tv.caldelio.threeready.ui.menu.callback;

import tv.caldelio.threeready.api.railsbuilder.model.Template;

/**
 * Listener for menu focus event and focus removal.
 */
public interface MenuFocusListener {
    /**
     * Called when a menu item gets the focus
     * @param model that provides the configuration for the menu item.
     */
    void onItemFocused(Template model);

    /**
     * Called when the focus move away from the menu.
     */
    void onMenuFocusLost();
}
