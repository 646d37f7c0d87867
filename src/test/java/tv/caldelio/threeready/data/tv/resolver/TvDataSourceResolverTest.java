/*
 * Tests TvDataSourceResolver on TV-service modules, where the request method decides what is
 * resolved. Before each test the resolver components are installed and a fresh resolver is made.
 * The module helper returns a builder, so a test can add filters before build. Channels come from
 * the stored line-up, sorted by number and cut at the limit. cast_crew echoes its cast filter, the
 * "between" methods give empty lists without a filter, and tv_program_index resolves to null.
 */
package tv.caldelio.threeready.data.tv.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.Observable;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.config.model.module.datasource.DefaultModuleDataSource;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.ResolverComponents;
import tv.caldelio.threeready.data.dorsafen.tv.model.ProjectCast;

/** A TV module's request method picks its data; channels come from the stored line-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvDataSourceResolverTest {

    /**
     * Recreated before each test, after the components it reads are installed.
     */
    private TvDataSourceResolver resolver;

    @Before
    public void install() throws Exception {
        ResolverComponents.install();
        resolver = new TvDataSourceResolver();
    }

    @Test
    public void channelsAreTheStoredLineUpInNumberOrderUpToTheLimit() {
        // The numbers are stored out of order (2, 1, 3), so the assertions show the sorting is
        // done by number.
        ResolverComponents.storeChannels(new int[]{2, 1, 3}, "two", "one", "three");

        assertEquals(Arrays.asList("one", "two", "three"), channelIds(resolver.resolve(module("channels").build(), 0, 10)));
        // With a limit of 2, the first two by number remain.
        assertEquals(Arrays.asList("one", "two"), channelIds(resolver.resolve(module("channels").build(), 0, 2)));
    }

    @Test
    public void filterMethodsNeedTheirFilterAndUnknownMethodsResolveToNothing() {
        // The cast is built from JSON with Gson, giving a ProjectCast with only an id and a name.
        Cast cast = new Gson().fromJson("{\"id\":\"p1\",\"name\":\"Actor\"}", ProjectCast.class);
        ModuleConfig castModule = module("cast_crew").fromCastFilter(Collections.singletonList(cast)).build();
        // The resolved list is expected to equal the filter list itself.
        assertEquals(Collections.singletonList(cast), first(resolver.resolve(castModule, 0, 10)).getList());

        // without the genre / series filter of a details page there is nothing to look up
        assertEquals(Collections.emptyList(), first(resolver.resolve(module("movies_between").build(), 0, 10)).getList());
        assertEquals(Collections.emptyList(), first(resolver.resolve(module("series_between").build(), 0, 10)).getList());

        // An unknown method gives null rather than an Observable, so callers must check before
        // subscribing.
        assertNull(resolver.resolve(module("tv_program_index").build(), 0, 10));
    }

    private static ModuleConfig.Builder module(String method) {
        return new ModuleConfig.Builder().setDataSource(new DefaultModuleDataSource(ModuleDataSourceService.TV,
                new ModuleDataSourceRequest(method), new ModuleDataSourceParams()));
    }

    /**
     * Blocks for the first emission and casts it, because the Observable is raw.
     */
    private static DataSource<?> first(Observable observable) {
        return (DataSource<?>) observable.blockingFirst();
    }

    /**
     * Collects ids in emitted order so the assertions can check both sorting and limit.
     */
    private static List<String> channelIds(Observable observable) {
        List<String> ids = new ArrayList<>();
        for (Object channel : first(observable).getList()) {
            ids.add(((TvChannel) channel).getId());
        }
        return ids;
    }
}
