/*
 * Pairs a display title with the ParentalRating that a row in the lock content settings list
 * selects.
 */
package tv.caldelio.threeready.ui.settings.model;

import tv.caldelio.threeready.api.pc.model.ParentalRating;

/**
 * Settings lock content item model.
 *
 */
public class LockContentItem implements ISettingsItem {
    private final ParentalRating parentalRating;

    private final String title;

    public LockContentItem(String title, ParentalRating parentalRating) {
        this.title = title;
        this.parentalRating = parentalRating;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public ParentalRating getParentalRating() {
        return parentalRating;
    }

    @Override
    public String getPreferenceGroup() {
        // The group is constant for every instance, so these rows always report the parental
        // control group whatever was passed at construction.
        return "SETTINGS_PARENTAL_CONTROL";
    }
}
