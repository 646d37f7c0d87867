package tv.caldelio.threeready.data.home.observable;

import android.content.Context;

import java.io.IOException;

import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;

/**
 * Observable which loads the recommended TV Series of a category together with their details.
 */
public class TvSeriesRecommendationsObservable extends TvSeriesObservable {

    public TvSeriesRecommendationsObservable(Context context, String categoryId) {
        super(context, categoryId);
    }

    /**
     * Only the source of the IDs changes; details loading, list replacement and error handling are
     * inherited unchanged.
     */
    @Override
    protected DataSource<BaseContentItem> getContents() throws IOException {
        return homeProxy.getTvSeriesRecommendations(categoryId);
    }

}
