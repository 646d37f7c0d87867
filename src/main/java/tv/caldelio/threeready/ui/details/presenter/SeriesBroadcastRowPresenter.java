/*
 * Row presenter for a broadcast series. It shows each episode with a TV episode card and marks an
 * episode as selected when its id matches the currently selected episode.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.TextUtils;

import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

public class SeriesBroadcastRowPresenter extends SeriesRowPresenter<Broadcast> {

    public SeriesBroadcastRowPresenter(Context context,
                                       Series<Broadcast> series,
                                       Broadcast present,
                                       EpisodeSelectionListener<Broadcast> listener,
                                       boolean hideWatchAction) {
        super(context, series, present, listener);
        episodePresenterSelector = new InterfacePresenterSelector()
                .addClassPresenter(Broadcast.class, new TvEpisodeCardPresenter(context, hideWatchAction));
    }

    @Override
    protected boolean isEpisodeSelected(Broadcast broadcast) {
        // Ids are compared with TextUtils.equals, so two null ids count as a match. When no
        // episode is selected, the result is false.
        return getSelectedEpisode()
                .filter(item -> TextUtils.equals(item.getId(), broadcast.getId()))
                .isPresent();
    }
}
