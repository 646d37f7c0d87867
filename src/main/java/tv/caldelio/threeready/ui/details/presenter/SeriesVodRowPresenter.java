/*
 * Specialises the series row for VOD items: in its constructor, before any holder is bound, it
 * sets a presenter selector that draws each VodItem in the episode grid as a VOD episode card.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;

import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

public class SeriesVodRowPresenter extends SeriesRowPresenter<VodItem> {

    public SeriesVodRowPresenter(Context context, Series<VodItem> series, VodItem initialEpisode, EpisodeSelectionListener<VodItem> listener) {
        super(context, series, initialEpisode, listener);
        episodePresenterSelector = new InterfacePresenterSelector()
                .addClassPresenter(VodItem.class, new VodEpisodeCardPresenter(context));
    }

}
