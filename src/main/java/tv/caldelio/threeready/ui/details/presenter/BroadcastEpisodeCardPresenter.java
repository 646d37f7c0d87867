package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;

import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 * Presenter class to handle broadcasts in series.
 */
public class BroadcastEpisodeCardPresenter<TBroadcast extends Broadcast> extends FlavoredBroadcastEpisodeCardPresenter<TBroadcast> {

    /**
     * Passes the hide-watch-action flag to the flavored parent unchanged.
     */
    public BroadcastEpisodeCardPresenter(Context context, boolean hideWatchAction) {
        super(context, hideWatchAction);
    }
}
