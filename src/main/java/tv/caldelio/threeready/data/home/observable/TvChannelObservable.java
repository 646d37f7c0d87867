/*
 * Emits the channel list of one module from the TV cache, and a fresh list whenever the current
 * lineup content or the channel sort order setting changes. subscribe registers both content
 * observers after the base setup and then emits once; onChange repeats the same read, so each
 * emission reflects the cache at that moment.
 */
package tv.caldelio.threeready.data.home.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Content Observable for getting the TV channels of a module.
 */
public class TvChannelObservable extends BaseContentObservableOnSubscribe<DataSource<TvChannel>> {
    public static final String TAG = LogTag.makeTag(TvChannelObservable.class);

    /**
     * Resolved from Components when the observable is constructed, not when it is subscribed.
     */
    protected final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);
    
    private final ModuleConfig mModuleConfig;
    private final int mCount;

    public TvChannelObservable(Context context, ModuleConfig config, int count) {
        super(context);

        mModuleConfig = config;
        mCount = count;
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<DataSource<TvChannel>> emitter) {
        emitData(emitter);
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<TvChannel>> emitter) throws Exception {
        super.subscribe(emitter);

        registerObserver(context, TvContract.Channel.CURRENT_LINEUP_CONTENT_URI);
        registerObserver(context, ConfigContract.Settings.buildSettingUri(Settings.channelSortOrder));

        emitData(emitter);
    }

    private void emitData(ObservableEmitter<DataSource<TvChannel>> emitter) {
        // The whole list is read again on every change rather than patched, always with the module
        // config and count given at construction.
        List<TvChannel> channels = tvCacheProxy.getChannels(mModuleConfig, mCount);
        emitter.onNext(new DataSource<>(channels));
    }
}
