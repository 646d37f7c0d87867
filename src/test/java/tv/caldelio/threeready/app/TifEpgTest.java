/*
 * Checks how channels of the TV Input Framework join the backend's line-up, and how a TIF
 * programme reaches the EPG cache. Before launch, SystemTvProvider.install sets up the provider
 * and two DVB-C channels are inserted through the ContentResolver, on network 8468 and transport
 * stream 1027 with service IDs 10305 and 10306. After Home shows, TvCacheProxy is read for each
 * channel's TIF ID and for the two-way mapping. A programme then inserted for the matched TIF
 * channel must appear in that channel's broadcasts and in no other channel's, while the backend's
 * current programmes remain.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.media.tv.TvContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;

/**
 * TIF: channels of the device's TV input join the line-up by their DVB triplet, and a
 * programme the input adds reaches the EPG of its channel through the programme observer.
 */
@RunWith(RobolectricTestRunner.class)
public class TifEpgTest {

    /**
     * Upper bound, 90 seconds, for each runUntil wait.
     */
    private static final long LIMIT_MS = 90_000;
    /**
     * One hour in milliseconds, 3_600_000: the gap after the backend's last programme and the
     * inserted programme's length.
     */
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    /** The DVB-preferred channel of the backend, with the triplet 8468.1027.10305. */
    private static final String DVB_CHANNEL = "ch-kinoplus";
    private static final String TIF_TITLE = "Filmnacht aus dem Kabel";

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void tifChannelsJoinByTripletAndTheirProgrammesReachTheEpg() {
        // Installed before the inserts, which need a provider for the TvContract URIs, and before
        // launch, so the channels exist when the app first reads them.
        SystemTvProvider.install();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The inserted row's ID as a string, because TvChannel.getTifChannelId and the mapping
        // compare it as a String.
        String tifId = String.valueOf(insertChannel(resolver, "5", 10305));
        // Service ID 10306 matches no backend channel; its row ID is not needed, since it must
        // appear nowhere.
        insertChannel(resolver, "6", 10306);

        MainActivity activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        TvCacheProxy cache = Components.get(TvCacheProxy.class);
        // Loaded broadcasts for the DVB channel show that the cache holds the line-up before it is
        // inspected.
        assertTrue(AppRun.runUntil(() -> !cache.getChannelAllBroadcasts(DVB_CHANNEL).isEmpty(), LIMIT_MS));

        // the DVB channel plays from the TIF channel of its triplet; the OTT channels and the
        // unmatched TIF channel stay as they are
        Map<String, String> tifIds = new HashMap<>();
        for (TvChannel channel : cache.getChannels()) {
            tifIds.put(channel.getId(), channel.getTifChannelId());
        }
        // Keyed by channel ID, so six entries means six distinct channels; the map's text is the
        // message on failure.
        assertEquals(tifIds.toString(), 6, tifIds.size());
        assertEquals(tifId, tifIds.get(DVB_CHANNEL));
        assertNull(tifIds.get("ch-caldelio-eins"));
        // The mapping holds exactly both directions for the one matched channel, TIF ID to channel
        // and channel to TIF ID, and no entry for the 10306 row.
        assertEquals(Map.of(tifId, DVB_CHANNEL, DVB_CHANNEL, tifId), cache.getTifChannelMapping());

        // the TV input adds a programme after the backend's last one for the channel
        long backendEnd = cache.getChannelAllBroadcasts(DVB_CHANNEL).stream().mapToLong(Broadcast::getEnd).max().getAsLong();
        // One hour after that end, so the new programme overlaps none of the backend's: with a
        // last end of 20:00 it runs from 21:00 to 22:00.
        long start = backendEnd + HOUR;
        ContentValues programme = new ContentValues();
        // Programs.COLUMN_CHANNEL_ID takes the channel row's numeric ID, so the string is parsed
        // back.
        programme.put(TvContract.Programs.COLUMN_CHANNEL_ID, Long.parseLong(tifId));
        programme.put(TvContract.Programs.COLUMN_TITLE, TIF_TITLE);
        programme.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, start);
        programme.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, start + HOUR);
        // Only this insert announces the programme; the app must notice the change by itself.
        resolver.insert(TvContract.Programs.CONTENT_URI, programme);

        // The programme's own hour window on the DVB channel must become non-empty.
        assertTrue(AppRun.runUntil(() -> !cache.getChannelBroadcasts(DVB_CHANNEL, start, start + HOUR).isEmpty(), LIMIT_MS));
        // on its own channel only
        List<String> channels = cache.getAllBroadcastsInTimeframe(start, start + HOUR).stream()
                .filter(b -> TIF_TITLE.equals(b.getTitle())).map(Broadcast::getChannelId).collect(Collectors.toList());
        assertEquals(List.of(DVB_CHANNEL), channels);
        // the OTT channels keep their backend programmes
        long now = System.currentTimeMillis();
        // now is read after the TIF programme arrived; both channels must still list backend
        // broadcasts in the next hour.
        assertFalse(cache.getChannelBroadcasts("ch-caldelio-eins", now, now + HOUR).isEmpty());
        assertFalse(cache.getChannelBroadcasts(DVB_CHANNEL, now, now + HOUR).isEmpty());
    }

    /** A DVB-C channel of the device's TV input on network 8468, transport stream 1027. */
    private static long insertChannel(ContentResolver resolver, String number, int serviceId) {
        // The display number also names the channel, so the rows read "DVB 5" and "DVB 6"; parseId
        // returns the row ID from the URI that insert returns.
        ContentValues channel = new ContentValues();
        channel.put(TvContract.Channels.COLUMN_DISPLAY_NAME, "DVB " + number);
        channel.put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, number);
        channel.put(TvContract.Channels.COLUMN_INPUT_ID, "host.dvb/.TunerInput");
        channel.put(TvContract.Channels.COLUMN_SERVICE_TYPE, TvContract.Channels.SERVICE_TYPE_AUDIO_VIDEO);
        channel.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_DVB_C);
        channel.put(TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID, 8468);
        channel.put(TvContract.Channels.COLUMN_TRANSPORT_STREAM_ID, 1027);
        channel.put(TvContract.Channels.COLUMN_SERVICE_ID, serviceId);
        return ContentUris.parseId(resolver.insert(TvContract.Channels.CONTENT_URI, channel));
    }
}
