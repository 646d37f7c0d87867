/*
 * Syncs channels and programmes from the backend into the cache through the TV service handler,
 * then checks what TvCacheProxy returns. Before each test the device signs on, entitlements are
 * cached and the channel list is updated, so every test starts from the backend's line-up. The
 * tests cover entitlement and protection flags and ranged and base programme updates. They also
 * cover a saved channel order across a resync, and dropping a DVB channel when the system TV
 * provider holds channels.
 */
package tv.caldelio.threeready.data.dorsafen.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.media.tv.TvContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountServiceHandler;
import tv.caldelio.threeready.api.account.model.AuthenticationTrigger;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.TvServiceHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.app.AppRun;
import tv.caldelio.threeready.app.ManifestApp;
import tv.caldelio.threeready.app.SystemTvProvider;

/** Channel and EPG sync into the TV database; the user's channel order. */
@RunWith(RobolectricTestRunner.class)
// the app as a device starts it: FirebaseInitProvider before App.onCreate (see ManifestApp)
@Config(application = ManifestApp.class)
public class ProjectTvServiceHandlerTest {

    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * The backend's line-up ordered by channel number, 1 to 6.
     */
    private static final List<String> BY_NUMBER = Arrays.asList(
            "ch-caldelio-eins", "ch-caldelio-nachrichten", "ch-kinderwelt", "ch-sportarena", "ch-kinoplus", "ch-nachtkanal");

    private TvServiceHandler handler;
    private TvCacheProxy cache;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    /** Signed on, entitlements cached (the first step of full caching), then the channel list synced. */
    @Before
    public void syncChannels() throws Exception {
        ShadowSystemProperties.override("persist.vendor.dorsafen.casn", AppRun.KNOWN_CASN);
        AccountServiceHandler account = Components.get(AccountServiceHandler.class);
        account.authenticate(AuthenticationTrigger.STARTUP);
        // Cached before updateChannels so the synced channels carry their entitlement.
        account.cacheEntitlements();
        handler = Components.get(TvServiceHandler.class);
        cache = Components.get(TvCacheProxy.class);
        handler.updateChannels(true);
    }

    /** The backend's channels are stored; the one whose package expired is not entitled; one is protected. */
    @Test
    public void channelsAreStoredWithTheirEntitlement() {
        List<TvChannel> channels = cache.getChannels();
        assertEquals(BY_NUMBER, ids(channels));
        // Index 4 is the fifth by number: its package expired, so it is not entitled.
        assertEquals("Kino Plus", channels.get(4).getName());
        assertEquals(5, channels.get(4).getNumber());
        assertFalse(channels.get(4).isEntitled());
        assertEquals(Arrays.asList("ch-caldelio-eins", "ch-caldelio-nachrichten", "ch-kinderwelt", "ch-sportarena", "ch-nachtkanal"),
                ids(channels.stream().filter(TvChannel::isEntitled).collect(Collectors.toList())));
        // the service document's protection flag survives the channel table
        assertEquals(Arrays.asList("ch-nachtkanal"), ids(channels.stream().filter(TvChannel::isProtected).collect(Collectors.toList())));
    }

    /** A ranged update stores its range (tomorrow, UTC); the base update stores the window around now. */
    @Test
    public void rangedUpdateAndEpgWindowAreStored() {
        long now = System.currentTimeMillis();
        // now / DAY truncates to whole UTC days since the epoch, so this is noon UTC tomorrow. For
        // example, now at 2.5 days gives 3 days plus 12 hours.
        long from = (now / DAY + 1) * DAY + 12 * HOUR;
        long to = from + 6 * HOUR;
        // True here because the range was not yet cached and had to be loaded.
        assertTrue(handler.updateBroadcasts(from, to, false, false, "ch-sportarena"));
        List<Broadcast> range = cache.getChannelBroadcasts("ch-sportarena", from, to);
        // The first cached broadcast must start by from and the last end at or after to, so the
        // range is fully covered; the message lists what was loaded.
        assertTrue(range.stream().map(x -> x.getId() + " " + x.getStart() + "-" + x.getEnd()).collect(Collectors.toList()) + " " + from + "-" + to,
                range.get(0).getStart() <= from && range.get(range.size() - 1).getEnd() >= to);

        // The base update fills a window around now for every channel.
        handler.updateBroadcasts();
        Broadcast current = cache.getNowBroadcastByChannelId("ch-caldelio-eins");
        assertTrue(current != null && current.getStart() <= now && now < current.getEnd());
        // Channel 3 must also have programmes in the hour after next.
        assertFalse(cache.getChannelBroadcasts("ch-kinderwelt", now + HOUR, now + 2 * HOUR).isEmpty());
        // with a fresh base cache only gaps are loaded: the range is complete now
        assertFalse(handler.updateBroadcasts(from, to, false, false, "ch-sportarena"));
    }

    /** A saved order is the line-up order and survives a channel resync; reset goes back to the numbers. */
    @Test
    public void savedChannelOrderSurvivesAResyncAndResets() throws Exception {
        TvHandler tv = Components.get(TvHandler.class);
        // Positions count from 1 in the order of mine.
        Map<String, Integer> order = new HashMap<>();
        List<String> mine = Arrays.asList("ch-kinoplus", "ch-sportarena", "ch-caldelio-eins", "ch-caldelio-nachrichten", "ch-kinderwelt",
                "ch-nachtkanal");
        for (int i = 0; i < mine.size(); i++) {
            order.put(mine.get(i), i + 1);
        }
        tv.saveChannelOrder(order).blockingAwait();
        // The resync after saving must keep the saved order.
        handler.updateChannels(true);
        assertEquals(order, cache.getChannelOrder());
        assertEquals(mine, ids(cache.getChannels()));

        tv.resetChannelOrder().blockingAwait();
        // After reset the cache orders channels by number again.
        assertEquals(BY_NUMBER, ids(cache.getChannels()));
    }

    /** While the TV input has channels, the DVB-preferred one whose triplet is not among them leaves the line-up. */
    @Test
    public void dvbChannelWithoutItsTifChannelLeavesTheLineUp() throws Exception {
        // Installs the platform TV provider so the system channel table exists.
        SystemTvProvider.install();
        // One DVB-C channel; its triplet matches no backend channel, so Kino Plus has nothing to
        // map to.
        ContentValues tifChannel = new ContentValues();
        tifChannel.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_DVB_C);
        tifChannel.put(TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID, 8468);
        tifChannel.put(TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID, 1027);
        tifChannel.put(TvContract.Channels.COLUMN_SERVICE_ID, 10306);
        RuntimeEnvironment.getApplication().getContentResolver().insert(TvContract.Channels.CONTENT_URI, tifChannel);

        handler.updateChannels(true);
        List<String> ott = new ArrayList<>(BY_NUMBER);
        // Only Kino Plus leaves; the other channels keep their number order.
        ott.remove("ch-kinoplus");
        assertEquals(ott, ids(cache.getChannels()));
        // No backend channel matched the system channel, so no mapping is stored.
        assertTrue(cache.getTifChannelMapping().isEmpty());
    }

    private static List<String> ids(List<TvChannel> channels) {
        // Ids in list order, so assertEquals also checks the order.
        return channels.stream().map(TvChannel::getId).collect(Collectors.toList());
    }
}
