/*
 * Signs on with the known device number and loads channel 1's programmes for the next 24 hours
 * through the tv proxy. It picks the first episode of one series from them. It then checks that
 * the proxy's broadcast details and series details agree with that episode.
 */
package tv.caldelio.threeready.data.dorsafen.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountServiceHandler;
import tv.caldelio.threeready.api.account.model.AuthenticationTrigger;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.CompleteBroadcast;
import tv.caldelio.threeready.app.AppRun;
import tv.caldelio.threeready.app.ManifestApp;

/** Programme and series details as the detail pages load them through the tv proxy. */
@RunWith(RobolectricTestRunner.class)
// the app as a device starts it: FirebaseInitProvider before App.onCreate (see ManifestApp)
@Config(application = ManifestApp.class)
public class ProjectTvProxyTest {

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void programmeAndSeriesDetailsOfAnEpisode() throws Exception {
        // The property must be set before authenticate reads the device number.
        ShadowSystemProperties.override("persist.vendor.dorsafen.casn", AppRun.KNOWN_CASN);
        Components.get(AccountServiceHandler.class).authenticate(AuthenticationTrigger.STARTUP);
        TvProxy proxy = Components.get(TvProxy.class);

        long now = System.currentTimeMillis();
        List<Broadcast> day = proxy.getChannelIntervalBroadcasts(now, now + TimeUnit.HOURS.toMillis(24), "ch-caldelio-eins");
        // get throws if the day holds no episode of that series.
        Broadcast episode = day.stream().filter(b -> "ser-hafenkommissare".equals(b.getSeriesId())).findFirst().get();

        CompleteBroadcast details = proxy.getBroadcastDetailsById(episode.getId());
        assertEquals(episode.getId(), details.getId());
        assertEquals(episode.getTitle(), details.getTitle());
        assertEquals("ch-caldelio-eins", details.getChannelId());
        // The details must match the listed episode in id, title, channel and start time.
        assertEquals(episode.getStart(), details.getStart());

        CompleteSeries<?> series = proxy.getTvSeriesDetails(episode.getSeriesId());
        assertFalse(series.getSeasons().isEmpty());
        // Every episode the series lists must belong to that series.
        assertTrue(series.getAllEpisodes().stream().allMatch(e -> "ser-hafenkommissare".equals(e.getSeriesId())));
    }
}
