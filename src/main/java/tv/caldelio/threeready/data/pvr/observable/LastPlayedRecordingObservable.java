package tv.caldelio.threeready.data.pvr.observable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;

/**
 * Emits the bookmark of the last played recording of the series and completes. Completes without
 * an item when no recording of the series was played.
 */
public class LastPlayedRecordingObservable implements ObservableOnSubscribe<Bookmark<Recording>> {

    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final SeriesRecording series;

    public LastPlayedRecordingObservable(SeriesRecording series) {
        this.series = series;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void subscribe(ObservableEmitter<Bookmark<Recording>> emitter) throws Exception {
        // Runs on the subscribing thread. A null bookmark means no recording of the series was
        // played.
        Bookmark<Recording> bookmark = pvrHandler.getLastPlayedRecordingInSeries(series);
        if (bookmark != null) {
            emitter.onNext(bookmark);
        }
        // Completion is sent in both cases. An exception from the handler ends the stream with an
        // error instead.
        emitter.onComplete();
    }
}
