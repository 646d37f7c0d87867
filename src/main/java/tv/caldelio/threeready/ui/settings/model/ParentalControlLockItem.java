/*
 * Wraps a single ParentalRating for the row that opens the lock content page; it does not
 * implement ISettingsItem, so it has no title or group.
 */
package tv.caldelio.threeready.ui.settings.model;

import tv.caldelio.threeready.api.pc.model.ParentalRating;

public class ParentalControlLockItem {

    private ParentalRating mParentalRating;

    public ParentalControlLockItem(ParentalRating parentalRating) {
        mParentalRating = parentalRating;
    }

    public ParentalRating getParentalRating() {
        return mParentalRating;
    }
}
