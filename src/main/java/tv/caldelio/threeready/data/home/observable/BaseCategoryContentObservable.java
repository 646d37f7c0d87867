package tv.caldelio.threeready.data.home.observable;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Base publisher for a category list; it emits the list, watches its VOD items, and reloads when
 * the earliest running broadcast ends.
 */
abstract public class BaseCategoryContentObservable<TItem> extends BaseContentObservableOnSubscribe<DataSource<TItem>> {
    private static final String TAG = LogTag.makeTag(BaseCategoryContentObservable.class);

    protected ModuleConfig moduleConfig;
    DataSource<TItem> categoryData;
    int start;
    int count;

    private Disposable disposable;

    /**
     * Create a category content publisher, which depends only on the module config item.
     *
     * @param context      Application context. Used to register content observers.
     * @param moduleConfig Module configuration describing the content to load.
     * @param start        Index of the first item required.
     * @param count        Count of the requested limit of the items.
     */
    BaseCategoryContentObservable(Context context, ModuleConfig moduleConfig, int start, int count) {
        super(context);
        this.moduleConfig = moduleConfig;
        this.start = start;
        this.count = count;
    }

    @Override
    public void subscribe(final ObservableEmitter<DataSource<TItem>> emitter) throws Exception {
        super.subscribe(emitter);

        // Load the content list.
        loadItemList(emitter);
    }

    /**
     * Must run after categoryData is set; it emits the current list, then registers observers and
     * schedules the next reload.
     */
    void onItemListLoaded(final ObservableEmitter<DataSource<TItem>> emitter) {
        // emit data
        emitter.onNext(categoryData);

        for (TItem item : categoryData.getList()) {
            if (item instanceof VodItem) {
                // Each VOD item and series gets its own URI observer, so a change to one of them
                // reaches onChange.
                registerObserver(context, VodContract.buildUriForVod(((VodItem) item).getId()));
            } else if (item instanceof Series) {
                registerObserver(context, VodContract.buildUriForVodSeries(((Series) item).getId()));
            }
        }

        // Get minimal end to detect the end of program.
        long minEnd = Long.MAX_VALUE;
        for (TItem item : categoryData.getList()) {
            if (item instanceof Broadcast) {
                Broadcast br = (Broadcast) item;
                // Broadcasts that have already ended are skipped, so the reload targets the next
                // future end.
                if (br.getEnd() > System.currentTimeMillis() && br.getEnd() < minEnd) {
                    minEnd = br.getEnd();
                }
            }
        }

        // Calculate delay.
        long delay = minEnd - System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(1);
        // When no future broadcast exists minEnd stays Long.MAX_VALUE and nothing is scheduled.
        if (delay > 0 && minEnd != Long.MAX_VALUE && !emitter.isDisposed()) {
            Log.d(TAG, "Update item list after." + TimeUnit.MILLISECONDS.toSeconds(delay) + " sec.");

            // Schedule the next load.
            RxUtils.disposeSilently(disposable);
            disposable = Schedulers.io().scheduleDirect(
                    () -> loadItemList(emitter),
                    delay, TimeUnit.MILLISECONDS
            );
        }
    }

    /**
     * Load the content list based on the module config item.
     * The loaded list should be constructed into the categoryData field and the
     * emitted data will also derive from that field.
     *
     * Should call onItemListLoaded when the observed data is ready to publish.
     *
     * @param emitter The data emitter that will publish the changes to the data view model.
     */
    protected abstract void loadItemList(final ObservableEmitter<DataSource<TItem>> emitter);

    @Override
    protected void unregisterObserver() {
        super.unregisterObserver();

        // Cancel reload task.
        RxUtils.disposeSilently(disposable);
        disposable = null;
    }
}
