package tv.caldelio.threeready.ui.settings.listener;

import tv.caldelio.threeready.ui.settings.model.ISettingsItem;

/**
 * Receives the settings item the user clicked on.
 */
public interface ItemClickListener {

    /**
     * Handle item click, by the given item.
     * @param item which was clicked on.
     */
    void onItemClick(ISettingsItem item);
}
