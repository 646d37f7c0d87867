/*
 * Checks that DataSourceLoader keeps a module's loaded items when a later page comes back empty. A
 * stub DataSourceResolver registered in Components reports a total of four, with two items at
 * offset 0 and none at any other offset. The loader reports each load to a callback that appends
 * it to a list, and each request waits until that list grows.
 */
package tv.caldelio.threeready.data.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.app.AppRun;
import tv.caldelio.threeready.app.ManifestApp;
import tv.caldelio.threeready.data.generic.resolver.DataSourceResolver;

/** A collection module's pages as its grid requests them. */
@RunWith(RobolectricTestRunner.class)
// the app as a device starts it: FirebaseInitProvider before App.onCreate (see ManifestApp)
@Config(application = ManifestApp.class)
public class DataSourceLoaderTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once for the class, before the loader's test.
        AppRun.backend();
    }

    @Test
    public void anEmptyPageKeepsTheItemsLoadedBefore() {
        // four items in all: the first page holds two, the next page comes back empty
        Components.registerInstance(new DataSourceResolver() {
            @Override
            public Observable<DataSource> resolve(ModuleConfig module, int offset, int limit) {
                // With a total of 4 and only two items delivered, the loader sees more to fetch;
                // offset 2 returns an empty list with the same total.
                return Observable.just(new DataSource<>(4, offset == 0 ? Arrays.asList("a", "b") : Collections.emptyList()));
            }
        });
        ModuleConfig module = new ModuleConfig.Builder().build();
        List<ModuleData> loaded = new ArrayList<>();
        DataSourceLoader loader = new DataSourceLoader(new DataSourceLoader.DataSourceCallback() {
            @Override
            public void onDataSourceLoaded(ModuleData moduleData) {
                loaded.add(moduleData);
            }

            @Override
            public Pair<Integer, Integer> getDefaultLimit(ModuleConfig moduleConfig) {
                // (0, 2) matches the first page requested below: offset 0, limit 2.
                return new Pair<>(0, 2);
            }
        }, Collections.singletonList(new ModuleData(module, new DataSource<>(new ArrayList<>()))));

        // Loads the first page and waits for its callback.
        loader.loadModule(module, new Pair<>(0, 2));
        assertTrue(AppRun.runUntil(() -> loaded.size() == 1, 10_000));
        // Asks for offset 2, limit 2 from the loader's current data, which hits the stub's empty
        // branch.
        loader.requestPage(loader.getContentData(module), new Pair<>(2, 2));
        assertTrue(AppRun.runUntil(() -> loaded.size() == 2, 10_000));

        // After the empty page, the list still holds "a" and "b".
        assertEquals(Arrays.asList("a", "b"), loader.getContentData(module).getDataSource().getList());
    }
}
