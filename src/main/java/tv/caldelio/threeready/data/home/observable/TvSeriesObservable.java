/*
 * Loads a category's series in two steps and emits them as one DataSource: getContents supplies
 * the category entries, whose ids are then resolved to full series items through getSeriesById.
 * The first read runs on subscribe and each content change repeats both steps. A failure in either
 * step is logged and sent as onError, so no partial result is emitted. Subclasses change only the
 * first step by overriding getContents.
 */
package tv.caldelio.threeready.data.home.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.home.HomeProxy;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Observable which loads the TV Series of a category together with their details.
 */
public class TvSeriesObservable extends BaseContentObservableOnSubscribe<DataSource<BaseContentItem>> {
    private static final String TAG = LogTag.makeTag(TvSeriesObservable.class);

    protected final HomeProxy homeProxy = Components.get(HomeProxy.class);
    protected final String categoryId;

    public TvSeriesObservable(Context context, String categoryId) {
        super(context);

        this.categoryId = categoryId;
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<DataSource<BaseContentItem>> emitter) {
        emitData(emitter);
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<BaseContentItem>> emitter) throws Exception {
        super.subscribe(emitter);
        
        emitData(emitter);
    }

    private void emitData(ObservableEmitter<DataSource<BaseContentItem>> emitter) {
        DataSource<BaseContentItem> contents;
        try {
            contents = getContents();
        } catch (Exception e) {
            Log.e(TAG, "Failed to get TV Series Recommendations category content", e);
            emitter.onError(e);
            return;
        }

        // Ids keep the category's order; an empty category still calls getSeriesById with a
        // zero-length array.
        int count = contents.getList().size();
        String[] seriesIds = new String[count];
        for (int i = 0; i < count; i++) {
            seriesIds[i] = contents.getList().get(i).getId();
        }

        try {
            List<BaseContentItem> series = new ArrayList<>(homeProxy.getSeriesById(seriesIds));
            contents.setList(series);
            // The total is reset to the number of resolved details, so if five ids come back as
            // four series the count becomes 4.
            contents.setTotalCount(series.size());
            emitter.onNext(contents);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get Series details", e);
            emitter.onError(e);
        }
    }

    /**
     * Hook for the first step; this version fetches the category's TV series list.
     */
    protected DataSource<BaseContentItem> getContents() throws IOException {
        return homeProxy.getCategoryTvSeries(categoryId);
    }
}
