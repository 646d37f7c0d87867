/*
 * Serves TV data from two in-memory caches, one for channels and one for the broadcast now running
 * per channel, and from direct content resolver queries and writes. Playback options are filtered
 * by connectivity flags built into a SQL selection. Channel order is read from the channel list
 * and written back in one bulk replace. TIF channels from the middleware are copied into the
 * playback option table. Broadcast coverage per channel is summed over an interval to find EPG
 * gaps. The channel memory lookups return null until initCacheComponents has run and its
 * background load has finished.
 */
package tv.caldelio.threeready.data.dorsafen.tv;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.helper.TimerLog;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TifChannel;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.tv.BaseTvCacheProxy;
import tv.caldelio.threeready.data.tv.observable.ProjectNowBroadcastCache;
import tv.caldelio.threeready.data.tv.projections.ChannelPlaybackTypesProjection;

/**
 * Dorsafen cache proxy combining in-memory channel and now-broadcast caches with DB queries for
 * playback options, channel order and EPG gaps.
 */
public class ProjectTvCacheProxy extends BaseTvCacheProxy {
    private static final String TAG = LogTag.makeTag(ProjectTvCacheProxy.class);

    /**
     * Both collaborators are looked up from the component registry once, when the proxy is
     * constructed.
     */
    protected final LocalConfig localConfig = Components.get(LocalConfig.class);
    protected final MwProxy mwProxy = Components.get(MwProxy.class);

    private final ProjectTvChannelCache tvChannelCache = new ProjectTvChannelCache();
    private final ProjectNowBroadcastCache broadcastCache = new ProjectNowBroadcastCache();

    public ProjectTvCacheProxy(Application app) {
        super(app);
    }

    @Override
    public void initCacheComponents() {
        // The channel cache loads asynchronously, so this call returns before its map is filled.
        tvChannelCache.initCache(app);
        broadcastCache.initCache(app);
    }

    @Override
    public void reInitNowBroadcastCache() {
        // Reloads only the now-broadcast cache; the channel map is left as it is.
        broadcastCache.initCache(app);
    }

    @Override
    public TvChannel getChannelFromMemoryCache(String channelId) {
        return tvChannelCache.getChannel(channelId);
    }

    @Override
    public Broadcast getNowBroadcastFromMemoryCache(String channelId) {
        return broadcastCache.getNowBroadcastByChannelId(channelId);
    }

    @Override
    public boolean isNowBroadcastMapEmpty() {
        return broadcastCache.isNowBroadcastMapEmpty();
    }

