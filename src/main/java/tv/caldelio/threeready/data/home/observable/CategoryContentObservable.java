package tv.caldelio.threeready.data.home.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.home.HomeProxy;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;

/**
 * Observable which loads and publishes the content list described by the module config,
 * and updates the published vod items when they change in the database.
 * Module config source: VOD, TV, OPEN_TV
 */
public class CategoryContentObservable extends BaseCategoryContentObservable<BaseContentItem> {
    private static final String TAG = LogTag.makeTag(CategoryContentObservable.class);

    private final VodProxy vodProxy = Components.get(VodProxy.class);
    private final HomeProxy homeProxy = Components.get(HomeProxy.class);
    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    /**
     * Create a category content publisher, which depends only on the module config item.
     * It is used for observing and publishing the fixed item lists (VOD, TV, OPEN_TV).
     *
     * @param context           Application context. Used to register content observers.
     * @param moduleConfig      Module configuration describing the content to load.
     * @param start             Index of the first item required.
     * @param count             Count of the requested limit of the items.
     */
    public CategoryContentObservable(Context context, ModuleConfig moduleConfig, int start, int count) {
        super(context, moduleConfig, start, count);
    }

    @Override
    protected void onChange(Uri changedUri, ObservableEmitter<DataSource<BaseContentItem>> emitter) {
        // Only VOD content URIs are handled here; other changes are ignored, and subclasses may
        // react to them.
        if (changedUri.getEncodedPath() == null || VodContract.Vod.CONTENT_URI.getEncodedPath() == null
                || !changedUri.getEncodedPath().startsWith(VodContract.Vod.CONTENT_URI.getEncodedPath())) {
            return;
        }

        // The last path segment is taken as the item id and compared with each list item's id.
        String vodId = changedUri.getLastPathSegment();

        // Check for vod update.
        if (categoryData != null && categoryData.getList() != null) {
            for (int i = 0; i < categoryData.getList().size(); i++) {
                BaseContentItem baseContentItem = categoryData.getList().get(i);

                if (Objects.equals(baseContentItem.getId(), vodId)) {
                    String oldId = baseContentItem.getId();

                    BaseContentItem updatedItem = null;
                    try {
                        if (baseContentItem instanceof VodItem) {
                            updatedItem = vodProxy.getVodItem(baseContentItem.getId());
                        } else if (baseContentItem instanceof Series) {
                            updatedItem = vodProxy.getVodSeries(baseContentItem.getId());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to get vod or vod series with id " + oldId, e);
                        // A failed lookup ends the stream with an error.
                        emitter.onError(e);
                        return;
                    }

                    // A null result leaves the list unchanged and emits nothing.
                    if (updatedItem != null) {
                        // The item is replaced in place, so the list order and size stay the same,
                        // and the list is emitted again.
                        categoryData.getList().set(i, updatedItem);
                        onItemListLoaded(emitter);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void loadItemList(final ObservableEmitter<DataSource<BaseContentItem>> emitter) {
        try {
            List<BaseContentItem> items = new ArrayList<>();
            String dataSource = this.moduleConfig.getDataSource().getService().serviceName;

            if (ModuleDataSourceService.VOD.serviceName.equalsIgnoreCase(dataSource)) {
                items = vodProxy.categoryContent(this.moduleConfig.getDataSource(), this.start, this.count);

            } else if (ModuleDataSourceService.TV.serviceName.equalsIgnoreCase(dataSource)) {
                items = homeProxy.getCategoryContent(this.moduleConfig.getDataSource(), this.start, this.count);

            } else if (ModuleDataSourceService.OPEN_TV.serviceName.equalsIgnoreCase(dataSource)) {
                // For OPEN_TV, broadcasts whose channel is not in the channel cache are dropped
                // before publishing.
                items = removeCatchupsWithoutChannel(
                        homeProxy.getOpenTvCategoryContent(this.moduleConfig.getDataSource(), this.start, this.count));

            } else {
                // An unsupported service still emits an empty list instead of failing.
                Log.w(TAG, "Category content observable was called with a service["
                        + this.moduleConfig.getDataSource().getService().serviceName
                        + "] that is not supported");
            }

            // The total count is the size of the loaded page, not of the whole category.
            categoryData = new DataSource<>(moduleConfig.getTitle(), items.size(), items);

            // Notify observers.
            onItemListLoaded(emitter);

        } catch (Exception ex) {
            // On error
            emitter.onError(ex);
        }
    }

    /**
     * Keeps only the broadcasts from the list whose channel is known.
     * @param catchups List of content items.
     * @return A list that contains only broadcasts with existing channels, in the original order.
     */
    private List<BaseContentItem> removeCatchupsWithoutChannel(List<BaseContentItem> catchups) {
        Map<String, TvChannel> tvChannelMap = tvCacheProxy.getChannelsMap();
        List<BaseContentItem> filteredItems = new ArrayList<>();

        // Keep only catchups that have the current channel.
        for (BaseContentItem item : catchups) {
            // Items that are not broadcasts are removed as well.
            if (item instanceof Broadcast && tvChannelMap.containsKey(((Broadcast) item).getChannelId())) {
                filteredItems.add(item);
            }
        }

        return filteredItems;
    }
}
