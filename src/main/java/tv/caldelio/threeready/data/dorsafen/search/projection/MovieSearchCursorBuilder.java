/*
 * Builds one global search movie row from a content item, asking the parental control manager
 * first. A blocked item gets a translated locked title, the local locked portrait cover and null
 * description, duration and year. An unblocked item shows its own data, with the cover built from
 * getPictureUrl. That method prefers a VOD item's portrait image, falls back to its teaser, and
 * uses the portrait image for broadcasts. Values are placed by GlobalSearchMovieProjection
 * ordinals, matching getCursorProjection.
 */
package tv.caldelio.threeready.data.dorsafen.search.projection;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.search.GlobalSearchContract;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.data.R;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvBroadcast;
import tv.caldelio.threeready.data.dorsafen.vod.model.ProjectVodItem;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.search.projection.GlobalSearchCursorBuilder;
import tv.caldelio.threeready.data.search.projection.GlobalSearchMovieProjection;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Builder class for global search movies / VOD programs.
 *
 */
public class MovieSearchCursorBuilder extends GlobalSearchCursorBuilder<BaseContentItem> {

    /**
     * Looked up once from the component registry when the builder is created.
     */
    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);

    @Override
    protected Object[] buildRow(BaseContentItem item) {
        Object[] row = new Object[GlobalSearchMovieProjection.PROJECTION.length];

        // Every locked or unlocked choice below depends on this flag, so it is computed before any
        // column is filled.
        boolean isBlocked = parentalControlManager.isBlocked(item);
        String description = null;
        String releaseYear = null;

        if (!isBlocked) {
            // The description column gets the release year, not a text description. The item must
            // be a ContentItem, or the cast throws ClassCastException.
            description = ((ContentItem)item).getReleaseYear();
            releaseYear = description;
        }

        row[GlobalSearchMovieProjection.ID.ordinal()] = item.getId();
        // A blocked title is replaced by the translation of the locked-content key, so the real
        // title is never put in the row.
        row[GlobalSearchMovieProjection.TITLE.ordinal()] = isBlocked ? Components.get(Translator.class).get("CARDS_TITLE_CONTENT_LOCKED") : item.getTitle();
        row[GlobalSearchMovieProjection.DESCRIPTION.ordinal()] = description;
        row[GlobalSearchMovieProjection.INTENT_DATA.ordinal()] = GlobalSearchContract.Movie.CONTENT_URI;
        // Blocked items carry a drawable resource id in this column instead of a cover URI.
        row[GlobalSearchMovieProjection.CARD_IMAGE.ordinal()] = isBlocked ? R.drawable.locked_cover_portrait : buildCoverUri(item, GlobalSearchType.Movie, item.getTitle());
        row[GlobalSearchMovieProjection.DURATION.ordinal()] = !isBlocked ? ((ContentItem)item).getDuration() : null;
        row[GlobalSearchMovieProjection.RELEASE_YEAR.ordinal()] = releaseYear;
        // Encoded as id/minimum age/type, so item "m7" rated 16 gives "m7/16/Movie". The parental
        // rating must not be null, and the age is written even for blocked items.
        row[GlobalSearchMovieProjection.INTENT_DATA_ID.ordinal()] = item.getId() + "/" + item.getParentalRating().getMinimumAge() + "/" + GlobalSearchType.Movie.name();

        return row;
    }

    @Override
    protected String getPictureUrl(BaseContentItem item) {
        if (item instanceof ProjectVodItem) {
            ProjectVodItem vodItem = (ProjectVodItem) item;
            String imageUrl = vodItem.getImageUrl(Alignment.PORTRAIT);
            String teaser = vodItem.getImageUrl(Alignment.TEASER);

            // An empty portrait URL falls back to the teaser image.
            return !imageUrl.equals("") ? imageUrl : teaser;
        } else if (item instanceof TvBroadcast) {
            TvBroadcast broadcast = (TvBroadcast) item;

            return broadcast.getImageUrl(Alignment.PORTRAIT);
        }

        // Any other item type supplies no picture URL.
        return null;
    }

    @Override
    protected String[] getCursorProjection() {
        return GlobalSearchMovieProjection.PROJECTION;
    }
}