    /**
     * Get the available playback options of a channel.
     *
     * @param channelId       The id of the channel.
     * @param onlyChannels    True to query only the playback option for channel streaming.
     * @param onlyAvailable   True to query only the currently available playback options.
     *                        False to get all of them.
     * @param hasInternet     True if the internet is enabled on the device.
     * @param hasCableConnect True if the cable is connected to the device.
     * @return The playback option types available for the channel.
     */
    @Override
    public List<PlaybackOptionType> getChannelPlaybackOptions(String channelId, boolean onlyChannels, boolean onlyAvailable, boolean hasInternet, boolean hasCableConnect) {
        long time = System.nanoTime();

        StringBuilder selection = new StringBuilder();
        selection.append("channel_id").append("=?");
        // Only channelId is bound through a placeholder; the type filters appended below are
        // written into the selection text by buildValueBinding.
        String[] args = {channelId};

        // Ordinals of types to exclude. For example, onlyAvailable with no internet, cable
        // connected and onlyChannels set collects DvbT, Iptv, Ott and App.
        List<Integer> unsupportedTypeList = new ArrayList<>();

        // Filter cable by state.
        if (onlyAvailable) {
            if (!hasCableConnect) {
                unsupportedTypeList.add(PlaybackOptionType.DvbC.ordinal());
            }

            // DvbT is excluded whenever onlyAvailable is set, whatever the other flags say.
            unsupportedTypeList.add(PlaybackOptionType.DvbT.ordinal());

            if (!hasInternet) {
                unsupportedTypeList.add(PlaybackOptionType.Iptv.ordinal());
                unsupportedTypeList.add(PlaybackOptionType.Ott.ordinal());
            }
        }

        // Filter for streaming app.
        if (onlyChannels) {
            unsupportedTypeList.add(PlaybackOptionType.App.ordinal());
        }

        // With onlyAvailable and onlyChannels both false the list is empty and no type filter is
        // added, so every type stays eligible.
        if (unsupportedTypeList.size() > 0) {
            selection.append(" AND ")
                    .append(SqlUtils.buildValueBinding("playback_type", SqlUtils.Operations.NOT_IN.getValue(), ArrayUtils.toPrimitiveArray(unsupportedTypeList)));
        }

        Cursor cursor = null;
        // Starts as an empty list so the log in the finally block can read a size even when the
        // query throws.
        List<PlaybackOptionType> result = Collections.emptyList();

        try {
            // Keep only options with a TIF input, or OTT and app options.
            selection.append(" AND (").append("tif_input_id").append(" IS NOT NULL")
                    .append(" OR ").append(SqlUtils.buildValueBinding("playback_type", SqlUtils.Operations.IN.getValue(),
                            PlaybackOptionType.Ott.ordinal(), PlaybackOptionType.App.ordinal()))
                    .append(")");

            // Rows come back sorted by order_index, which updatePlaybackOptions fills from each
            // type's priority, so the list is ordered by preference.
            cursor = app.getContentResolver().query(TvContract.PlaybackOption.CONTENT_URI, ChannelPlaybackTypesProjection.PROJECTION,
                    selection.toString(), args, "order_index");

            result = ChannelPlaybackTypesProjection.fromCursor(cursor);
        } finally {
            // Runs even if the query throws; the exception still propagates after the cursor is
            // closed and the call is logged.
            FileUtils.closeSafe(cursor);

            Log.v(TAG, "Queried " + result.size() + " PlaybackOptions for channelId[" + channelId + "],onlyChannels[" + onlyChannels + "],onlyAvailable[" + onlyAvailable
                    + "],hasInternet[" + hasInternet + "],hasCableConnected[" + hasCableConnect + "] in " + TimeUtils.nanoDeltaMillis(time) + " ms");
        }

        return result;
    }

    /**
     * Get the order of all channels.
     *
     * @return A map with channel id and order
     */
    @Override
    public Map<String, Integer> getChannelOrder() {
        // Maps each channel id to its My List order; a duplicate id would keep only the last
        // channel's value.
        List<TvChannel> channels = getChannels();
        Map<String, Integer> channelOrder = new HashMap<>();
        for (TvChannel channel : channels) {
            channelOrder.put(channel.getId(), channel.getMyListOrder());
        }
        return channelOrder;
    }

    /**
     * Save the new order of the channels in the DB.
     *
     * @param newOrder map of new channel order values.
     */
    @Override
    public void saveChannelOrder(Map<String, Integer> newOrder) {
        saveMyListOrder(newOrder);
    }

    /**
     * Reset the channel order to the default state.
     */
    @Override
    public void resetChannelOrder() {
        // Passing null makes saveMyListOrder renumber channels from their channel numbers instead
        // of a supplied map.
        saveMyListOrder(null);
    }

    private void saveMyListOrder(Map<String, Integer> newOrder) {
        List<TvChannel> allChannels = getChannels();
        if (newOrder == null) {
            // On reset, channels are sorted by number and get their position plus one. For
            // example, numbers 5, 2 and 9 get orders 2, 1 and 3.
            allChannels.sort(Comparator.comparingInt(TvChannel::getNumber));
        }

        // One timestamp is shared by every row and passed to bulkReplace along with them.
        long lastUpdated = System.currentTimeMillis();
        List<ContentValues> items = new ArrayList<>();

        for (int i = 0; i < allChannels.size(); i++) {
            TvChannel channel = allChannels.get(i);
            // With a map, every channel id must be present: a missing entry unboxes null and
            // throws.
            int order = newOrder != null ? newOrder.get(channel.getId()) : i + 1;
            // The channel's TIF id and TIF type are written back unchanged; only the order value
            // is new.
            items.add(channel.toContentValues(lastUpdated, channel.getTifChannelId(), order, channel.getTifChannelType()));
        }

        ContentResolver resolver = app.getContentResolver();
        SqlUtils.bulkReplace(resolver, TvContract.Channel.CONTENT_URI, lastUpdated, items);
    }

