/*
 * Checks that a search module whose data-source params set "type" to "channel" resolves to the
 * stored channels whose names contain the search term, ignoring case. Before each test the
 * resolver components are installed and three channels are stored. The search helper builds a
 * search-service module carrying the type param and a search term. channelIds blocks on the first
 * emitted DataSource and collects the channel ids, which the assertions compare with the names
 * passed to storeChannels.
 */
package tv.caldelio.threeready.data.search.resolver;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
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
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.ResolverComponents;
import tv.caldelio.threeready.data.search.model.SimpleSearchTerm;

/** A search module filtered to type "channel" searches the stored channels by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchDataSourceResolverTest {

    @Before
    public void install() throws Exception {
        ResolverComponents.install();
        // Numbers 1 to 3; two of the names differ only in case, so a case-insensitive match has to
        // return both of them.
        ResolverComponents.storeChannels(new int[]{1, 2, 3}, "News", "Sport", "news");
    }

    @Test
    public void channelTypeSearchesStoredChannelNamesIgnoringCase() {
        SearchDataSourceResolver resolver = new SearchDataSourceResolver();
        // "NEWS" matches "News" and "news" in stored order but not "Sport"; a limit of 10 exceeds
        // the three channels, so nothing is cut.
        assertEquals(Arrays.asList("News", "news"), channelIds(resolver.resolve(search("channel", "NEWS"), 0, 10)));
        // The type is given as "Channel" here, so the type value is also expected to match
        // whatever its case.
        assertEquals(Collections.singletonList("Sport"), channelIds(resolver.resolve(search("Channel", "sport"), 0, 10)));
    }

    private static ModuleConfig search(String type, String term) {
        return new ModuleConfig.Builder()
                .setDataSource(new DefaultModuleDataSource(ModuleDataSourceService.SEARCH, new ModuleDataSourceRequest("search"),
                        new ModuleDataSourceParams(Collections.singletonMap("type", type))))
                .withSearchTerm(new SimpleSearchTerm(term))
                .build();
    }

    /**
     * The Observable is raw, so blockingFirst returns Object and is cast; it waits for the first
     * emission.
     */
    private static List<String> channelIds(io.reactivex.Observable observable) {
        List<String> ids = new ArrayList<>();
        for (Object channel : ((DataSource<?>) observable.blockingFirst()).getList()) {
            ids.add(((TvChannel) channel).getId());
        }
        return ids;
    }
}
