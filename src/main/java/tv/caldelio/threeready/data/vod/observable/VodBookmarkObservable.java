/*
 * Builds the resume bookmark for a single content item, or null when there is nothing to resume.
 * The position comes from the base class for this item's id.
 */
package tv.caldelio.threeready.data.vod.observable;

import android.content.Context;

import java.io.IOException;

import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.observable.BaseBookmarkObservable;

/**
 * VOD bookmark observable implementation.
 */
public class VodBookmarkObservable extends BaseBookmarkObservable<Bookmark<ContentItem>> {

    private final ContentItem item;

    public VodBookmarkObservable(Context context, ContentItem item) {
        super(context);

        this.item = item;
    }

    @Override
    protected Bookmark<ContentItem> getBookmark() throws IOException {
        // Return null if the entity is null or
        // Vod is not rented now so no position saved, just 0 is returned
        if (item == null || item instanceof VodItem && !((VodItem) item).isEntitled()) {
            return null;
        }

        // Reached only with a non-null item that is either not a VodItem or an entitled VodItem.
        // Because && binds tighter than ||, the entitlement test above applies to VodItem
        // instances only.
        long position = getBookmarkPosition();
        // A position of 0 or below means there is no saved progress, so the method returns null
        // rather than a bookmark at the start.
        if (position <= 0) {
            return null;
        }

        return new Bookmark<>(item, item.getDuration(), position);
    }

    @Override
    protected String getItemId() {
        return item != null ? item.getId() : null;
    }

    @Override
    protected ContentItem getItem() {
        return item;
    }
}
