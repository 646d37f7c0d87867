/*
 * Builds one global search program row from an item that must be both a Broadcast and a
 * ContentItem. The description is a date text that LocaleTimeUtils builds from the broadcast's
 * start and end with the translator and locale settings. When parental control blocks the item,
 * the title becomes the locked text, description and duration are null, and the cover is the
 * locked portrait drawable. Otherwise the cover comes from buildCoverUri, for which getPictureUrl
 * supplies a TvBroadcast's landscape image.
 */
package tv.caldelio.threeready.data.dorsafen.search.projection;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.search.GlobalSearchContract;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.R;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvBroadcast;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.search.projection.GlobalSearchCursorBuilder;
import tv.caldelio.threeready.data.search.projection.GlobalSearchProgramProjection;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Builder class for global search programs.
 *
 */
public class ProgramSearchCursorBuilder extends GlobalSearchCursorBuilder<BaseContentItem> {

    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);

    @Override
    protected Object[] buildRow(BaseContentItem item) {
        Object[] row = new Object[GlobalSearchProgramProjection.PROJECTION.length];

        boolean isBlocked = parentalControlManager.isBlocked(item);

        // The date text is computed even for blocked items and only dropped when the description
        // column is filled; an item that is not a Broadcast throws ClassCastException here.
        String description = LocaleTimeUtils.getDate(((Broadcast) item).getStart(), ((Broadcast) item).getEnd(),
                    Components.get(Translator.class), Components.get(LocaleSettings.class));

        row[GlobalSearchProgramProjection.ID.ordinal()] = item.getId();
        row[GlobalSearchProgramProjection.TITLE.ordinal()] = isBlocked ? Components.get(Translator.class).get("CARDS_TITLE_CONTENT_LOCKED") : item.getTitle();
        row[GlobalSearchProgramProjection.DESCRIPTION.ordinal()] = isBlocked ? null : description;
        row[GlobalSearchProgramProjection.INTENT_DATA.ordinal()] = GlobalSearchContract.Program.CONTENT_URI;
        // The locked cover is the portrait drawable, although the picture URL used for unblocked
        // programs is the landscape image.
        row[GlobalSearchProgramProjection.CARD_IMAGE.ordinal()] = isBlocked ? R.drawable.locked_cover_portrait : buildCoverUri(item, GlobalSearchType.Program, item.getTitle());
        row[GlobalSearchProgramProjection.DURATION.ordinal()] = !isBlocked ? ((ContentItem)item).getDuration() : null;
        // Encoded as id/minimum age/type, so broadcast "b3" rated 12 gives "b3/12/Program"; a null
        // parental rating would throw here.
        row[GlobalSearchProgramProjection.INTENT_DATA_ID.ordinal()] = item.getId() + "/" + item.getParentalRating().getMinimumAge() + "/" + GlobalSearchType.Program.name();

        return row;
    }

    @Override
    protected String getPictureUrl(BaseContentItem item) {
        if(item instanceof  TvBroadcast) {
            TvBroadcast broadcast = (TvBroadcast) item;

            // Only the landscape image is used, with no teaser fallback as in the movie and series
            // builders.
            return broadcast.getImageUrl(Alignment.LANDSCAPE);
        }
        // Items that are not TvBroadcasts supply no picture URL.
        return null;
    }

    @Override
    protected String[] getCursorProjection() {
        return GlobalSearchProgramProjection.PROJECTION;
    }
}
