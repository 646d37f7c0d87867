/*
 * Stores TV channel lineups and EPG broadcast data in a content provider through the
 * ContentResolver, and reads them back as model objects. Writes stamp every row with one
 * last-updated time and hand the rows to SqlUtils.bulkReplace. Reads build SQL selection and sort
 * strings, pass them to resolver.query, and turn the cursor into models through the projection
 * helpers. The channel sort order stored in Settings.channelSortOrder (see getSortOrder) drives
 * most channel queries and the position lookups. Broadcast lists read by time or channel are
 * enriched by two follow-up queries, technicals first and then links, both keyed by broadcast id.
 */
package tv.caldelio.threeready.data.tv;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.CacheMethods;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.helper.ArrayUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Link;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.search.model.SearchTerm;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastTechnical;
import tv.caldelio.threeready.api.tv.model.ChannelBroadcast;
import tv.caldelio.threeready.api.tv.model.ChannelMapping;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TifChannel;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.tv.model.BroadcastDBModel;
import tv.caldelio.threeready.data.tv.projections.BroadcastProjection;
import tv.caldelio.threeready.data.tv.projections.BroadcastTechnicalProjection;
import tv.caldelio.threeready.data.tv.projections.ChannelProjection;
import tv.caldelio.threeready.data.tv.projections.LinkProjection;

/**
 * Proxy class for querying and updating the TvProvider database tables.
 */
public abstract class BaseTvCacheProxy implements TvCacheProxy {
    /**
     * Log tag shared by every log line in this class.
     */
    private static final String TAG = LogTag.makeTag(BaseTvCacheProxy.class);

    /**
     * Used for its ContentResolver in every query and write, and as the context for the Settings
     * and CacheMethods reads and writes.
     */
    protected final Application app;

    public BaseTvCacheProxy(Application app) {
        this.app = app;
    }

    /**
     * Works in three passes. The first builds playback-option rows and drops app channels that
     * cannot be played. The second gives each kept channel a my_list_order that is contiguous from
     * 1. The third writes the channel rows and then the playback rows, all stamped with the same
     * lastUpdated value.
     */
    @Override
    public void saveTvChannels(List<ChannelMapping> channelMappings, Map<String, Integer> channelOrderMap) {
        long start = System.nanoTime();

        Log.all(TAG, "saveTvChannels - channel map size: " + channelMappings.size());

        // One wall-clock value stamps every channel and playback row from this call, so the
        // playback cleanup selection below can tell these rows apart from older ones.
        long lastUpdated = System.currentTimeMillis();

        List<ContentValues> playbackOptions = new ArrayList<>();
        List<ChannelMapping> filteredChannels = new ArrayList<>();

        for (int i = 0; i < channelMappings.size(); i++) {
            ChannelMapping channelMapping = channelMappings.get(i);
            TvChannel backend = channelMapping.getBackendChannel();
            TvChannel tvChannel = channelMapping.getTifChannel();

            // A mapping without a TIF channel is treated as a backend-only (app or OTT) channel.
            boolean isApp = (tvChannel == null);

            boolean updateOtt = true;
            if (isApp) {
                // An app channel with no playback data gets no playback row and is left out of
                // filteredChannels, so no channel row is written for it either.
                if (!TextUtils.isEmpty(backend.getPlaybackData())) {
                    playbackOptions.add(generatePlaybackOption(backend, null, lastUpdated));
                }
                else {
                    updateOtt = false;
                }
            } else {
                // A TIF-mapped channel always gets a TIF playback row. If it also has a start-over
                // location, a second backend row built with a null TIF channel is added, giving
                // that channel two playback options.
                playbackOptions.add(generatePlaybackOption(backend, tvChannel, lastUpdated));

                if (!TextUtils.isEmpty(backend.getStartOverLocation())) {
                    playbackOptions.add(generatePlaybackOption(backend, null, lastUpdated));
                }
            }

            if (updateOtt) {
                filteredChannels.add(channelMapping);
            }
        }

        // A null map and an empty map both count as having no previous order, so every channel
        // then takes its backend position.
        boolean hasPreviousChannelOrder = channelOrderMap != null && !channelOrderMap.isEmpty();
        Log.all(TAG, "Has previous channel order: " + hasPreviousChannelOrder);

        // Apply the sorting index of the new channels.
        int maxOrderIndex = Integer.MIN_VALUE;
        // Finds the highest stored order. For example, {a:1, b:5, c:3} gives maxOrderIndex = 5.
        if (hasPreviousChannelOrder) {
            for (Map.Entry<String, Integer> channelOrderEntry : channelOrderMap.entrySet()) {
                if (channelOrderEntry.getValue() > maxOrderIndex) {
                    maxOrderIndex = channelOrderEntry.getValue();
                }
            }
        }
        // Counts the new channels so each one gets its own slot after the highest stored order.
        int channelSkip = 0;
        for (int i = 0; i < filteredChannels.size(); i++) {
            TvChannel tvChannel = filteredChannels.get(i).getBackendChannel();

            if (hasPreviousChannelOrder) {
                // Add new channels to the end.
                if (channelOrderMap.containsKey(tvChannel.getId())) {
                    tvChannel.setMyListOrder(channelOrderMap.get(tvChannel.getId()));
                } else {
                    // The pre-increment makes the first new channel max+1. With max 5, two new
                    // channels get 6 and 7, in the order they appear in the backend list.
                    tvChannel.setMyListOrder(maxOrderIndex + ++channelSkip);
                }
            } else {
                // Keeping backend order.
                tvChannel.setMyListOrder(i + 1);
            }
        }

        // List.sort is stable, so channels with equal stored orders keep their backend order. The
        // renumbering that follows closes any gaps left by removed channels. For example, orders
        // 2, 5 and 6 become 1, 2 and 3.
        if (hasPreviousChannelOrder) {
            filteredChannels.sort(Comparator.comparingInt(channel -> channel.getBackendChannel().getMyListOrder()));
            // Reset indexing
            for (int i = 0; i < filteredChannels.size(); i++) {
                filteredChannels.get(i).getBackendChannel().setMyListOrder(i + 1);
            }
        }

        // Save generate content values.
        List<ContentValues> channelOptions = new ArrayList<>();
        for (ChannelMapping channel : filteredChannels) {
            TvChannel backendChannel = channel.getBackendChannel();
            TvChannel tifChannel = channel.getTifChannel();

            // Backend-only channels are stored without a TIF id and with the TV type.
            String tifChannelId = tifChannel != null ? tifChannel.getTifChannelId() : null;
            // The channel row takes its type from the TIF channel when one is mapped.
            ChannelType channelType = tifChannel != null ? tifChannel.getType() : ChannelType.TV;

            ContentValues channelValue = backendChannel.toContentValues(lastUpdated, tifChannelId, backendChannel.getMyListOrder(), channelType);
            channelOptions.add(channelValue);
        }

        // Reports the input mapping count. This can be larger than the number of rows written,
        // because unplayable app channels were dropped above.
        Log.v(TAG, "Prepared ContentValues for ["
                + channelMappings.size() + "] TV Channels in "
                + TimeUtils.nanoDeltaMillis(start)
                + " ms");

        start = System.nanoTime();

        ContentResolver resolver = app.getContentResolver();

        // Channel rows are passed with the same lastUpdated value that was stamped into each of
        // them.
        SqlUtils.bulkReplace(resolver, TvContract.Channel.CONTENT_URI, lastUpdated, channelOptions);

        Log.all(TAG, "Saved [" + channelMappings.size() + "] TV Channels in "
                        + TimeUtils.nanoDeltaMillis(start)
                        + " ms",
                Log.Level.Verbose);

        start = System.nanoTime();

        // Matches playback rows whose last_updated is older than this save, which means rows not
        // written by this call. This selection is passed in place of a timestamp to the
        // playback-option replace.
        String selection = TvContract.PlaybackOption.TABLE_NAME + ".last_updated" + "<" + lastUpdated;

        // Delete obsolete playback options.
        SqlUtils.bulkReplace(resolver, TvContract.PlaybackOption.CONTENT_URI, selection, playbackOptions);

        Log.v(TAG, "Saved [" + playbackOptions.size() + "] PlaybackOptions in "
                + TimeUtils.nanoDeltaMillis(start)
                + " ms");
    }

