/*
 * Each emission is rebuilt in full. The lineup channels come from the cache proxy, their current
 * broadcasts are fetched with one batched query, and the two are joined by channel id. Three
 * content observers watch the broadcast table, the channel table and the sort order setting, and
 * each one triggers a full rebuild through onChange. Unlike the sibling observables, it emits
 * directly on the emitter passed in rather than through safeNext.
 */
package tv.caldelio.threeready.data.tv.observable;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.ObservableEmitter;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.tv.model.ZappingInfo;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Emits the channels of the current lineup, in lineup order, each with the broadcast running on
 * it now (null when the cache has none). Emits on subscribe and again whenever the broadcast or
 * channel table or the channel sort order changes.
 */
public class ZappingInfoObservable extends BaseContentObservableOnSubscribe<List<ZappingInfo>> {

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    public ZappingInfoObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<List<ZappingInfo>> emitter) throws Exception {
        super.subscribe(emitter);

        // All three observers are registered before the first build, so a change that arrives
        // during the build still triggers a rebuild.
        registerObserver(context, TvContract.Broadcast.CONTENT_URI);
        registerObserver(context, TvContract.Channel.CONTENT_URI);
        registerObserver(context, ConfigContract.Settings.buildSettingUri(Settings.channelSortOrder));
        emitZappingInfo(emitter);
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<List<ZappingInfo>> emitter) {
        emitZappingInfo(emitter);
    }

    private void emitZappingInfo(ObservableEmitter<List<ZappingInfo>> emitter) {
        try {
            List<TvChannel> channels = tvCacheProxy.getChannels();

            Map<String, Broadcast> nowBroadcasts = new HashMap<>();
            // An empty lineup skips the broadcast query, and the emitted list is then empty.
            if (!channels.isEmpty()) {
                String[] channelIds = new String[channels.size()];
                for (int i = 0; i < channels.size(); i++) {
                    channelIds[i] = channels.get(i).getId();
                }
                for (Broadcast broadcast : tvCacheProxy.getNowBroadcasts(channelIds)) {
                    // If the proxy returns two broadcasts for one channel, the later one
                    // overwrites the earlier one in the map.
                    nowBroadcasts.put(broadcast.getChannelId(), broadcast);
                }
            }

            List<ZappingInfo> zappingInfoList = new ArrayList<>(channels.size());
            for (TvChannel channel : channels) {
                zappingInfoList.add(new ZappingInfo(channel, nowBroadcasts.get(channel.getId())));
            }

            emitter.onNext(zappingInfoList);
        } catch (Exception e) {
            // tryOnError drops the error when the subscriber has already disposed, and the failure
            // ends the stream.
            emitter.tryOnError(e);
        }
    }
}
