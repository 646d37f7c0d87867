/*
 * Routes a module configuration to an observable of its data. Modules with inline items and no
 * data source emit those items directly, and promotional ones go through a
 * ReactiveOnSettingsObservable built from the app config. Modules with neither items nor a data
 * source emit an empty list. Otherwise the data source's service picks one of the injected
 * per-service resolvers, and a shared empty observable is logged and used when none applies. Only
 * results from that service path are then mapped to insert a view-all entry.
 */
package tv.caldelio.threeready.data.generic.resolver;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariety;
import tv.caldelio.threeready.api.config.model.module.ViewAllModuleItem;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType;
import tv.caldelio.threeready.data.account.resolver.AccountDataSourceResolver;
import tv.caldelio.threeready.data.config.resolver.EditorialDataSourceResolver;
import tv.caldelio.threeready.data.gms.resolver.GmsDataSourceResolver;
import tv.caldelio.threeready.data.home.observable.ReactiveOnSettingsObservable;
import tv.caldelio.threeready.data.netflix.resolver.NetflixDataSourceResolver;
import tv.caldelio.threeready.data.opentv.OpenTvDataSourceResolver;
import tv.caldelio.threeready.data.pvr.resolver.PvrDataSourceResolver;
import tv.caldelio.threeready.data.recommendation.resolver.RecommendationDataSourceResolver;
import tv.caldelio.threeready.data.search.resolver.SearchDataSourceResolver;
import tv.caldelio.threeready.data.tv.resolver.TvDataSourceResolver;
import tv.caldelio.threeready.data.vod.resolver.VodDataSourceResolver;

/**
 * Utility class for helping the UI adapters to find the corresponding data sources.
 */
public class DataSourceResolver implements Component {
    static final String TAG = LogTag.makeTag(DataSourceResolver.class);

    /**
     * Fallback used when no resolver produced an observable. The create block runs anew for each
     * subscriber, so every subscription gets a fresh empty DataSource followed by completion.
     */
    private static final Observable<DataSource> EMPTY_COLLECTION_OBSERVABLE
            = Observable.create(emitter -> {
        emitter.onNext(new DataSource<>(Collections.emptyList())); // emit an empty data source
        emitter.onComplete();
    });

    /**
     * Each per-service resolver is looked up from Components once, when this resolver is
     * constructed.
     */
    private final TvDataSourceResolver tvDataSourceResolver = Components.get(TvDataSourceResolver.class);
    private final GmsDataSourceResolver gmsDataSourceResolver = Components.get(GmsDataSourceResolver.class);
    private final NetflixDataSourceResolver netflixDataSourceResolver = Components.get(NetflixDataSourceResolver.class);
    private final VodDataSourceResolver vodDataSourceResolver = Components.get(VodDataSourceResolver.class);
    private final PvrDataSourceResolver pvrDataSourceResolver = Components.get(PvrDataSourceResolver.class);
    private final EditorialDataSourceResolver editorialDataSourceResolver = Components.get(EditorialDataSourceResolver.class);
    private final SearchDataSourceResolver searchDataSourceResolver = Components.get(SearchDataSourceResolver.class);
    private final RecommendationDataSourceResolver recommendationDataSourceResolver = Components.get(RecommendationDataSourceResolver.class);
    private final AccountDataSourceResolver accountDataSourceResolver = Components.get(AccountDataSourceResolver.class);
    private final OpenTvDataSourceResolver openTvDataSourceResolver = Components.get(OpenTvDataSourceResolver.class);

