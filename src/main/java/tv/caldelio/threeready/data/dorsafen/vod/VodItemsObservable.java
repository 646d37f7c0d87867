/*
 * Fetches one page of VOD items for a module's data source when subscribed, emits it as a
 * DataSource and then completes; the fetch runs on whichever thread subscribes.
 */
package tv.caldelio.threeready.data.dorsafen.vod;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.vod.VodProxy;

/**
 * Observe the vod items defined by a config module params.
 */
class VodItemsObservable implements ObservableOnSubscribe<DataSource<BaseContentItem>> {

    /**
     * Looked up from Components at construction and used on every subscription.
     */
    VodProxy vodProxy = Components.get(VodProxy.class);

    private final ModuleConfig mModuleConfig;
    private final int mStart;
    private final int mCount;

    /**
     * mStart and mCount are passed on as categoryContent's offset and limit.
     */
    public VodItemsObservable(ModuleConfig mModuleConfig, int mStart, int mCount) {
        this.mModuleConfig = mModuleConfig;
        this.mStart = mStart;
        this.mCount = mCount;
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<BaseContentItem>> emitter) throws Exception {
        if (emitter == null) {
            return;
        }
        // An exception from categoryContent propagates out of subscribe, and RxJava turns it into
        // onError.
        List<BaseContentItem> list = vodProxy.categoryContent(mModuleConfig.getDataSource(), mStart, mCount);
        // Emits a single page and then completes.
        emitter.onNext(new DataSource<>(list));
        emitter.onComplete();
    }
}
