/*
 * Runs a startup step that fetches the channel list on the io scheduler and queues a low-priority
 * Glide preload of each channel's logo. It then reports the step as finished. A failed channel
 * query is logged and still finishes the step, so startup continues without cached logos. cancel()
 * disposes only the channel subscription.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.step;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * This class is used to preload the current available TV-Channels logos.
 */
public class CacheChannelIconsStep implements Step {

    private static final String TAG = LogTag.makeTag(CacheChannelIconsStep.class);

    private final TvHandler mTvHandler = Components.get(TvHandler.class);
    private final Navigator mNavigator = Components.get(Navigator.class);

    /**
     * Empty at first, so cancel() before execute() still has something to dispose.
     */
    private Disposable disposable = Disposables.empty();


    @Override
    public void execute(StepCallback callback) {
        disposable = mTvHandler.getChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(channels -> {
                    prepareChannelLogos(channels);
                    // Called as soon as the loads are queued; preload() only starts them and does
                    // not wait for the images.
                    callback.onFinished();
                }, ex -> {
                    Log.all(TAG, "Failed to preload channel logos", ex, Log.Level.Error);
                    // Finishing on error keeps startup moving rather than stalling on this step.
                    callback.onFinished();
                });
    }

    /**
     * Preload the TV-Channels logos.
     */
    private void prepareChannelLogos(List<TvChannel> channels) {
        for (TvChannel channel : channels) {
            // Glide's preload() fills its cache without a view target, and LOW priority ranks
            // these loads behind higher-priority requests.
            Glide.with(mNavigator.getActivity())
                    .load(new TvChannelReference(channel.getId()))
                    .apply(new RequestOptions()
                            .priority(Priority.LOW))
                    .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.CHANNEL_LOGO)
                    .preload();
        }
    }


    @Override
    public void cancel() {
        // Stops only the channel query and its callbacks; logo loads already handed to Glide are
        // not reached from here.
        disposable.dispose();
    }
}
