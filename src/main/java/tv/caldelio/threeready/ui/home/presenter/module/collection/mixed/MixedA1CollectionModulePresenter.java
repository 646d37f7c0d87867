/*
 * Builds the A1 mixed collection, choosing a landscape card for each item from its runtime type.
 * The constructor registers, under the A1 variant, one selector for ContentItem entries, one for
 * Series entries, and fixed cards for SeriesRecording and ViewAllModuleItem entries. Series
 * entries are routed through their first episode, so they pass the same type checks as single
 * items but land on series cards. Threshold and page size are both computed from the four
 * inherited columns.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.mixed;

import android.content.Context;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.module.ViewAllModuleItem;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Deeplink;
import tv.caldelio.threeready.api.generic.model.DeeplinkProvider;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.search.model.SearchBroadcast;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.presenter.card.app.ViewAllCardPresenter;
import tv.caldelio.threeready.ui.pvr.presenter.SeriesRecordingA1CardPresenter;
import tv.caldelio.threeready.ui.search.presenter.SearchBroadcastLandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.BroadcastLandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.TvSeriesA1LandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.deeplink.AmazonDeeplinkCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.deeplink.DeeplinkLandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodA1LandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodSeriesA1LandscapeCardPresenter;

/**
 * Presenter class for mixed collection A type. It handles the A1 variant.
 * In order to serve the multiple types of the backend it configures multiple CardPresenters in CardPresenterSelector.
 */

public class MixedA1CollectionModulePresenter extends BaseMixedCollectionModulePresenter {

    public MixedA1CollectionModulePresenter(Context context, DataSourceLoader contentLoader) {
        super(context, contentLoader);

        // Every card presenter is created once here, when the module presenter is built, and kept
        // in the variant map under A1.
        variantCardPresenterMap.put(ModuleVariant.A1,
                    new InterfacePresenterSelector()
                            .addClassPresenterSelector(
                                    ContentItem.class,
                                    new CardPresenterSelector(
                                            new BroadcastLandscapeCardPresenter(this.context),
                                            new DeeplinkLandscapeCardPresenter(this.context),
                                            new AmazonDeeplinkCardPresenter(this.context),
                                            new VodA1LandscapeCardPresenter(this.context),
                                            new SearchBroadcastLandscapeCardPresenter(this.context)
                                    ))
                            .addClassPresenterSelector(
                                Series.class,
                                    new SeriesCardPresenterSelector(
                                            new TvSeriesA1LandscapeCardPresenter(this.context),
                                            new VodSeriesA1LandscapeCardPresenter(this.context),
                                            new SearchBroadcastLandscapeCardPresenter(this.context)
                                    ))
                            .addClassPresenter(
                                    SeriesRecording.class,
                                    new SeriesRecordingA1CardPresenter(this.context)
                            )
                            .addClassPresenter(ViewAllModuleItem.class, new ViewAllCardPresenter(context))
        );
    }

    /**
     * Four columns times four gives 16, the same figure as the page size below.
     */
    @Override
    protected int getThreshold(ModuleConfig moduleConfig) {
        return getColumnCount() * 4;
    }

    /**
     * Pages hold 16 items, which is four full rows of the four-column grid.
     */
    @Override
    protected int getPaginationSize() {
        return getColumnCount() * 4;
    }

    /**
     * Picks one of five landscape cards for a single content item. The series subclass reuses
     * these slots, putting series cards in the tv and vod slots.
     */
    private static class CardPresenterSelector extends PresenterSelector {

        BaseCardPresenter tvLandscapeCardPresenter;
        BaseCardPresenter deeplinkLandscapeCardPresenter;
        BaseCardPresenter amazonCardPresenter;
        BaseCardPresenter vodLandscapeCardPresenter;
        BaseCardPresenter searchLandscapeCardPresenter;

        CardPresenterSelector(BaseCardPresenter tvLandscapeCardPresenter,
                              BaseCardPresenter deeplinkLandscapeCardPresenter,
                              BaseCardPresenter amazonCardPresenter,
                              BaseCardPresenter vodLandscapeCardPresenter,
                              BaseCardPresenter searchLandscapeCardPresenter) {

            this.tvLandscapeCardPresenter = tvLandscapeCardPresenter;
            this.deeplinkLandscapeCardPresenter = deeplinkLandscapeCardPresenter;
            this.amazonCardPresenter = amazonCardPresenter;
            this.vodLandscapeCardPresenter = vodLandscapeCardPresenter;
            this.searchLandscapeCardPresenter = searchLandscapeCardPresenter;
        }

        @Override
        public Presenter[] getPresenters() {
            return new Presenter[] {
                    tvLandscapeCardPresenter,
                    vodLandscapeCardPresenter
            };
        }

        @Override
        public Presenter getPresenter(Object item) {

            // Items must be BaseContentItem instances; any other type fails this cast with a
            // ClassCastException.
            BaseContentItem baseContentItem = (BaseContentItem) item;

            // Tests run in order and the first match wins, so SearchBroadcast is tried before
            // Broadcast, and any type that matches none of the tests falls through to the VOD card
            // at the end.
            if (baseContentItem instanceof SearchBroadcast) {
                return searchLandscapeCardPresenter;
            } else if (baseContentItem instanceof Broadcast) {
                return tvLandscapeCardPresenter;
            } else if (baseContentItem instanceof Deeplink) {
                // The constant's value is the receiver of equals, so a null provider compares
                // false and gets the generic deeplink card; only the Amazon provider gets its own
                // card.
                if (DeeplinkProvider.AMAZON.getValue().equals(((Deeplink) baseContentItem).getProvider())) {
                    return amazonCardPresenter;
                }
                return deeplinkLandscapeCardPresenter;
            } else {
                return vodLandscapeCardPresenter;
            }
        }
    }

    /**
     * Reuses the parent's type dispatch for Series entries, filling the tv and vod slots with
     * series cards and the search slot with the search card.
     */
    private static class SeriesCardPresenterSelector extends CardPresenterSelector {

        SeriesCardPresenterSelector(BaseCardPresenter tvSeriesCardPresenter,
                                    BaseCardPresenter vodSeriesCardPresenter,
                                    BaseCardPresenter searchLandscapeCardPresenter) {

            super(tvSeriesCardPresenter,
                    null,
                    null,
                    vodSeriesCardPresenter,
                    searchLandscapeCardPresenter);
        }

        @Override
        public Presenter getPresenter(Object item) {
            Series series = (Series) item;
            // The first episode decides the card: a series whose first episode is a Broadcast gets
            // the tv series card. A series whose first episode is a SearchBroadcast gets the
            // search card. A series whose first episode is neither a broadcast nor a deeplink gets
            // the vod series card.
            return super.getPresenter(series.getFirstEpisode());
        }
    }
}
