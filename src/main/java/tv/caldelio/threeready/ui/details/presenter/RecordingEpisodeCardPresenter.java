/*
 * Binds recording episodes to cards through the broadcast episode card presenter, passing the
 * watch-action flag straight through.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;

import tv.caldelio.threeready.api.pvr.model.Recording;

public class RecordingEpisodeCardPresenter extends BroadcastEpisodeCardPresenter<Recording> {
    public RecordingEpisodeCardPresenter(Context context, boolean hideWatchAction) {
        super(context, hideWatchAction);
    }
}
