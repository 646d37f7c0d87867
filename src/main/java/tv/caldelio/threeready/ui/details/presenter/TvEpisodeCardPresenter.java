package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;

import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 * Broadcast episode card; hideWatchAction is passed through unchanged.
 */
public class TvEpisodeCardPresenter extends BroadcastEpisodeCardPresenter<Broadcast> {

    public TvEpisodeCardPresenter(Context context, boolean hideWatchAction) {
        super(context, hideWatchAction);
    }

}
