package tv.caldelio.threeready.data.generic;

import android.text.TextUtils;
import android.util.Pair;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariety;
import tv.caldelio.threeready.api.config.model.module.ViewAllModuleItem;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.resolver.DataSourceResolver;

/**
 * Helper class to run and handle {@link ModuleConfig}
 * for a {@link tv.caldelio.threeready.api.config.model.page.PageConfig}.
 *
 */
public class DataSourceLoader {
    static final String TAG = LogTag.makeTag(DataSourceLoader.class);

    /**
     * Three worker threads shared by every loader instance, so at most three module resolutions
     * run at once; the rest wait in an unbounded queue.
     */
    private static final int THREAD_POOL_SIZE = 3;

    private static final ThreadPoolExecutor DATA_SOURCE_EXECUTOR = new ThreadPoolExecutor(
            THREAD_POOL_SIZE,
            THREAD_POOL_SIZE,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(),
            new RxThreadFactory("Loader", 4));
    /**
     * Resolution runs on this pool and results are observed on the main thread, so the map and
     * lists below are only touched from the main thread.
     */
    private static final Scheduler DATA_SOURCE_SCHEDULER = Schedulers.from(DATA_SOURCE_EXECUTOR);

    /**
     * Keyed by ModuleConfig, so lookups depend on its equals and hashCode; the per-module state
     * lives here, separate from the ModuleData passed in.
     */
    private final Map<ModuleConfig, DataSourceInfo> moduleDataSourceInfoMap;

    final DataSourceResolver dataSourceResolver = Components.get(DataSourceResolver.class);

    private final List<ModuleData> moduleDataList;

    private final DataSourceCallback callback;

    /**
     * Listener interface for data source and offset/limit events.
     */
    public interface DataSourceCallback {
        /**
         * Handler for when the datasource is loaded for a module.
         * @param moduleData The module data which corresponds to the dta source.
         */
        void onDataSourceLoaded(ModuleData moduleData);

        /**
         * Get the default limits for the module.
         * @param moduleConfig The module config for which we need the default limits.
         * @return A pair consisting of offset and limit values.
         */
        Pair<Integer, Integer> getDefaultLimit(ModuleConfig moduleConfig);
    }


    public DataSourceLoader(DataSourceCallback callback, List<ModuleData> moduleDataList) {
        this.callback = callback;
        this.moduleDataList = moduleDataList;
        this.moduleDataSourceInfoMap = new HashMap<>();
    }

    /**
     * Goes through the modules and loads the datasource. If the module already has the datasource
     * assigned to it the data will be added to the module immediately.
     * @param pageConfig The page whose modules needs to be loaded.
     */
    public void loadVisibleModules(PageConfig pageConfig) {
        List<ModuleData> moduleData = pageConfig.getModuleDataList();
        if (moduleData == null || moduleData.isEmpty()) {
            return;
        }

        for (ModuleData content : moduleData) {
            DataSource<?> dataSource = content.getDataSource();
            if (dataSource == null) {
                continue;
            }

            ModuleConfig moduleConfig = content.getModuleConfig();
            // A non-empty list means content was loaded before, so it is reused without a new
            // request; an empty or null list triggers a load with the callback's default offset
            // and limit.
            if (dataSource.getList() != null && !dataSource.getList().isEmpty()) {
                // The previously loaded content list is already present.
                addItemsToDataSource(moduleConfig, dataSource);
            } else {
                loadModule(moduleConfig, callback.getDefaultLimit(moduleConfig));
            }
        }
    }

    public List<ModuleData> getModuleDataList() {
        return moduleDataList;
    }

