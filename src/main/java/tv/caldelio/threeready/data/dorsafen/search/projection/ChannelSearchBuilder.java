/*
 * Turns a TvChannel into one row of the global search channel cursor. Each value goes at the
 * ordinal of its GlobalSearchChannelProjection column, so the row lines up with the column names
 * that getCursorProjection returns. buildRow and getCursorProjection must keep using the same
 * projection, or values end up under the wrong columns.
 */
package tv.caldelio.threeready.data.dorsafen.search.projection;

import android.content.Intent;
import android.media.tv.TvContract;

import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.search.projection.GlobalSearchChannelProjection;
import tv.caldelio.threeready.data.search.projection.GlobalSearchCursorBuilder;

/**
 * Builder class for global search channels.
 *
 */
public class ChannelSearchBuilder extends GlobalSearchCursorBuilder<TvChannel> {

    @Override
    protected Object[] buildRow(TvChannel channel) {
        // The array is sized from the projection so every column has a slot; a null channel gives
        // a row of all nulls instead of throwing.
        Object[] row = new Object[GlobalSearchChannelProjection.PROJECTION.length];
        if (channel != null) {
            row[GlobalSearchChannelProjection.CARD_IMAGE.ordinal()] = buildCoverUri(channel, GlobalSearchType.Channel, channel.getId());
            row[GlobalSearchChannelProjection.ID.ordinal()] = channel.getId();
            row[GlobalSearchChannelProjection.TITLE.ordinal()] = channel.getName();
            row[GlobalSearchChannelProjection.IS_LIVE.ordinal()] = true;
            row[GlobalSearchChannelProjection.INTENT_ACTION.ordinal()] = Intent.ACTION_VIEW;
            // The channel URI is built with id 0, not the channel's own id; the real id is carried
            // in INTENT_DATA_ID instead.
            row[GlobalSearchChannelProjection.INTENT_DATA.ordinal()] = TvContract.buildChannelUri(0);
            // Encoded as id, -1, then the type name, so channel 12 gives "12/-1/Channel"; the
            // other builders put the minimum age in the middle segment.
            row[GlobalSearchChannelProjection.INTENT_DATA_ID.ordinal()] = channel.getId() + "/" + "-1/" + GlobalSearchType.Channel.name();
            row[GlobalSearchChannelProjection.CONTENT_TYPE.ordinal()] = TvContract.Channels.CONTENT_ITEM_TYPE;
        }
        return row;
    }

    @Override
    protected String[] getCursorProjection() {
        return GlobalSearchChannelProjection.PROJECTION;
    }

    @Override
    protected String getPictureUrl(TvChannel item) {
        // Channels supply no picture URL.
        return null;
    }
}
