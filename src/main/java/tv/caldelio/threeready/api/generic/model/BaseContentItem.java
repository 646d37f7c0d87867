package tv.caldelio.threeready.api.generic.model;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.Objects;

import tv.caldelio.threeready.api.pc.model.ParentalRating;

/**
 * Common Base interface for content items.
 *
 */
public interface BaseContentItem extends Parcelable {
    /**
     * @return A unique identifier for the content item. This identifier is optional,
     * but when is given it needs to be unique within the context of the content.
     */
    String getId();

    /**
     * @return Title for the content.
     */
    String getTitle();

    /**
     * @return Parental rating with age restriction if any.
     */
    ParentalRating getParentalRating();

    /**
     * @param lastUpdated Time of the update that stores the content item.
     *
     * @return Content values to save the content item in the database.
     */
    ContentValues toContentValues(long lastUpdated);

    /**
     * @param other Other object to check.
     * @return True if the given object is a ContentItem and has the same id as this one.
     */
    default boolean equalsById(BaseContentItem other) {
        // Two items whose ids are both null count as equal, since Objects.equals treats null equal
        // to null.
        return other != null && Objects.equals(getId(), other.getId());
    }
}
