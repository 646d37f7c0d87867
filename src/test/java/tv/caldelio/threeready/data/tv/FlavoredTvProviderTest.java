/*
 * Drives FlavoredTvProvider through the application ContentResolver, the way callers use it: rows
 * go in with SqlUtils.bulkReplace and come back through TvContract URIs. Before each test a
 * FeatureControl is registered as online, and both providers are created under their authorities
 * so resolver calls reach them. The first test checks that the filtered channel URIs drop channels
 * with no playback option, that a later sync purges channels it omits, and that offline DVB-only
 * mode hides channels without a TIF id. The second test checks that a force update replaces only
 * the listed channel's broadcasts inside its window, and how the cache-status join counts them.
 */
package tv.caldelio.threeready.data.tv;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.config.ConfigProvider;

/** The tv provider as the cache proxy uses it: TvContract URIs, bulk replace and purge, joins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlavoredTvProviderTest {

    /**
     * Set in installProviders and used by every query helper and bulk replace.
     */
    private ContentResolver resolver;

    @Before
    public void installProviders() {
        // Each test starts online; the first test later switches to offline itself.
        setOffline(false);
        Robolectric.buildContentProvider(ConfigProvider.class).create(ConfigContract.AUTHORITY);
        Robolectric.buildContentProvider(FlavoredTvProvider.class).create(TvContract.AUTHORITY);
        // Robolectric routes this resolver's calls to the providers created above.
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void channelsNeedAPlaybackOptionAndOlderRowsArePurged() {
        // Channels a, b and c are all synced at 100, and only "a" has a TIF id.
        SqlUtils.bulkReplace(resolver, TvContract.Channel.CONTENT_URI, 100,
                Arrays.asList(channel("a", 1, "tif-a", 100), channel("b", 2, null, 100), channel("c", 3, null, 100)));
        // Options 1 and 2 belong to "a" and option 3 to "b"; "c" has none. A join would therefore
        // give "a" two rows.
        SqlUtils.bulkReplace(resolver, TvContract.PlaybackOption.CONTENT_URI, "",
                Arrays.asList(option(1, "a"), option(2, "a"), option(3, "b")));

        // one row a channel, none without a playback option; the raw table has all
        assertEquals(Arrays.asList("a", "b"), channelIds(TvContract.Channel.CONTENT_URI));
        // The raw URI skips the playback-option condition, so "c" appears here.
        assertEquals(Arrays.asList("a", "b", "c"), channelIds(TvContract.Channel.RAW_CONTENT_URI));
        assertEquals(Arrays.asList("a", "b"), channelIds(TvContract.Channel.CURRENT_LINEUP_CONTENT_URI));
        // The lookup by id also returns "c", which has no option, so it is not filtered by
        // options.
        assertEquals(Collections.singletonList("c"), channelIds(TvContract.buildChannelByIdUri("c")));
        // "offset, limit"
        assertEquals(Collections.singletonList("b"), channelIds(BaseContract.withLimit(TvContract.Channel.RAW_CONTENT_URI, 1, 1)));

        // a later sync without "a" drops it
        SqlUtils.bulkReplace(resolver, TvContract.Channel.CONTENT_URI, 200,
                Arrays.asList(channel("b", 2, null, 200), channel("c", 3, null, 200)));
        // The 200 sync listed only "b" and "c", so "a", last updated at 100, is gone.
        assertEquals(Arrays.asList("b", "c"), channelIds(TvContract.Channel.RAW_CONTENT_URI));

        // offline with DVB channels only: channels without a TIF id are hidden
        SqlUtils.bulkReplace(resolver, TvContract.Channel.CONTENT_URI, "",
                Collections.singletonList(channel("a", 1, "tif-a", 300)));
        // The switch comes after the insert, and only the following query is expected to change.
        setOffline(true);
        // With offline and is_dvb_only both true, "b" and "c" have no TIF id and are hidden even
        // on the raw URI.
        assertEquals(Collections.singletonList("a"), channelIds(TvContract.Channel.RAW_CONTENT_URI));
    }

    @Test
    public void forceUpdateReplacesOnlyTheWindowOfTheListedChannels() {
        // Both channels are synced at 1, which is the same stamp the broadcasts below carry.
        SqlUtils.bulkReplace(resolver, TvContract.Channel.CONTENT_URI, 1,
                Arrays.asList(channel("a", 1, null, 1), channel("b", 2, null, 1)));
        // Windows: a1 0–10, a2 10–20, a3 30–40 and b1 10–20, all updated at 1.
        SqlUtils.bulkReplace(resolver, TvContract.Broadcast.CONTENT_URI, "", Arrays.asList(
                broadcast("a1", "a", 0, 10, 1), broadcast("a2", "a", 10, 20, 1),
                broadcast("a3", "a", 30, 40, 1), broadcast("b1", "b", 10, 20, 1)));

        // The force update for "a" has a window of 5–25 and is stamped 2. a1 and a2 overlap the
        // window and are replaced by a4 at 12–18. a3 lies outside the window and b1 belongs to
        // another channel, so both stay.
        SqlUtils.bulkReplace(resolver, TvContract.buildBroadcastUriForChannelsForceUpdate(5, 25, "a"), 2,
                Collections.singletonList(broadcast("a4", "a", 12, 18, 2)));
        assertEquals(Arrays.asList("a3", "a4", "b1"), broadcastIds(TvContract.Broadcast.CONTENT_URI));
        // With both bounds at 0, every remaining broadcast of "a" is expected.
        assertEquals(Arrays.asList("a3", "a4"), broadcastIds(TvContract.buildBroadcastUriForChannel(0, 0, "a")));

        // cache status: per channel, the broadcasts updated after the bound that overlap the window
        Uri status = TvContract.buildBroadcastForCacheStatusUri(1, 15, 35, "a", "b");
        List<String> counts = new ArrayList<>();
        // Each channel's id and the count of its matching broadcasts are returned, ordered by
        // channel id.
        try (Cursor cursor = resolver.query(status, new String[]{TvContract.Channel.TABLE_NAME + ".channel_id",
                "COUNT(" + TvContract.Broadcast.TABLE_NAME + ".broadcast_id)"}, null, null, TvContract.Channel.TABLE_NAME + ".channel_id")) {
            while (cursor.moveToNext()) {
                counts.add(cursor.getString(0) + "=" + cursor.getInt(1));
            }
        }
        // The bound is 1 and the window is 15–35. For "a", only a4 is updated after 1 (at 2) and
        // overlaps the window; a3 overlaps but is stamped 1. For "b", b1 is stamped 1, yet the
        // channel still appears with a count of 0.
        assertEquals(Arrays.asList("a=1", "b=0"), counts);
    }

    /**
     * is_dvb_only is always true, so only the offline flag varies between calls.
     */
    private static void setOffline(boolean offline) {
        Components.registerInstance(new Gson().fromJson(
                "{\"offline\":" + offline + ",\"is_dvb_only\":true}", FeatureControl.class));
    }

    private List<String> channelIds(Uri uri) {
        return column(uri, TvContract.Channel.TABLE_NAME + ".channel_id", TvContract.Channel.DEFAULT_SORT_ORDER);
    }

    private List<String> broadcastIds(Uri uri) {
        return column(uri, TvContract.Broadcast.TABLE_NAME + ".broadcast_id", TvContract.Broadcast.TABLE_NAME + ".broadcast_id");
    }

    /**
     * Returns one column as strings, in the given sort order; try-with-resources closes the
     * cursor.
     */
    private List<String> column(Uri uri, String column, String sortOrder) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, sortOrder)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /**
     * Builds a channel row with every capability flag at 0 and my_list_order equal to the channel
     * number.
     */
    private static ContentValues channel(String id, int number, String tifId, long lastUpdated) {
        ContentValues values = new ContentValues();
        values.put("channel_id", id);
        values.put("number", number);
        values.put("tif_channel_id", tifId);
        for (String flag : new String[]{"can_replay", "has_trick_mode", "can_pause", "can_fast_forward",
                "can_rewind", "can_start_over", "has_catchup", "has_long_term_catchup", "has_epg"}) {
            values.put(flag, 0);
        }
        values.put("my_list_order", number);
        values.put("last_updated", lastUpdated);
        return values;
    }

    /**
     * Builds a playback option keyed by _id and linked to its channel by channel_id.
     */
    private static ContentValues option(long id, String channelId) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("channel_id", channelId);
        values.put("last_updated", 1);
        return values;
    }

    /**
     * Builds a broadcast row; start and end give the time window that the force-update and
     * cache-status URIs compare.
     */
    private static ContentValues broadcast(String id, String channelId, long start, long end, long lastUpdated) {
        ContentValues values = new ContentValues();
        values.put("broadcast_id", id);
        values.put("channel_id", channelId);
        values.put("start", start);
        values.put("end", end);
        values.put("can_start_over", 0);
        values.put("data_source", "test");
        values.put("last_updated", lastUpdated);
        return values;
    }
}
