/*
 * Presents the episode row of a recorded series, reusing the base series row and changing only how
 * each Recording card is presented.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;

import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

public class SeriesRecordingRowPresenter extends SeriesRowPresenter<Recording> {

    /**
     * The hideWatchAction flag is used only by the card presenter; the other arguments go
     * unchanged to the base row.
     */
    public SeriesRecordingRowPresenter(Context context, Series<Recording> series, Recording rowItem,
                                       boolean hideWatchAction, EpisodeSelectionListener<Recording> itemSelectionListener) {
        super(context, series, rowItem, itemSelectionListener);
        // Replaces the episode selector so the hideWatchAction flag reaches each card presenter.
        episodePresenterSelector = new InterfacePresenterSelector()
                .addClassPresenter(Recording.class, new RecordingEpisodeCardPresenter(context, hideWatchAction));
    }
}