    @Override
    public void updatePlaybackOptions(boolean isRefresh) {
        TimerLog timer = new TimerLog(TAG);
        try {
            Log.d(TAG, "Update PlaybackOptions with data from TIF");
            List<TifChannel> tifChannels = mwProxy.getTifChannels();
            List<ContentValues> contentValues = new ArrayList<>(tifChannels.size());
            long timestamp = System.currentTimeMillis();

            for (TifChannel tifChannel : tifChannels) {
                ContentValues cv = new ContentValues();
                // The TIF channel id fills both channel_id and tif_channel_id, so each option row
                // is keyed by the TIF channel.
                cv.put("channel_id", tifChannel.getId());
                cv.put("tif_channel_id", tifChannel.getId());
                cv.put("tif_input_id", tifChannel.getInputId());
                cv.put("playback_type", tifChannel.getPlaybackOptionType().ordinal());
                // The type's priority becomes the sort key used by getChannelPlaybackOptions.
                cv.put("order_index", tifChannel.getPlaybackOptionType().priority);
                cv.put("last_updated", timestamp);

                contentValues.add(cv);
            }
            timer.d("Prepared ContentValues for " + contentValues.size() + " PlaybackOptions");

            final ContentResolver contentResolver = app.getContentResolver();

            // Selects the stale DVB playback options.
            String whereClause = TvContract.PlaybackOption.TABLE_NAME + ".last_updated<" + timestamp +
                    " AND " + TvContract.PlaybackOption.TABLE_NAME + ".playback_type" +
                    " IN (" + PlaybackOptionType.DvbC.ordinal() + "," + PlaybackOptionType.DvbT.ordinal() + ")";

            // Channel observers are notified only when bulkReplace reports a positive count.
            if (SqlUtils.bulkReplace(contentResolver, TvContract.PlaybackOption.CONTENT_URI,
                    whereClause, contentValues) > 0) {

                Log.v(TAG, "Notify change on " + TvContract.Channel.CONTENT_URI);
                contentResolver.notifyChange(TvContract.Channel.CONTENT_URI, null);
            }
            timer.d("Saved " + contentValues.size() + " PlaybackOptions");
        } catch (Exception e) {
            // Any failure, including from the middleware, is logged and swallowed, so callers get
            // no signal that the update failed.
            Log.e(TAG, "Failed to update PlaybackOptions", e);
        }
    }

    /**
     * Search in the broadcast table in the db for gaps between the given time interval.
     */
    @Override
    public boolean detectBroadcastGapsInDB(long intervalStart, long intervalEnd, String... channelIds) {
        // Clips each broadcast to the interval and sums the overlaps per channel. For an interval
        // of 1000 to 2000, broadcasts 900 to 1500 and 1500 to 2100 contribute 500 each, giving
        // 1000, the full length.
        String countStatement = "SUM(MIN(" + intervalEnd + "," + TvContract.Broadcast.TABLE_NAME + ".end"
                + ") - MAX(" + intervalStart + "," + TvContract.Broadcast.TABLE_NAME + ".start))";

        String projection[] = new String[]{
                TvContract.Channel.TABLE_NAME + ".channel_id",
                countStatement
        };
        Log.d(TAG, "detectBroadcastGapsInDB: projection = " + projection[1]);
        Cursor cursor = null;
        try {
            // The first argument is the current time minus the configured EPG cache update period
            // in milliseconds; the interval and channel ids follow.
            Uri uri = TvContract.buildBroadcastForCacheStatusUri(
                    System.currentTimeMillis() - localConfig.getCacheSettings().getEpgCacheUpdate(TimeUnit.MILLISECONDS), intervalStart, intervalEnd, channelIds);
            cursor = app.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Any channel whose summed coverage differs from the interval length counts as
                    // a gap, whether the sum is short or, for overlapping broadcasts, too long.
                    if (cursor.getInt(1) != intervalEnd - intervalStart) {
                        return true;
                    }
                } while (cursor.moveToNext());
            } else {
                // No data for the interval counts as a gap.
                return true;
            }
        } catch (Exception ex) {
            Log.d(TAG, "Failed to detect broadcast gaps in db.", ex);
            // A failed query is treated like a gap.
            return true;
        } finally {
            FileUtils.closeSafe(cursor);
        }

        // Reached only when every returned channel row covered the interval exactly.
        return false;
    }

}
