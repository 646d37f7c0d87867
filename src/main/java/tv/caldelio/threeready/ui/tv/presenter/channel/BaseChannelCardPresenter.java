/*
 * Turns a click on a channel card into playback or navigation, chosen by the channel's type, and
 * supplies the item id, name and stable id from the channel. A click first waits for first-time
 * setup to finish and gives the parent class a chance to consume it. Only then does it pick an
 * event action (search or card) from the module's data source. App channels fetch their info off
 * the main thread and launch the app when it arrives. That pending request is kept in a field and
 * disposed on unbind or on the next click, so an unbound or re-clicked card does not launch from
 * an earlier request.
 */
package tv.caldelio.threeready.ui.tv.presenter.channel;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.datasource.SearchModuleDataSource;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.utils.BroadcastUtils;
import tv.caldelio.threeready.player.RestartMode;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter;
import tv.caldelio.threeready.ui.utils.SystemUtils;

public abstract class BaseChannelCardPresenter<THolder extends BaseCardPresenter.ViewHolder> extends BaseModularCardPresenter<THolder, TvChannel> {
    public static final String TAG = LogTag.makeTag(BaseChannelCardPresenter.class);

    protected final Navigator navigator = Components.get(Navigator.class);
    protected final AppConfig appConfig = Components.get(AppConfig.class);

    /**
     * One field per presenter, shared by every holder it binds, so a click on any card cancels a
     * pending app-info request started from another.
     */
    private Disposable channelInfoDisposable;

    public BaseChannelCardPresenter(Context context) {
        super(context);
    }


    @Override
    public void onUnbindHolder(ModuleData moduleData, THolder holder) {
        super.onUnbindHolder(moduleData, holder);
        // Disposing here keeps a late app-info result from starting an application after the card
        // has been recycled.
        cancelChannelInfoRequest();
    }

    @Override
    public boolean onClicked(ModuleData moduleData, THolder holder, TvChannel item) {
        ModuleConfig moduleConfig = moduleData.getModuleConfig();
        // Cannot start activities while fti hasn't been completed.
        if (!SystemUtils.isFtiCompleted(context)) {
            // Returns true, the same value as when the parent consumes the click, and starts
            // nothing.
            return true;
        }

        // The parent class gets the first chance at the click; if it consumes it, no playback or
        // navigation starts here.
        if (super.onClicked(moduleData, holder, item)) {
            return true;
        }
        // Drops any earlier app-info request before the APP case below may start a new one.
        cancelChannelInfoRequest();
        // A search source counts only when the config, its data source and the params are all
        // non-null; for example, a SearchModuleDataSource with null params still yields CARD.
        boolean searchSourceExists = moduleConfig != null &&
                moduleConfig.getDataSource() != null && moduleConfig.getDataSource().getParams() != null;
        boolean isSearch = searchSourceExists && moduleConfig.getDataSource() instanceof SearchModuleDataSource;

        PlaybackEventAction eventAction = isSearch ? PlaybackEventAction.SEARCH : PlaybackEventAction.CARD;

        switch (item.getType()) {
            default:
                Log.d(TAG, "No action provided for channel type [" + item.getType() + "]");
                break;

            case APP:
                // Info is fetched on the io scheduler and delivered on the main thread, where
                // startApplication receives it.
                channelInfoDisposable = Components.get(TvHandler.class).getAppChannelInfo(item)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(playbackDetailsManager::startApplication);
                break;

            case RADIO:
                // Radio starts directly in live mode and closes the content overlay instead of
                // opening a player screen.
                playbackDetailsManager.startChannel(eventAction, item, RestartMode.LiveChannel);
                navigator.hideContentOverlay();
                break;

            case TV:
                // A channel that is already playing live opens the current broadcast's details
                // rather than tuning again.
                if (!playbackDetailsManager.isLiveChannelPlaying(item.getId())) {
                    Log.d(TAG, "Tune to channel [" + item.getName() + "]");
                    navigator.showLivePlayer(eventAction, item.getId(), true,
                            BroadcastUtils.isNowBroadcastRestricted(context));
                } else {
                    Log.d(TAG, "Channel [" + item.getName() + "] is live, opening broadcast detail page.");
                    navigator.showBroadcastDetails(playbackDetailsManager.getLivePlayerData());
                }
                break;
        }
        // Every type, including the unhandled default, ends here with false.
        return false;
    }

    @Override
    protected String getItemId(THolder holder, TvChannel item) {
        return item.getId();
    }

    @Override
    protected String getItemName(THolder holder, TvChannel item) {
        return item.getName();
    }

    @Override
    public long getStableId(TvChannel item) {
        // Hashes only the id, so channel objects with the same id share a stable id; Objects.hash
        // of one value is 31 plus that value's hashCode, or 31 for a null id.
        return Objects.hash(item.getId());
    }

    private void cancelChannelInfoRequest() {
        // Checking first makes repeated calls, or calls before any request was made, do nothing.
        if (channelInfoDisposable != null && !channelInfoDisposable.isDisposed()) {
            channelInfoDisposable.dispose();
        }
    }
}
