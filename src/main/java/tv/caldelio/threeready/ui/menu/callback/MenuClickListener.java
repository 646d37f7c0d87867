package tv.caldelio.threeready.ui.menu.callback;

import tv.caldelio.threeready.api.railsbuilder.model.Template;

/**
 * An interface that defines methods for the action handlers of the menu items
 *
 */
public interface MenuClickListener {

    void onSettingsIconClick();

    void onNotificationIconClick();

    void onSearchIconClick();

    void onBackIconClick();

    /**
     * Passes the template of the clicked list item, after the menu view has already marked it as
     * selected.
     */
    void onMenuItemClick(Template model);
}