    /**
     * Most resolvers receive offset and limit, but GMS and NETFLIX receive only the module. Limit
     * is also used below to decide whether a view-all entry is appended.
     */
    public Observable<DataSource> resolve(ModuleConfig module, int offset, int limit) {
        // Inline items are used only when no data source is configured. These early returns skip
        // the view-all mapping at the end.
        if (module.getItems() != null && module.getDataSource() == null) {
            if (module.isPromotional()) {
                return Observable.create(new ReactiveOnSettingsObservable(
                        Components.get(ConfigHandler.class).getApp(), module.getItems()));
            }
            return Observable.just(new DataSource(module.getItems()));
        }

        // A module with neither items nor a data source emits a single empty list rather than an
        // error.
        if (module.getDataSource() == null) {
            return Observable.just(new DataSource(Collections.emptyList()));
        }

        Observable dataSource = null;
        // Services without a case here leave dataSource null, which the check below turns into the
        // empty fallback.
        switch (module.getDataSource().getService()) {
            case TV:
                dataSource = tvDataSourceResolver.resolve(module, offset, limit);
                break;

            case VOD:
                // Within VOD, a request method of exactly "search" is handed to the search
                // resolver instead. Because equals is called on the method, the request and its
                // method must be non-null for VOD modules.
                if (module.getDataSource().getRequest().getMethod().equals("search")) {
                    dataSource = searchDataSourceResolver.resolve(module, offset, limit);
                } else {
                    dataSource = vodDataSourceResolver.resolve(module, offset, limit);
                }
                break;

            case PVR:
                dataSource = pvrDataSourceResolver.resolve(module, offset, limit);
                break;

            case GMS:
                dataSource = gmsDataSourceResolver.resolve(module);
                break;

            case NETFLIX:
                dataSource = netflixDataSourceResolver.resolve(module);
                break;

            case EDITORIAL:
                dataSource = editorialDataSourceResolver.resolve(module, offset, limit);
                break;

            case SEARCH:
                dataSource = searchDataSourceResolver.resolve(module, offset, limit);
                break;

            case RECOMMENDATION:
                dataSource = recommendationDataSourceResolver.resolve(module, offset, limit);
                break;

            case ACCOUNT:
                dataSource = accountDataSourceResolver.resolve(module, offset, limit);
                break;

            case OPEN_TV:
                dataSource = openTvDataSourceResolver.resolve(module, offset, limit);
                break;
        }


        // Reached when the service matched no case or the chosen resolver returned null.
        if (dataSource == null) {
            Log.e(TAG, "Can't resolve data source : " + module.getDataSource());
            dataSource = EMPTY_COLLECTION_OBSERVABLE;
        }

         /*
              Add the view all item when more items are available
              or the requested limit was reached.
         */
        return dataSource.map((Function<DataSource, DataSource>) dataSource1 -> {
            // Copies the emitted list so the view-all insertion never changes the list the
            // resolver handed out. setList below swaps the copy in.
            List list = new ArrayList((dataSource1).getList());
            // Collection modules never receive a view-all entry.
            if (module.getVariety() != ModuleVariety.COLLECTION) {
                // Channel rails with configured items and a non-empty result get the first
                // configured item placed at index 0, instead of a generated view-all item.
                if (ProjectContentType.CHANNELS_API.equals(module.getType()) &&
                        module.getItems() != null && module.getItems().size() > 0 && !list.isEmpty()) {
                    addViewAll(module, list, 0, module.getItems().get(0));
                } else if ((dataSource1.hasNext() || limit <= list.size()) && module.getType() != ProjectContentType.ANDROID_NOTIFICATION) {
                    addViewAll(module, list, list.size(), null);
                }
            }

            dataSource1.setList(list);
            return dataSource1;
        });
    }

    /**
     * Add module item at the proper position.
     */
    public void addViewAll(ModuleConfig moduleConfig, List<Object> items,
                           int viewAllIndex, ModuleItem selectedItem) {

        // A null selectedItem produces a new ViewAllModuleItem for the module's collection type.
        // viewAllIndex must be between 0 and items.size(), as List.add requires.
        items.add(viewAllIndex, selectedItem == null ? new ViewAllModuleItem(moduleConfig.getCollectionType())
                : selectedItem);
    }
}
