/*
 * Builds module configs whose data source is the editorial service with a method name and a single
 * filter parameter, and checks which methods the resolver handles. A handled method returns an
 * observable, an unhandled one null.
 */
package tv.caldelio.threeready.data.config.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.config.model.module.datasource.DefaultModuleDataSource;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.data.ResolverComponents;

/** Only the two editorial methods resolve; the series recommendations come from the home proxy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditorialDataSourceResolverTest {

    @Test
    public void editorialMethodsResolveAndOthersDoNot() throws Exception {
        // Installed before the resolver is constructed.
        ResolverComponents.install();
        EditorialDataSourceResolver resolver = new EditorialDataSourceResolver();

        // the home proxy has no recommendations for a series: an empty list, not an error
        DataSource<?> recommendations = (DataSource<?>) resolver.resolve(module("tv_series_recommendations", "seriesId"), 0, 10).blockingFirst();
        // blockingFirst waits for the first emission; an empty list here means the recommendations
        // call completed without error.
        assertEquals(Collections.emptyList(), recommendations.getList());
        // Only non-null is checked: the stream is not subscribed.
        assertNotNull(resolver.resolve(module("category_tv_series", "categoryId"), 0, 10));
        // Null is the resolver's answer for a method it does not handle, even with an editorial
        // service.
        assertNull(resolver.resolve(module("channels", "categoryId"), 0, 10));
    }

    private static ModuleConfig module(String method, String filter) {
        // The filter name maps to the fixed value "s1"; offset 0 and count 10 are passed alongside
        // by the callers.
        return new ModuleConfig.Builder()
                .setDataSource(new DefaultModuleDataSource(ModuleDataSourceService.EDITORIAL, new ModuleDataSourceRequest(method),
                        new ModuleDataSourceParams(Collections.singletonMap(filter, "s1"))))
                .build();
    }
}