    /**
     * Check if the module config is the first one in the module list.
     * @param  moduleConfig The module config which should be checked.
     * @return True if the module config is the first in the list otherwise false.
     */
    public boolean isFirstModule(ModuleConfig moduleConfig) {
        if (moduleDataList.isEmpty()) {
            return false;
        }

        ModuleConfig firstModuleConfig = moduleDataList.get(0).getModuleConfig();
        // Ids are compared ignoring case; a first module with no config or an empty id never
        // matches.
        return !(firstModuleConfig == null || TextUtils.isEmpty(firstModuleConfig.getId()))
                && firstModuleConfig.getId().equalsIgnoreCase(moduleConfig.getId());
    }

    /**
     * Load or update the module data source on a new offset/limit combination.
     * If the offset/limit is already requested for the module nothing is loaded.
     */
    public void loadModule(ModuleConfig moduleConfig, Pair<Integer, Integer> limit) {
        // Requests whose range is covered by an existing observer for this module are dropped, so
        // repeated calls with the same limit start only one load.
        DataSourceInfo dataSourceInfo = moduleDataSourceInfoMap.get(moduleConfig);
        if (dataSourceInfo == null) {
            dataSourceInfo = new DataSourceInfo(moduleConfig);
            moduleDataSourceInfoMap.put(moduleConfig, dataSourceInfo);
        } else {
            for (DataSourceObserver observer : dataSourceInfo.dataSourceObservers) {
                // Don't create another observer if the request is already queued.
                if (observer.contains(limit)) {
                    return;
                }
            }
        }

        Log.d(TAG, "Loading module[" + moduleConfig.getId() + "][" + moduleConfig.getTitle() + "]"
                + ", DataSource load queue size: " + DATA_SOURCE_EXECUTOR.getQueue().size());

        // Store the observer so it can be unsubscribed later.
        DataSourceObserver observer = new DataSourceObserver(moduleConfig, limit);
        // Observers are kept for the lifetime of the loader, so later requests are checked against
        // every range ever requested, not only pending ones.
        dataSourceInfo.dataSourceObservers.add(observer);
        dataSourceResolver.resolve(moduleConfig, limit.first, limit.second)
                .subscribeOn(DATA_SOURCE_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Add the already loaded items to the datasource info.
     */
    private void addItemsToDataSource(ModuleConfig config, DataSource dataSource) {
        DataSourceInfo dataSourceInfo = moduleDataSourceInfoMap.get(config);
        if (dataSourceInfo == null) {
            dataSourceInfo = new DataSourceInfo(config);
            moduleDataSourceInfoMap.put(config, dataSourceInfo);
        }

        // Add blank item for "View all" item
        if (config.getVariety() != ModuleVariety.COLLECTION
                && dataSource.hasNext()
                && config.getType() != ProjectContentType.ANDROID_NOTIFICATION) {
            ViewAllModuleItem viewAllItem = new ViewAllModuleItem(config.getCollectionType());
            dataSource.getList().add(viewAllItem);
        }

        dataSourceInfo.moduleData.getDataSource().setTitle(dataSource.getTitle());
        dataSourceInfo.moduleData.getDataSource().setTotalCount(dataSource.getTotalCount());

        // Clear the previous items before setting the new list.
        dataSourceInfo.moduleData.getDataSource().getList().clear();
        dataSourceInfo.moduleData.getDataSource().setList(dataSource.getList());
        dataSourceInfo.isLoaded = true;
        // Goes through ordering, so this module is only reported once every earlier module has
        // finished.
        onDataSourceLoaded(dataSourceInfo);
    }

    /**
     * Force update the module content
     *
     * @param moduleConfig Module to update.
     */
    public void requestModuleUpdate(ModuleConfig moduleConfig) {
        // A null limit means a full reload: onNext replaces the whole list. The observer is not
        // stored, so unSubscribeAll cannot cancel it and a repeat call starts another load.
        DataSourceObserver observer = new DataSourceObserver(moduleConfig, null);

        Components.get(DataSourceResolver.class)
                .resolve(moduleConfig, 0, 0)
                .subscribeOn(DATA_SOURCE_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Handle the page request.
     *
     * @param moduleData ModuleData which needs additional content (Collection module type usually)
     * @param limit      Limit of items needs to be added starting from index.
     */
    public void requestPage(ModuleData moduleData, Pair<Integer, Integer> limit) {
        if (moduleData == null) {
            Log.e(TAG, "No data source info available.");
            return;
        }

        ModuleConfig moduleConfig = moduleData.getModuleConfig();

        DataSourceInfo dataSourceInfo = moduleDataSourceInfoMap.get(moduleConfig);
        if (dataSourceInfo == null) {
            return;
        }

        int totalCount = moduleData.getDataSource().getTotalCount();
        // Clamps the page to the known total. Example: total 50, limit (40, 20) becomes (40, 10);
        // limit (50, 10) is dropped. A total of 0 or less skips clamping.
        if (totalCount > 0 && limit != null) {
            if (limit.first >= totalCount) {
                return;
            } else if (limit.first + limit.second > totalCount) {
                limit = new Pair<>(limit.first, totalCount - limit.first);
            }
        }

        for (DataSourceObserver observer : dataSourceInfo.dataSourceObservers) {
            if (observer.contains(limit)) {
                return;
            }
        }

        // Store the observer so it can be unsubscribed later.
        DataSourceObserver observer = new DataSourceObserver(moduleConfig, limit);
        dataSourceInfo.dataSourceObservers.add(observer);
        // A null limit that gets past the checks above makes this line throw when reading
        // limit.first.
        Components.get(DataSourceResolver.class)
                .resolve(moduleConfig, limit.first, limit.second)
                .subscribeOn(DATA_SOURCE_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * UnSubscribe all observers.
     */
    public void unSubscribeAll() {
        if (moduleDataList != null && !moduleDataList.isEmpty()) {
            for (ModuleData moduleData : moduleDataList) {
                DataSourceInfo dataSourceInfo = moduleDataSourceInfoMap.get(moduleData.getModuleConfig());
                if (dataSourceInfo == null) {
                    continue;
                }

                for (DataSourceObserver observer : dataSourceInfo.dataSourceObservers){
                    observer.unSubscribe();
                }
            }
        }
    }

    public ModuleData getContentData(ModuleConfig moduleConfig) {
        DataSourceInfo info = moduleDataSourceInfoMap.get(moduleConfig);
        return (info != null) ? info.moduleData : null;
    }

    /**
     * Called when a data source is loaded or failed to load.
     */
    public void onDataSourceLoaded(DataSourceInfo dataSourceInfo) {
        if (dataSourceInfo.isReturned) {
            callback.onDataSourceLoaded(dataSourceInfo.moduleData);
            return;
        }

        // Make sure there is no earlier module which is pending.
        for (ModuleData moduleData : moduleDataList) {
            DataSourceInfo info = moduleDataSourceInfoMap.get(moduleData.getModuleConfig());
            // Stops at the first module without state or still loading; later ones are reported
            // once it finishes.
            if (info == null || info.isLoading()) {
                return;
            }

            if (!info.isReturned) {
                callback.onDataSourceLoaded(info.moduleData);
                info.isReturned = true;
            }
        }
    }

    protected class DataSourceObserver implements Observer<DataSource> {
        private final List<Disposable> disposables = new ArrayList<>();
        private final long startTime = System.nanoTime();

        private final ModuleConfig moduleConfig;
        private final Pair<Integer, Integer> limit;

        public DataSourceObserver(ModuleConfig moduleConfig, Pair<Integer, Integer> limit) {
            this.moduleConfig = moduleConfig;
            this.limit = limit;
        }

        /**
         * True when the requested range lies fully inside this observer's range, so only a
         * covered range counts as already requested. Example: existing (0,
         * 10), request (5, 20) returns false. Two null limits match each other.
         */
        public boolean contains(Pair<Integer, Integer> limit) {
            if (this.limit == null && limit == null) {
                return true;
            } else if (this.limit == null || limit == null) {
                return false;
            } else  if (limit.first >= this.limit.first + this.limit.second) {
                return false;
            }

            return this.limit.first <= limit.first && this.limit.first + this.limit.second >= limit.first + limit.second;
        }

        public void unSubscribe() {
            RxUtils.disposeSilently(disposables);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            disposables.add(disposable);
        }

        @Override
        public void onNext(DataSource dataSource) {
            Log.d(TAG, "DataSource loaded for module["
                    + moduleConfig.getId() + "][" + moduleConfig.getTitle() + "] "
                    + (limit != null ? "with limit[" + limit.first + "," + limit.second + "] " : "")
                    + "in " + TimeUtils.nanoDeltaMillis(startTime) + " ms");

            DataSourceInfo dataSourceInfo = moduleDataSourceInfoMap.get(moduleConfig);
            if (dataSourceInfo == null) {
                return;
            }

            // Update data source content.
            dataSourceInfo.moduleData.getDataSource().setTitle(dataSource.getTitle());
            dataSourceInfo.moduleData.getDataSource().setTotalCount(dataSource.getTotalCount());

            List contentList = dataSourceInfo.moduleData.getDataSource().getList();
            List dataSourceResolverList = dataSource.getList();
            if (limit != null) {
                // Trim index and size to allowed boundaries.
                int offset = Math.min(Math.max(0, limit.first), contentList.size());
                int toPos = Math.min(offset + dataSourceResolverList.size() + 1, contentList.size());

                // Remove old elements in range
                if (offset != toPos) {
                    contentList.subList(offset, toPos).clear();
                }

                // Insert new elements; an empty page leaves the rest of the list as it is.
                if (!dataSourceResolverList.isEmpty()) {
                    //noinspection unchecked
                    contentList.addAll(offset, dataSourceResolverList);
                }
            } else {
                contentList.clear();
                //noinspection unchecked
                contentList.addAll(dataSourceResolverList);
            }

            dataSourceInfo.isLoaded = true;

            DataSourceLoader.this.onDataSourceLoaded(dataSourceInfo);
        }

        @Override
        public void onError(Throwable error) {
            Log.e(TAG, "Failed to load DataSource for module " + moduleConfig, error);

            DataSourceInfo dataSourceInfo = moduleDataSourceInfoMap.get(moduleConfig);
            if (dataSourceInfo == null) {
                return;
            }

            // Failures still count as loaded, so ordered delivery is not held back by a broken
            // module.
            dataSourceInfo.isLoaded = true;

            DataSourceLoader.this.onDataSourceLoaded(dataSourceInfo);
        }

        @Override
        public void onComplete() {
            DataSourceInfo dataSourceInfo = moduleDataSourceInfoMap.get(moduleConfig);
            // Covers streams that complete without emitting, so later modules are not blocked
            // waiting on this one.
            if (dataSourceInfo != null && !dataSourceInfo.isLoaded) {
                Log.w(TAG, "Datasource onComplete is called but onNext was not. Mark it as loaded.");
                dataSourceInfo.isLoaded = true;
                DataSourceLoader.this.onDataSourceLoaded(dataSourceInfo);
            }
        }
    }

    /**
     * Helper class to store all the data source observer for a module
     * and if the module is ready.
     */
    private class DataSourceInfo {
        ModuleData moduleData;
        boolean isLoaded;
        boolean isReturned;
        final List<DataSourceObserver> dataSourceObservers = new ArrayList<>();

        public DataSourceInfo(ModuleConfig moduleConfig) {
            this.moduleData = new ModuleData(moduleConfig, new DataSource<>(new ArrayList<>()));
        }

        public boolean isVisible() {
            // Visibility requires both a finished load and the module's own visibility.
            return isLoaded && moduleData.isVisible();
        }

        public boolean isLoading(){
            return !isLoaded;
        }

        public boolean isLoaded() {
            return isLoaded;
        }
    }
}
