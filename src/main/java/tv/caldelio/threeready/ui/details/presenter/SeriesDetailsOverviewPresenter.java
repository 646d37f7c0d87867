/*
 * Abstract base for a series overview presenter that fixes the series type to one whose episodes
 * share the item type. It passes the context and series unchanged to the flavored presenter.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Series;

/**
 * Base presenter for the details overview of a series.
 */
public abstract class SeriesDetailsOverviewPresenter<THolder extends FlavoredSeriesDetailsOverviewPresenter.ViewHolder, TItem extends ContentItem, TSeries extends Series<TItem>>
        extends FlavoredSeriesDetailsOverviewPresenter<THolder, TItem, TSeries> {

    public SeriesDetailsOverviewPresenter(Context context, TSeries series) {
        super(context, series);
    }
}
