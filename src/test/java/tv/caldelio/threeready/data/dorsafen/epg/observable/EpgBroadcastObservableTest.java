package tv.caldelio.threeready.data.dorsafen.epg.observable;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.app.AppRun;
import tv.caldelio.threeready.app.ManifestApp;
import tv.caldelio.threeready.data.dorsafen.tv.model.ProjectChannel;

/** A guide row as the guide creates it: padded to its window before its programmes load. */
@RunWith(RobolectricTestRunner.class)
// the app as a device starts it: FirebaseInitProvider before App.onCreate (see ManifestApp)
@Config(application = ManifestApp.class)
public class EpgBroadcastObservableTest {

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void anEmptyRowIsPaddedWithinItsWindow() {
        // the remote config's app section, which the observable reads only when it loads
        Components.registerInstance(new Gson().fromJson("{}", AppConfig.class));
        long windowStart = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2);
        long windowEnd = windowStart + TimeUnit.HOURS.toMillis(6);
        List<Broadcast> row = new ArrayList<>();

        new EpgBroadcastObservable(RuntimeEnvironment.getApplication(),
                new ProjectChannel.Builder().setId("ch-caldelio-eins").build(), row, windowStart, windowEnd);

        assertTrue(!row.isEmpty() && row.get(0).getStart() == windowStart && row.get(row.size() - 1).getEnd() == windowEnd);
        for (Broadcast dummy : row) {
            assertTrue(dummy.getStart() + "-" + dummy.getEnd(),
                    windowStart <= dummy.getStart() && dummy.getStart() <= dummy.getEnd() && dummy.getEnd() <= windowEnd);
        }
    }
}