    /**
     * Builds one update operation per map entry against the channel-by-id URI and applies them all
     * in a single applyBatch. An empty map gives an empty batch. Any exception is logged and
     * swallowed, so the caller cannot tell whether the update succeeded.
     */
    @Override
    public void updateChannelEntitlements(Map<String, Boolean> channelEntitlements) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        for (Map.Entry<String, Boolean> channelData : channelEntitlements.entrySet()) {
            Uri channelUri = TvContract.buildChannelByIdUri(channelData.getKey());

            ContentValues values = new ContentValues();
            // The Boolean is stored in is_entitled. getEntitledChannels and getEntitledChannelIds
            // later match it with is_entitled = 1.
            values.put("is_entitled", channelData.getValue());

            ops.add(ContentProviderOperation.newUpdate(channelUri).withValues(values).build());
        }

        try {
            app.getContentResolver().applyBatch(TvContract.AUTHORITY, ops);
        } catch (Exception ex) {
            Log.e(TAG, "Failed to update entitlements for channels .", ex);
        }
    }

    /**
     * Returns logo_url from the first row matching the id, or null when no row matches. The
     * current channel sort order is passed even though the id filter narrows the result.
     */
    @Override
    public String getChannelLogoUrl(String channelId) {
        final ContentResolver resolver = app.getContentResolver();
        final String where = TvContract.Channel.TABLE_NAME + ".channel_id = ?";
        final String[] args = new String[]{channelId};

        final String[] projection = new String[]{
                TvContract.Channel.TABLE_NAME + ".logo_url",
        };

        final String sortOrder = getSortOrder();
        Cursor resultCursor = null;
        try {
            // The cursor is used without a null check, so a null cursor raises an exception out of
            // this method after the finally block runs.
            resultCursor = resolver.query(TvContract.Channel.CONTENT_URI, projection, where, args, sortOrder);

            return resultCursor.moveToFirst() ? resultCursor.getString(0) : null;
        } finally {
            FileUtils.closeSafe(resultCursor);
        }
    }

    /**
     * Reads every channel from the raw URI, with no selection or sort, and lets ChannelProjection
     * build the id-keyed map. The timing is logged in finally, so it is also logged when the query
     * throws.
     */
    @Override
    public Map<String, TvChannel> getChannelsMap() {
        long start = System.nanoTime();

        Cursor cursor = null;
        try {
            ContentResolver resolver = app.getContentResolver();
            cursor = resolver.query(TvContract.Channel.RAW_CONTENT_URI, ChannelProjection.PROJECTION, null, null, null);
            return ChannelProjection.fromCursorMap(cursor);
        } finally {
            FileUtils.closeSafe(cursor);
            Log.v(TAG, "Queried all TvChannels in "
                    + TimeUtils.nanoDeltaMillis(start)
                    + " ms");
        }
    }

    /**
     * Finds the first channel in the current lineup whose number (or my_list_order) is at least
     * the position. Positions at or beyond numberOfChannels wrap to 0: with 50 channels, position
     * 50 re-runs with 0. The position != 0 test stops this recursion from repeating when
     * numberOfChannels is 0.
     */
    @Override
    public TvChannel getChannelByPosition(int position, int numberOfChannels) {

        if (position >= numberOfChannels && position != 0) {
            return getChannelByPosition(0, numberOfChannels);
        }

        ContentResolver resolver = app.getContentResolver();

        String sortOrder = getSortOrder();
        // The column depends on the sort order. The default sort compares on the channel number;
        // any other stored sort compares on my_list_order.
        String selection = sortOrder.equals(TvContract.Channel.DEFAULT_SORT_ORDER)
                ? TvContract.Channel.TABLE_NAME + ".number >= ? "
                : TvContract.Channel.TABLE_NAME + ".my_list_order >= ? ";
        String[] selectionArgs = new String[]{String.valueOf(position)};
        // The limit of one, together with the sort order, yields only the nearest matching
        // channel.
        Uri uri = BaseContract.withLimit(TvContract.Channel.CURRENT_LINEUP_CONTENT_URI, 1);

        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    uri,
                    ChannelProjection.PROJECTION,
                    selection,
                    selectionArgs, sortOrder);

            if (cursor != null && cursor.moveToFirst()) {
                return ChannelProjection.fromCursorRow(cursor);
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }
        // Reached when nothing matched. The last channel is returned only when the position is
        // past its active number: position 30 with a last channel numbered 25 returns that
        // channel. Otherwise the result is null.
        TvChannel lastChannel = getLastChannel();
        if (lastChannel != null && position > lastChannel.getActiveChannelNumber()) {
            return lastChannel;
        }

        return null;
    }

    /**
     * Appends DESC to the current sort order and takes one row, giving the final channel of the
     * current lineup. Returns null when the lineup is empty or the cursor is null.
     */
    private TvChannel getLastChannel() {
        ContentResolver resolver = app.getContentResolver();
        String sortOrder = getSortOrder() + " DESC";
        Uri uri = BaseContract.withLimit(TvContract.Channel.CURRENT_LINEUP_CONTENT_URI, 1);

        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    uri,
                    ChannelProjection.PROJECTION,
                    null,
                    null,
                    sortOrder);

            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return ChannelProjection.fromCursorRow(cursor);
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Queries the by-id URI limited to one row, and returns null when no channel has this id.
     */
    @Override
    public TvChannel getChannel(String channelId) {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = BaseContract.withLimit(TvContract.buildChannelByIdUri(channelId), 1);

        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, ChannelProjection.PROJECTION, null, null, null);
            List<TvChannel> tvChannel = ChannelProjection.fromCursorList(cursor);
            return tvChannel != null && tvChannel.size() > 0 ? tvChannel.get(0) : null;
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Matches channels whose parental_rating equals the minimum age of the 18 rating. No sort is
     * applied, and the Integer.MAX_VALUE limit leaves the row count unbounded.
     */
    @Override
    public List<TvChannel> getAdultChannels() {
        String selection = "parental_rating=" + ParentalRating.Rated18.getMinimumAge();

        return queryChannels(TvContract.Channel.CONTENT_URI, selection, null, null, Integer.MAX_VALUE);
    }

    @Override
    public List<TvChannel> getEntitledChannels() {
        String selection = "is_entitled = 1";
        return queryChannels(TvContract.Channel.CONTENT_URI, selection, null, null, Integer.MAX_VALUE);
    }

    /**
     * Returns the current lineup in the order chosen by the stored sort setting.
     */
    @Override
    public List<TvChannel> getChannels() {
        String sortOrder = getSortOrder();
        return queryChannels(TvContract.Channel.CURRENT_LINEUP_CONTENT_URI, null, null, sortOrder, Integer.MAX_VALUE);
    }

    @Override
    public List<TvChannel> getChannels(Uri uri) {
        return queryChannels(uri, null, null, getSortOrder(), Integer.MAX_VALUE);
    }

    /**
     * All channel-list reads pass through here. The URI is wrapped with the row limit before
     * querying. Log lines record the selection, the sort and the counts. The cursor count is read
     * without a null check, so a null cursor makes this method throw.
     */
    private List<TvChannel> queryChannels(Uri uri, String selection, String[] selectionArgs, String sortOrder, int maxListSize) {
        ContentResolver resolver = app.getContentResolver();
        uri = BaseContract.withLimit(uri, maxListSize);

        List<TvChannel> list;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, ChannelProjection.PROJECTION,
                    selection, selectionArgs, sortOrder);

            list = ChannelProjection.fromCursorList(cursor);

            Log.d(TAG, "Load channels selection : " + selection + ", sort oder : " + sortOrder + ", count : " + cursor.getCount());
        } finally {
            FileUtils.closeSafe(cursor);
        }
        Log.d(TAG,"list.size:"+list.size());
        return list;
    }

    /**
     * playback_type is stored as the enum ordinal, so the App ordinal is bound as a string
     * argument. Returns an empty string, not null, when no app playback row exists for the
     * channel.
     */
    @Override
    public String getAppChannelPackageId(String channelId) {
        Uri uri = TvContract.PlaybackOption.CONTENT_URI;
        String selection = TvContract.PlaybackOption.TABLE_NAME + ".playback_type=? AND "
                + TvContract.PlaybackOption.TABLE_NAME + ".channel_id=?";
        String[] args = new String[]{String.valueOf(PlaybackOptionType.App.ordinal()), channelId};

        String[] projection = new String[]{"package_id"};

        Cursor cursor = null;
        try {
            cursor = app.getContentResolver().query(uri, projection, selection, args, null);

            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Sizes the array from the cursor count and then fills it row by row. Returns the shared empty
     * array when the query yields no rows or a null cursor.
     */
    @Override
    public String[] getChannelIds() {
        long start = System.nanoTime();

        ContentResolver resolver = app.getContentResolver();

        final String[] projection = new String[]{
                TvContract.Channel.TABLE_NAME + ".channel_id"
        };

        Cursor cursor = null;
        try {
            cursor = resolver.query(TvContract.Channel.CONTENT_URI, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String[] ids = new String[cursor.getCount()];

                int index = 0;
                do {
                    ids[index++] = cursor.getString(0);
                } while (cursor.moveToNext());

                return ids;
            }
        } finally {
            FileUtils.closeSafe(cursor);

            Log.v(TAG, "Queried all TvChannel IDs in "
                    + TimeUtils.nanoDeltaMillis(start)
                    + " ms");
        }

        return ArrayUtils.EMPTY_STRING;
    }

    /**
     * Treats any channel with a TIF channel id as a DVB channel. Ids come back in provider order,
     * because no sort is passed.
     */
    @Override
    public List<String> getDvbChannelIds() {
        String selection = TvContract.Channel.TABLE_NAME + ".tif_channel_id IS NOT NULL";
        List<TvChannel> tvChannelList = queryChannels(TvContract.Channel.CONTENT_URI, selection, null, null, Integer.MAX_VALUE);

        List<String> idList = new ArrayList<>();
        for (TvChannel tvChannel : tvChannelList) {
            idList.add(tvChannel.getId());
        }

        return idList;
    }

    /**
     * Passes a null projection and only counts rows. Any exception is logged and turned into
     * false, including one caused by a null cursor.
     */
    @Override
    public boolean hasDvbChannels() {
        String selection = TvContract.Channel.TABLE_NAME + ".tif_channel_id IS NOT NULL";

        Cursor cursor = null;
        try {
            cursor = app.getContentResolver().query(TvContract.Channel.CONTENT_URI, null, selection, null, null);

            return cursor.getCount() > 0;
        } catch (Exception e) {
            Log.e(TAG, "Could not retrieve the number of dvb channels.", e);

            return false;
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Returns ids of entitled TV, radio and app channels in the current sort order, reading them
     * through queryChannelIds.
     */
    @Override
    public List<String> getEntitledChannelIds() {
        // Types are stored as ordinals. Each matching id appears once in the returned list.
        String selection = "is_entitled = 1 AND (type = " + ChannelType.TV.ordinal() + " OR type = " + ChannelType.RADIO.ordinal() + " OR type = " + ChannelType.APP.ordinal() + ")";
        String sortOrder = getSortOrder();
        List<String> dvbChannelIds = queryChannelIds(selection, sortOrder);

        List<String> backendChannelIds = new ArrayList<>();

        backendChannelIds.addAll(queryChannelIds(selection, sortOrder));

        return backendChannelIds;
    }

    /**
     * Starts from before the first row and steps with moveToNext, so an empty or null cursor gives
     * an empty list.
     */
    private List<String> queryChannelIds(String selection, String sortOrder) {
        List<String> channelIds = new ArrayList<>();

        ContentResolver resolver = app.getContentResolver();

        final String[] projection = new String[]{
                TvContract.Channel.TABLE_NAME + ".channel_id"
        };

        Cursor cursor = null;
        try {
            cursor = resolver.query(TvContract.Channel.CONTENT_URI, projection, selection, null, sortOrder);

            while (cursor != null && cursor.moveToNext()) {
                channelIds.add(cursor.getString(0));
            }

        } finally {
            FileUtils.closeSafe(cursor);
        }
        return channelIds;
    }

    /**
     * Makes sure the channel id held by cacheMethods belongs to a channel of one of the given
     * types. If it does not, the id is replaced with the first such channel in the current sort
     * order. When no channel matches, the stored value is left untouched.
     */
    @Override
    public void validateLastPlayedChannel(CacheMethods cacheMethods, ChannelType... channelType) {
        String sortOrder = getSortOrder();

        ContentResolver resolver = app.getContentResolver();

        List<String> channelIds = new ArrayList<>();

        Uri channelUri = BaseContract.withLimit(TvContract.Channel.CONTENT_URI, Integer.MAX_VALUE);

        // prepare channel type selection
        StringBuilder types = new StringBuilder();
        // Joins the type ordinals with commas to form the IN list. Two types give the form "x,y".
        for (ChannelType type : channelType) {
            if (types.length() > 0) {
                types.append(",");
            }
            types.append(type.ordinal());
        }
        String selection = "type in (" + types.toString() + ")";

        // With the offline-with-channels feature enabled, only TIF-mapped channels qualify.
        if (Components.get(FeatureControl.class).isOfflineWithChannels()) {
            selection = selection + " AND " + TvContract.Channel.TABLE_NAME + ".tif_channel_id IS NOT NULL";
        }

        Cursor cursor = null;
        try {
            cursor = resolver.query(channelUri, new String[]{TvContract.Channel.TABLE_NAME + ".channel_id"}, selection, null, sortOrder);

            while (cursor != null && cursor.moveToNext()) {
                channelIds.add(cursor.getString(0));
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }

        if (channelIds.isEmpty()) {
            return;
        }

        // A missing stored value reads as "", which no channel id matches, so the first channel is
        // written.
        if (!channelIds.contains(cacheMethods.get(app, ""))) {
            cacheMethods.put(app, channelIds.get(0));
        }
    }

    /**
     * Returns early on an empty list, leaving the cache and the sync time unchanged. Otherwise
     * each broadcast's links and technicals are flattened into their own row lists. All three
     * tables are written with lastUpdateTime, and then the sync time is recorded.
     */
    @Override
    public void saveBaseBroadcasts(List<Broadcast> broadcastList, long lastUpdateTime) {
        long start = System.nanoTime();

        if (broadcastList.isEmpty()) {
            Log.v(TAG, "Update base EPG cache - no broadcasts received from backend");
            return;
        }

        List<ContentValues> broadcasts = new ArrayList<>(broadcastList.size());
        List<ContentValues> technicals = new ArrayList<>();
        List<ContentValues> links = new ArrayList<>();

        for (Broadcast broadcast : broadcastList) {
            broadcasts.add(broadcast.toContentValues(lastUpdateTime));

            List<Link> linkList = broadcast.getLinks();
            if (linkList != null && !linkList.isEmpty()) {
                for (Link link : linkList) {
                    // Each link row carries the id of its owning broadcast, which is what the link
                    // lookups later group by.
                    links.add(link.toContentValues(broadcast.getId(), lastUpdateTime));
                }
            }

            List<BroadcastTechnical> technicalList = broadcast.getTechnicals();
            if (technicalList != null && !technicalList.isEmpty()) {
                for (BroadcastTechnical broadcastTechnical : technicalList) {
                    technicals.add(broadcastTechnical.toContentValues(lastUpdateTime));
                }
            }
        }

        Log.v(TAG, "Update base EPG cache - content values prepared in "
                + TimeUtils.nanoDeltaMillis(start)
                + " ms");
        long insertStart = System.nanoTime();

        ContentResolver resolver = app.getContentResolver();

        // Update database values.
        SqlUtils.bulkReplace(resolver, TvContract.Broadcast.CONTENT_URI, lastUpdateTime, broadcasts);
        SqlUtils.bulkReplace(resolver, TvContract.Technicals.CONTENT_URI, lastUpdateTime, technicals);
        SqlUtils.bulkReplace(resolver, TvContract.Links.CONTENT_URI, lastUpdateTime, links);

        Log.v(TAG, "Update base EPG cache - bulk inserted in "
                + TimeUtils.nanoDeltaMillis(insertStart)
                + " ms");

        // Records the wall-clock time after the writes, not the passed lastUpdateTime.
        Settings.lastBroadcastSyncTime.put(app, System.currentTimeMillis());
    }

    /**
     * Finds the TV or radio broadcast on air now on the channel, meaning start < now <= end. Query
     * errors are logged and give null.
     */
    @Override
    public Broadcast getNowBroadcastByChannelId(String channelId) {
        long now = System.currentTimeMillis();
        String selection = "( type = " + ChannelType.TV.ordinal()
                + " OR type = " + ChannelType.RADIO.ordinal()
                + " )"
                + " AND end >= " + now + " AND start < " + now
                + " AND " + TvContract.Broadcast.TABLE_NAME + ".channel_id = ?";
        ContentResolver resolver = app.getContentResolver();

        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    TvContract.Broadcast.CONTENT_URI, BroadcastProjection.PROJECTION, selection,
                    new String[]{String.valueOf(channelId)}, null);

            return cursor != null && cursor.moveToFirst() ? BroadcastProjection.fromCursorRow(cursor) : null;
        } catch (Exception e) {
            Log.e(TAG, "Could not load broadcast list.", e);
        } finally {
            FileUtils.closeSafe(cursor);
        }

        return null;
    }

    /**
     * The GROUP BY is appended to the selection and the LIMIT to the sort string, so the query
     * yields at most one row per channel and at most itemCount rows. The currentTimeMillis calls
     * are separate and can differ by a few milliseconds.
     */
    @Override
    public List<Broadcast> getNowBroadcasts(ModuleConfig config, int itemCount) {
        String selection = "start <= " + System.currentTimeMillis() +
                " AND end > " + System.currentTimeMillis() +
                " AND type <> " + ChannelType.APP.ordinal() +
                " GROUP BY " + TvContract.Broadcast.TABLE_NAME + ".channel_id";
        String sortOrder = getSortOrder() + " ASC LIMIT " + itemCount;

        return queryBroadcasts(config, selection, sortOrder);
    }

    /**
     * Same query as getNowBroadcasts except that the start bound is strict. Each result is wrapped
     * with its channel by decorateBroadcastWithChannel.
     */
    @Override
    public List<Broadcast> getNowNextBroadcasts(ModuleConfig config, int itemCount) {
        String selection = "start < " + System.currentTimeMillis() +
                " AND end > " + System.currentTimeMillis() +
                " AND type <> " + ChannelType.APP.ordinal() +
                " GROUP BY " + TvContract.Broadcast.TABLE_NAME + ".channel_id";
        String sortOrder = getSortOrder() + " ASC LIMIT " + itemCount;

        return queryBroadcasts(config, selection, sortOrder)
                .stream()
                .map(this::decorateBroadcastWithChannel)
                .collect(Collectors.toList());
    }
    /**
     * Wraps the broadcast in a ChannelBroadcast when the channel is found in the memory cache.
     * Otherwise the broadcast is returned unchanged.
     */
    public Broadcast decorateBroadcastWithChannel(Broadcast broadcast) {
        TvChannel tvChannel = getChannelFromMemoryCache(broadcast.getChannelId());
        return tvChannel != null ? new ChannelBroadcast(broadcast, tvChannel) : broadcast;
    }

    /**
     * Selects broadcasts that start in the future. The grouping by channel with HAVING start =
     * MIN(start) keeps each channel's earliest upcoming broadcast.
     */
    @Override
    public List<Broadcast> getNextBroadcasts(ModuleConfig config, int itemCount) {
        String selection = "start > " + System.currentTimeMillis() +
                " AND type <> " + ChannelType.APP.ordinal() +
                " GROUP BY " + TvContract.Broadcast.TABLE_NAME + ".channel_id" +
                " HAVING start = MIN(start)";
        String sortOrder = getSortOrder() + " ASC LIMIT " + itemCount;

        return queryBroadcasts(config, selection, sortOrder);
    }

    /**
     * Prepends the optional genre and channel-id filters to the caller's selection. Arguments must
     * follow placeholder order, and the id filter is prepended last, so its arguments go first.
     * Genres [news] with ids [a,b] give "...channel_id IN (?, ?) AND (genres LIKE ? ...) AND ..."
     * with args [a, b, %news%].
     */
    private List<Broadcast> queryBroadcasts(ModuleConfig config, String selection, String sortOrder) {
        ContentResolver resolver = app.getContentResolver();

        // Get filters for channel id and genre.
        List<String> channelGenreFilter = new ArrayList<>();
        List<String> channelIdFilters = new ArrayList<>();

        // Defaults to empty lists when the data source or its params are missing. getFilterList
        // results are null-checked further down.
        if (config.getDataSource() != null && config.getDataSource().getParams() != null) {
            channelGenreFilter = config.getDataSource().getParams().getFilterList("genre");
            channelIdFilters = config.getDataSource().getParams().getFilterList("channel_id");
        }

        // Apply channel genre filter.
        String[] selectionArgs = new String[0];
        if (channelGenreFilter != null && !channelGenreFilter.isEmpty()) {
            Pair<String, String[]> result = applyGenreFilter(channelGenreFilter);
            selection = result.first + " AND " + selection;
            selectionArgs = result.second;
        }

        // Apply channel ids filter.
        if (channelIdFilters != null && !channelIdFilters.isEmpty()) {
            String channelIdFilter = applyChannelIdsFilter(channelIdFilters);
            selection = channelIdFilter + " AND " + selection;
            String[] channelIdArgs = channelIdFilters.toArray(new String[0]);
            String[] mergedArgs = new String[channelIdArgs.length + selectionArgs.length];
            System.arraycopy(channelIdArgs, 0, mergedArgs, 0, channelIdArgs.length);
            System.arraycopy(selectionArgs, 0, mergedArgs, channelIdArgs.length, selectionArgs.length);
            selectionArgs = mergedArgs;
        }

        // Do the query.
        Cursor cursor = null;
        Log.d(TAG,"Selection for broadcast: " + selection);
        try {
            cursor = resolver.query(
                    TvContract.Broadcast.CONTENT_URI, BroadcastProjection.PROJECTION, selection, selectionArgs, sortOrder);

            // Returns an empty list when the query yields no rows or a null cursor.
            return cursor != null && cursor.moveToFirst() ? BroadcastProjection.fromCursor(cursor) : Collections.emptyList();
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Flattens links and technicals and collects their ids. The broadcast rows go to a URI scoped
     * to the time window and channel ids, using the force-update variant when isChannelSet is
     * true. Technical and link rows are written only when some exist, each through a URI built
     * from their own ids. An empty input returns before any write.
     */
    @Override
    public void saveRangeBroadcasts(List<Broadcast> broadcastList, long lastUpdateTime, long startTime, long endTime, boolean isChannelSet, String... channelIds) {
        long start = System.nanoTime();

        if (broadcastList.isEmpty()) {
            Log.v(TAG, "Update EPG interval broadcasts - no data received from backend");
            return;
        }

        List<ContentValues> broadcasts = new ArrayList<>(broadcastList.size());
        List<ContentValues> technicals = new ArrayList<>();
        List<String> technicalIds = new ArrayList<>();
        List<ContentValues> links = new ArrayList<>();
        List<String> linkIds = new ArrayList<>();

        for (Broadcast broadcast : broadcastList) {
            broadcasts.add(broadcast.toContentValues(lastUpdateTime));

            List<Link> linkList = broadcast.getLinks();
            if (linkList != null && !linkList.isEmpty()) {
                for (Link link : linkList) {
                    links.add(link.toContentValues(broadcast.getId(), lastUpdateTime));
                    linkIds.add(link.getId());
                }
            }

            List<BroadcastTechnical> technicalList = broadcast.getTechnicals();
            if (technicalList != null && !technicalList.isEmpty()) {
                for (BroadcastTechnical broadcastTechnical : broadcast.getTechnicals()) {
                    technicals.add(broadcastTechnical.toContentValues(lastUpdateTime));
                    technicalIds.add(broadcastTechnical.getId());
                }
            }

        }

        Log.v(TAG, "Update EPG interval broadcasts - content values prepared in "
                + TimeUtils.nanoDeltaMillis(start)
                + " ms");
        long insertStart = System.nanoTime();

        ContentResolver resolver = app.getContentResolver();

        // Update database values.
        if (isChannelSet) {
            SqlUtils.bulkReplace(resolver, TvContract.buildBroadcastUriForChannelsForceUpdate(startTime, endTime, channelIds), lastUpdateTime, broadcasts);
        } else {
            SqlUtils.bulkReplace(resolver, TvContract.buildBroadcastUriForChannel(startTime, endTime, channelIds), lastUpdateTime, broadcasts);
        }
        // Skipped when empty, so no id-scoped URI is built from an empty array.
        if (!technicalIds.isEmpty()) {
            SqlUtils.bulkReplace(resolver, TvContract.buildBroadcastTechnicalIdByTechnicalIds(technicalIds.toArray(new String[0])), lastUpdateTime, technicals);
        }
        if (!linkIds.isEmpty()) {
            SqlUtils.bulkReplace(resolver, TvContract.buildLinkByIds(linkIds.toArray(new String[0])), lastUpdateTime, links);
        }

        Log.v(TAG, "Update EPG interval broadcasts - bulk inserted in "
                + TimeUtils.nanoDeltaMillis(insertStart)
                + " ms");
    }

    /**
     * Builds one IN placeholder per channel id and binds channelIds directly as the arguments,
     * then keeps broadcasts with start <= now < end. Errors are logged and give an empty list.
     */
    @Override
    public List<Broadcast> getNowBroadcasts(String... channelIds) {
        long currentTime = System.currentTimeMillis();

        String selection = SqlUtils.buildBinding(TvContract.Broadcast.TABLE_NAME + ".channel_id", SqlUtils.Operations.IN.getValue(), channelIds.length) +
                " AND " + TvContract.Broadcast.TABLE_NAME + ".start <= " + currentTime +
                " AND " + TvContract.Broadcast.TABLE_NAME + ".end > " + currentTime;

        Cursor cursor = null;
        try {
            cursor = app.getContentResolver().query(TvContract.Broadcast.CONTENT_URI, BroadcastProjection.PROJECTION, selection, channelIds, null);
            return BroadcastProjection.fromCursor(cursor);
        } catch (Exception e) {
            Log.e(TAG, "Cold not get now broadcasts for channels.", e);
            return Collections.emptyList();
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Returns the earliest-starting broadcast on the channel whose end is after endGreaterThan.
     * The LIMIT 1 in the sort string keeps one row, and null is returned when none exists.
     */
    @Override
    public Broadcast getBroadcast(String channelId, long endGreaterThan) {
        ContentResolver resolver = app.getContentResolver();

        final String where = TvContract.Broadcast.TABLE_NAME + ".end > " + endGreaterThan
                + " AND " + TvContract.Broadcast.TABLE_NAME + ".channel_id=?";
        final String[] args = new String[]{channelId};
        final String sortOrder = "start ASC LIMIT 1";

        Cursor resultCursor = null;
        try {
            resultCursor = resolver.query(TvContract.Broadcast.CONTENT_URI, BroadcastProjection.PROJECTION, where, args, sortOrder);

            return resultCursor != null && resultCursor.moveToFirst() ? BroadcastProjection.fromCursorRow(resultCursor) : null;
        } finally {
            FileUtils.closeSafe(resultCursor);
        }
    }

    /**
     * Returns every TV and radio broadcast on air now, across all channels, without link or
     * technical data. Errors are logged and give an empty list.
     */
    @Override
    public List<Broadcast> getBroadcasts() {
        Uri uri = TvContract.Broadcast.CONTENT_URI;
        long currentTime = System.currentTimeMillis();

        String selection = "( type = " + ChannelType.TV.ordinal()
                + " OR type = " + ChannelType.RADIO.ordinal()
                + " )"
                + " AND end >= " + currentTime
                + " AND start < " + currentTime;
        ContentResolver resolver = app.getContentResolver();

        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, BroadcastProjection.PROJECTION, selection, null, null);
            return BroadcastProjection.fromCursor(cursor);
        } catch (Exception e) {
            Log.e(TAG, "Could not load broadcast list.", e);
        } finally {
            FileUtils.closeSafe(cursor);
        }

        return Collections.emptyList();
    }

    /**
     * Reads every broadcast ordered by start, and mapListFromCursor groups them into a map. The
     * result is an empty map when there are no rows or the query fails.
     */
    @Override
    public Map<String, List<Broadcast>> getAllBroadcasts() {
        String sortOrder = TvContract.Broadcast.TABLE_NAME + ".start ASC";
        ContentResolver resolver = app.getContentResolver();

        Cursor cursor = null;
        String selection = null;
        String[] selectionArgs = new String[0];
        try {
            cursor = resolver.query(TvContract.Broadcast.CONTENT_URI, BroadcastProjection.PROJECTION, selection, selectionArgs, sortOrder);
            return (cursor!=null && cursor.moveToFirst()) ? BroadcastProjection.mapListFromCursor(cursor) : Collections.emptyMap();
        } catch (Exception ex) {
            Log.e(TAG, "Broadcast list can not be loaded", ex);
        } finally {
            FileUtils.closeSafe(cursor);
        }

        return Collections.emptyMap();
    }

    /**
     * Overlap test with an inclusive upper bound. For a 10:00 to 11:00 window, a 9:30 to 10:15
     * broadcast and one starting at exactly 11:00 are included, while one ending at exactly 10:00
     * is not.
     */
    @Override
    public List<Broadcast> getAllBroadcastsInTimeframe(long startTime, long endTime) {
        String selection = "end > " + startTime +
                " AND start <= " + endTime;
        return getBroadcastsFromDb(selection);
    }

    /**
     * The upper bound is strict here, unlike in getAllBroadcastsInTimeframe, so a broadcast
     * starting exactly at endTime is excluded.
     */
    @Override
    public List<Broadcast> getChannelBroadcasts(String channelId, long startTime, long endTime) {
        String selection = TvContract.Broadcast.TABLE_NAME + ".channel_id = ?" +
                " AND end > " + startTime +
                " AND start < " + endTime;
        return getBroadcastsFromDb(selection, new String[]{String.valueOf(channelId)});
    }

    @Override
    public List<Broadcast> getChannelAllBroadcasts(String channelId) {
        String selection = TvContract.Broadcast.TABLE_NAME + ".channel_id = ? ";
        return getBroadcastsFromDb(selection, new String[]{String.valueOf(channelId)});
    }

    private List<Broadcast> getBroadcastsFromDb(String selection) {
        return getBroadcastsFromDb(selection, null);
    }

    /**
     * Queries broadcasts ordered by start, then enriches them with technicals and then links. Each
     * enrichment runs its own query. Returns a new mutable list when nothing matches. Query
     * exceptions are not caught and reach the caller.
     */
    private List<Broadcast> getBroadcastsFromDb(String selection, String[] selectionArgs) {
        String sortOrder = TvContract.Broadcast.TABLE_NAME + ".start ASC";
        ContentResolver resolver = app.getContentResolver();

        Cursor cursor = null;
        try {
            long queryStart =System.nanoTime();
            cursor = resolver.query(TvContract.Broadcast.CONTENT_URI, BroadcastProjection.PROJECTION, selection, selectionArgs, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                Log.d(TAG, "Broadcast list query duration: " + TimeUtils.nanoDeltaMillis(queryStart) + "ms");
                long castStart = System.nanoTime();
                List<Broadcast> broadcastList = decorateBroadcastsWithLinks(decorateBroadcastsWithTechnicals(BroadcastProjection.fromCursor(cursor)));
                Log.d(TAG, "Broadcast list from cursor duration: " + TimeUtils.nanoDeltaMillis(castStart) + "ms");
                return broadcastList;
            }
        } finally {
            FileUtils.closeSafe(cursor);
        }

        return new ArrayList<>();
    }


    /**
     * Decorate the given list of broadcast data models with link data.
     *
     * @param broadcasts The list of broadcast to decorate with link data.
     * @return The decorated list of broadcasts.
     */
    @Override
    public List<Broadcast> decorateBroadcastsWithLinks(List<Broadcast> broadcasts) {
        if (broadcasts == null || broadcasts.isEmpty()) {
            return broadcasts;
        }
        List<Broadcast> broadcastList = new ArrayList<>();

        // An empty map by default keeps the lookups below working when the query fails or yields
        // no rows.
        Map<String, List<Link>> links = Collections.emptyMap();

        Uri linkUri;
        // Filter by ids only while they fit into a single SQLite query.
        if (broadcasts.size() <= 999) {
            String[] broadcastIds = new String[broadcasts.size()];
            for (int i = 0; i < broadcasts.size(); i++) {
                broadcastIds[i] = broadcasts.get(i).getId();
            }
            linkUri = TvContract.buildLinkByBroadcastIds(broadcastIds);
        } else {
            linkUri = TvContract.Links.CONTENT_URI;
        }

        Cursor cursor = null;
        try {
            cursor = app.getContentResolver().query(linkUri, LinkProjection.PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                links = LinkProjection.fromCursor(cursor);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error when decorating the broadcasts with link data: " + e);
        } finally {
            FileUtils.closeSafe(cursor);
        }

        // Output order follows input order. Only BroadcastDBModel instances are rebuilt, and a
        // broadcast with no links gets null from the map.
        for (Broadcast broadcast : broadcasts) {
            if (broadcast instanceof BroadcastDBModel) {
                broadcastList.add(((BroadcastDBModel) broadcast).buildUpon()
                        .setLinks(links.get(broadcast.getId()))
                        .build());
            } else {
                broadcastList.add(broadcast);
            }
        }

        return broadcastList;
    }

    /**
     * Decorate the given list of broadcast data models with technical data.
     *
     * @param broadcasts The list of broadcasts to decorate with technical data.
     * @return The decorated list of broadcasts.
     */
    @Override
    public List<Broadcast> decorateBroadcastsWithTechnicals(List<Broadcast> broadcasts) {
        if (broadcasts == null || broadcasts.isEmpty()) {
            return broadcasts;
        }
        List<Broadcast> broadcastList = new ArrayList<>();

        ContentResolver resolver = app.getContentResolver();
        Map<String, List<BroadcastTechnical>> technicals = Collections.emptyMap();

        Uri technicalUri;
        // Filter by ids only while they fit into a single SQLite query.
        if (broadcasts.size() <= 999) {
            String[] broadcastIds = new String[broadcasts.size()];
            for (int i = 0; i < broadcasts.size(); i++) {
                broadcastIds[i] = broadcasts.get(i).getId();
            }
            technicalUri = TvContract.buildBroadcastTechnicalByBroadcastIds(broadcastIds);
        } else {
            technicalUri = TvContract.Technicals.CONTENT_URI;
        }

        Cursor cursor = null;
        try {
            cursor = resolver.query(technicalUri, BroadcastTechnicalProjection.PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                technicals = BroadcastTechnicalProjection.fromCursor(cursor);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error when decorating the broadcasts with technical data: " + e);
        } finally {
            FileUtils.closeSafe(cursor);
        }

        for (Broadcast broadcast : broadcasts) {
            if (broadcast instanceof BroadcastDBModel) {
                broadcastList.add(((BroadcastDBModel) broadcast).buildUpon()
                        .setTechnicals(technicals.get(broadcast.getId()))
                        .build());
            } else {
                broadcastList.add(broadcast);
            }
        }

        return broadcastList;
    }

    /**
     * Reads the current lineup using the module's filters and sort keys, limited to
     * maxRequestItemCount rows.
     */
    @Override
    public List<TvChannel> getChannels(ModuleConfig module, int maxRequestItemCount){
        String selection = buildChannelsSelection(module);
        String sortOrder = buildChannelsSorting(module);

        return queryChannels(TvContract.Channel.CURRENT_LINEUP_CONTENT_URI, selection, null, sortOrder, maxRequestItemCount);
    }
    /**
     * ANDs together the type, channel-id and name filters from the module. A null module gives a
     * null selection. For example, type radio with channelId a,b gives "<table>.type=<radio
     * ordinal> AND <table>.channel_id IN ('a','b')".
     */
    private String buildChannelsSelection(ModuleConfig module) {
        List<String> selection = new ArrayList<>();

        if (module!=null) {
            String channelType = module.getDataSourceParamsFilter("type");
            if (!TextUtils.isEmpty(channelType)) {
                selection.add(applyTypeFilter(channelType));
            }

            String channelIds = module.getDataSourceParamsFilter("channelId");
            if (!TextUtils.isEmpty(channelIds)) {
                selection.add(applyIdFilter(channelIds));
            }
            // Data source params may be missing, so they are checked before reading the term.
            SearchTerm searchTerm = module.getDataSource() != null && module.getDataSource().getParams() != null
                    ? module.getDataSource().getParams().getSearchTerm() : null;
            if(searchTerm!=null && !TextUtils.isEmpty(searchTerm.getTerm())){
                selection.add(applyNameFilter(searchTerm.getTerm()));
            }
        }

        // remove empty selections
        selection.removeIf(String::isEmpty);

        String filterQuery = TextUtils.join(" AND ", selection);
        Log.d(TAG,"selection:"+filterQuery);
        // Returns null rather than an empty string, so the query runs with no WHERE clause.
        return TextUtils.isEmpty(filterQuery) ? null : filterQuery;
    }


    /**
     * Finds other broadcasts of the same series, excluding the given content id, that overlap the
     * window. They are ordered newest first and limited to maxListSize. Errors are logged and give
     * an empty DataSource.
     */
    @Override
    public DataSource<Broadcast> getBroadcastEpisodesForSeries(Long startTime, Long endTime, int maxListSize, String programId, String seriesId) {

        String selection = TvContract.Broadcast.TABLE_NAME + ".series_id = ? " +
                "AND " + TvContract.Broadcast.TABLE_NAME + ".content_id != ? " +
                "AND " + TvContract.Broadcast.TABLE_NAME + ".start < " + endTime +
                " AND " + TvContract.Broadcast.TABLE_NAME + ".end > " + startTime;

        String orderBy = "start DESC";

        ContentResolver resolver = app.getContentResolver();
        Uri uri = BaseContract.withLimit(TvContract.Broadcast.CONTENT_URI, maxListSize);

        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, BroadcastProjection.PROJECTION, selection, new String[]{seriesId, programId}, orderBy);
            return new DataSource<>(BroadcastProjection.fromCursor(cursor));
        } catch (Exception e) {
            Log.e(TAG, "Failed to load filtered TV Broadcasts", e);
        } finally {
            FileUtils.closeSafe(cursor);
        }

        return new DataSource<>(Collections.emptyList());
    }

    /**
     * A single map holds both directions. A channel c1 with TIF id t9 adds t9→c1 and c1→t9, so
     * callers can look up either id.
     */
    @Override
    public Map<String, String> getTifChannelMapping() {
        String selection = TvContract.Channel.TABLE_NAME + ".tif_channel_id IS NOT NULL";
        List<TvChannel> tifChannels = queryChannels(TvContract.Channel.CONTENT_URI, selection, null, null, Integer.MAX_VALUE);

        Map<String,String> map = new HashMap<>();
        for (TvChannel channel : tifChannels) {
            map.put(channel.getTifChannelId(), channel.getId());
            map.put(channel.getId(),  channel.getTifChannelId());
        }
        return map;
    }

    /**
     * For [news, sport] this builds "(genres LIKE ?  OR genres LIKE ?  COLLATE NOCASE)" with args
     * %news% and %sport%. Any % or _ inside a genre value also acts as a wildcard.
     */
    private Pair<String, String[]> applyGenreFilter(List<String> channelGenreFilter) {
        StringBuilder selection = new StringBuilder("(");
        List<String> selectionArgs = new ArrayList<>();

        // Builds "(genres LIKE ? OR genres LIKE ? ... COLLATE NOCASE)", matching each genre as a substring.
        for (int g = 0; g < channelGenreFilter.size(); g++) {
            selection.append("genres LIKE ? ");
            if (g < channelGenreFilter.size() - 1) {
                selection.append(" OR ");
            }
            selectionArgs.add("%" + channelGenreFilter.get(g) + "%");
        }
        selection.append(" COLLATE NOCASE)");

        return new Pair<>(selection.toString(), selectionArgs.toArray(new String[0]));
    }

    /**
     * Produces one placeholder per id. Three ids give "<table>.channel_id IN (?, ?, ?)". The list
     * must be non-empty, because the closing parenthesis is only appended with the last
     * placeholder.
     */
    private String applyChannelIdsFilter(List<String> channelIds) {
        StringBuilder builder = new StringBuilder(TvContract.Broadcast.TABLE_NAME + ".channel_id");
        builder.append(" IN (");
        for (int i = 0; i < channelIds.size(); ++i) {
            if (i == channelIds.size() - 1) {
                builder.append("?");
                builder.append(")");
            } else {
                builder.append("?");
                builder.append(", ");
            }
        }
        return String.valueOf(builder);
    }

    /**
     * Matches channel names containing the term. The term is inlined, not bound, and any % or _ in
     * it acts as a LIKE wildcard. For example, ab"c becomes name like "%ab""c%".
     */
    private String applyNameFilter(String name) {
        // Double the quotes so the term stays inside the quoted literal.
        return TvContract.Channel.TABLE_NAME + ".name like \"%" + name.replace("\"", "\"\"") + "%\" ";
    }

    /**
     * Only "radio" and "app" map to a type condition. The match is case-sensitive, and any other
     * value, "tv" included, returns an empty string, which means no type restriction.
     */
    private String applyTypeFilter(String value){
        switch (value){
            case "radio":
                return TvContract.Channel.TABLE_NAME + ".type=" + ChannelType.RADIO.ordinal();
            case "app":
                return TvContract.Channel.TABLE_NAME + ".type=" + ChannelType.APP.ordinal();
        }
        return "";
    }

    /**
     * Splits on commas and quotes each id with sqlEscapeString. "a,b" gives channel_id IN
     * ('a','b'). Whitespace is not trimmed, so "a, b" yields ' b'.
     */
    private String applyIdFilter(String channelIds) {
        StringBuilder builder = new StringBuilder();
        String[] listIds = channelIds.split(",");
        if (listIds.length > 0) {
            for (int i = 0; i< listIds.length; i++) {
                builder.append(DatabaseUtils.sqlEscapeString(listIds[i]));
                if (i < listIds.length -1) {
                    builder.append(",");
                }
            }
        }
        return TvContract.Channel.TABLE_NAME + ".channel_id IN (" + builder + ")";
    }

    /**
     * The module must be non-null, because it is dereferenced directly, unlike in
     * buildChannelsSelection. Each sort key is mapped and the results are joined with commas.
     * ["random", "x"] gives "RANDOM(),<stored sort>", and an empty sort array gives a null sort.
     */
    private String buildChannelsSorting(ModuleConfig module) {
        List<String> selection = new ArrayList<>();
        if(module.getDataSource() != null && module.getDataSource().getParams() != null && module.getDataSource().getParams().getSort() != null) {
            String[] list = module.getDataSource().getParams().getSort();
            for (String sort: list) {
                selection.add(applySorting(sort));
            }
        } else {
            // Apply default sort by ( number / my_list_order )
            selection.add(applySorting(""));
        }

        // remove empty sorts
        selection.removeIf(String::isEmpty);

        String filterQuery = TextUtils.join(",", selection);
        return TextUtils.isEmpty(filterQuery) ? null : filterQuery;
    }

    /**
     * "random" maps to SQLite's RANDOM(). Every other key, including the empty default, falls back
     * to the stored channel sort order.
     */
    private String applySorting(String sort) {
        switch (sort) {
            case "random":
                return "RANDOM()";
            default:
                return getSortOrder();
        }
    }

    /**
     * The default constant returned here is what getChannelByPosition compares against to choose
     * between the number and my_list_order columns.
     */
    private String getSortOrder() {
        return Settings.channelSortOrder.get(app, TvContract.Channel.DEFAULT_SORT_ORDER);
    }

    /**
     * Generate a {@link TvContract.PlaybackOption} ContentValue to be inserted into the database.
     *
     * @param appChannel    The generic channel object from the backend. It contains the data required for
     *                      application channels.
     * @param tifChannel    The corresponding TIF channel if available. This is used to extract the
     *                      playback data required for TIF playback options.
     * @param lastUpdated   The timestamp used for the last_updated field.
     * @return The generated ContentValues object.
     */
    private ContentValues generatePlaybackOption(TvChannel appChannel,
                                                 TvChannel tifChannel,
                                                 long lastUpdated) {
        boolean isApp = (tifChannel == null);

        ContentValues values = new ContentValues();
        values.put("channel_id", appChannel.getId());
        // package_id holds the playback data only for APP-type channels and is empty for the rest.
        values.put("package_id", ChannelType.APP.equals(appChannel.getType()) ? appChannel.getPlaybackData() : "");
        values.put("last_updated", lastUpdated);

        // Backend rows are typed App or Ott by channel type, and both take the Ott priority as
        // their order_index.
        if (isApp) {
            values.put("playback_url", appChannel.getPlaybackData());
            values.put("start_over_location", appChannel.getStartOverLocation());
            values.put("playback_type", ChannelType.APP.equals(appChannel.getType()) ? PlaybackOptionType.App.ordinal() : PlaybackOptionType.Ott.ordinal());
            values.put("order_index", PlaybackOptionType.Ott.priority);
        } else {
            // Here tifChannel must be a TifChannel instance, otherwise the cast throws. Its
            // playback option type supplies both the stored ordinal and the order_index priority.
            TifChannel playbackOptionTif = (TifChannel) tifChannel;
            values.put("tif_channel_id", playbackOptionTif.getId());
            values.put("tif_input_id", playbackOptionTif.getInputId());
            values.put("playback_type", playbackOptionTif.getPlaybackOptionType().ordinal());
            values.put("order_index", playbackOptionTif.getPlaybackOptionType().priority);
        }

        return values;
    }
}
