/*
 * Builds one global search series row from a content item, asking the parental control manager
 * whether to hide its data. A blocked series gets a translated locked title, null description and
 * year, and the locked landscape drawable. An unblocked one shows its text description, release
 * year and a cover built from getPictureUrl. That method prefers a VOD item's landscape image and
 * falls back to its teaser. Values are placed by GlobalSearchSeriesProjection ordinals, matching
 * getCursorProjection.
 */
package tv.caldelio.threeready.data.dorsafen.search.projection;

import android.text.TextUtils;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.search.GlobalSearchContract;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.data.dorsafen.R;
import tv.caldelio.threeready.data.dorsafen.vod.model.ProjectVodItem;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.search.projection.GlobalSearchCursorBuilder;
import tv.caldelio.threeready.data.search.projection.GlobalSearchSeriesProjection;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Builder class for global search series.
 *
 */
public class SeriesSearchCursorBuilder extends GlobalSearchCursorBuilder<BaseContentItem> {

    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);

    @Override
    protected Object[] buildRow(BaseContentItem item) {
        // Every locked or unlocked choice below depends on this flag, so it is computed first.
        boolean isBlocked = parentalControlManager.isBlocked(item);
        String description = null;
        String releaseYear = null;
        if (!isBlocked) {
            // Unlike the movie builder, the description here is the item's real description text.
            // The item must be a ContentItem, or the casts throw ClassCastException.
            description = ((ContentItem)item).getDescription();
            releaseYear = ((ContentItem) item).getReleaseYear();
        }

        Object[] row = new Object[GlobalSearchSeriesProjection.PROJECTION.length];
        row[GlobalSearchSeriesProjection.ID.ordinal()] = item.getId();
        row[GlobalSearchSeriesProjection.TITLE.ordinal()] = isBlocked ? Components.get(Translator.class).get("CARDS_TITLE_CONTENT_LOCKED") : item.getTitle();
        row[GlobalSearchSeriesProjection.DESCRIPTION.ordinal()] = description;
        row[GlobalSearchSeriesProjection.INTENT_DATA.ordinal()] = GlobalSearchContract.Series.CONTENT_URI;
        row[GlobalSearchSeriesProjection.RELEASE_YEAR.ordinal()] = releaseYear;
        // Encoded as id/minimum age/type, so series "s4" rated 6 gives "s4/6/Series"; the age is
        // written even for blocked items.
        row[GlobalSearchSeriesProjection.INTENT_DATA_ID.ordinal()] = item.getId() + "/" + item.getParentalRating().getMinimumAge() + "/" + GlobalSearchType.Series.name();

        // This R is the dorsafen module's resource class, not the data module's used by the other
        // builders.
        row[GlobalSearchSeriesProjection.CARD_IMAGE.ordinal()] = isBlocked ? R.drawable.locked_cover_landscape : buildCoverUri(item, GlobalSearchType.Series, item.getTitle());

        return row;
    }

    @Override
    protected String getPictureUrl(BaseContentItem item) {
        if (item instanceof  ProjectVodItem) {
            ProjectVodItem vodItem = (ProjectVodItem) item;
            String imageUrl = vodItem.getImageUrl(Alignment.LANDSCAPE);
            String teaser = vodItem.getImageUrl(Alignment.TEASER);

            // TextUtils.isEmpty treats both null and "" as missing, so either case falls back to
            // the teaser image.
            return !TextUtils.isEmpty(imageUrl) ? imageUrl : teaser;
        }

        // Items that are not ProjectVodItems supply no picture URL.
        return null;
    }

    @Override
    protected String[] getCursorProjection() {
        return GlobalSearchSeriesProjection.PROJECTION;
    }
}
