/*
 * Implements RecommendationProxy with fixed results. Each method ignores its arguments, makes no
 * network request and throws nothing. The tag-based call returns a pair of zero and an empty list,
 * and every other call returns an empty immutable list.
 */
package tv.caldelio.threeready.data.dorsafen.recommendation;

import android.util.Pair;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.recommendation.RecommendationProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;

public class ProjectRecommendationProxy implements RecommendationProxy {
    private static final String TAG = "tv.caldelio.threeready.data.dorsafen.recommendation.ProjectRecommendationProxy";

    /**
     * The adapter is fetched from Components when the proxy is constructed.
     */
    private final RetrofitAdapter retrofitAdapter = Components.get(RetrofitAdapter.class);

    @Override
    public List<VodItem> getRelatedContentById(String id, int limit) throws IOException {
        return Collections.emptyList();
    }

    @Override
    public Pair<Integer, List<VodItem>> getRecoByTags(ModuleDataSource moduleDataSource, int offset, int limit) throws IOException {
        // The zero becomes Pair.first, which the handler passes into DataSource along with the
        // empty list.
        return new Pair<>(0, Collections.emptyList());
    }

    @Override
    public List<VodItem> getRecoRandom(ModuleDataSource moduleDataSource, int offset, int limit) throws IOException {
        return Collections.emptyList();
    }

    @Override
    public List<VodItem> getRecoLists(ModuleDataSource moduleDataSource, String id, boolean byAvailability, int limit) throws IOException {
        return Collections.emptyList();
    }
}
