/*
 * Shows movies as portrait cards in a six-column grid for the A2 variant. ContentItem entries go
 * through a selector that picks a VOD or broadcast portrait card by runtime type. PurchasedVod
 * entries are mapped straight to a VOD portrait card. Items the selector cannot match get an empty
 * presenter instead of a card.
 */
package tv.caldelio.threeready.ui.home.presenter.module.collection.portrait;

import android.content.Context;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.data.vod.model.PurchasedVod;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.presenter.EmptyPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.presenter.module.collection.generic.CollectionModulePresenter;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.BroadcastPortraitCollectionCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodA2PortraitCollectionCardPresenter;

/**
 * Presenter for the Movie Portrait Collection Module.
 * This represent movies in a 6xN collection.
 */
public class MoviePortraitCollectionModulePresenter extends CollectionModulePresenter {

    public MoviePortraitCollectionModulePresenter(Context context, DataSourceLoader contentLoader) {
        super(context, contentLoader);

        MoviePresenterSelector movieSelector = new MoviePresenterSelector(
                new VodA2PortraitCollectionCardPresenter(context),
                new BroadcastPortraitCollectionCardPresenter(context));

        variantCardPresenterMap.put(ModuleVariant.A2, new InterfacePresenterSelector()
                .addClassPresenterSelector(ContentItem.class, movieSelector)
                .addClassPresenter(PurchasedVod.class, new VodA2PortraitCollectionCardPresenter(context)));
    }

    /**
     * Six portrait cards per row.
     */
    @Override
    protected int getColumnCount() {
        return 6;
    }

    /**
     * Chooses a portrait card for a single movie entry; unmatched items get an empty presenter
     * rather than null.
     */
    private static class MoviePresenterSelector extends PresenterSelector {
        private BaseCardPresenter vodPortraitCardPresenter;
        private BaseCardPresenter broadcastPortraitCardPresenter;

        MoviePresenterSelector(BaseCardPresenter vodPortraitCardPresenter, BaseCardPresenter broadcastPortraitCardPresenter) {
            this.broadcastPortraitCardPresenter = broadcastPortraitCardPresenter;
            this.vodPortraitCardPresenter = vodPortraitCardPresenter;
        }

        @Override
        public Presenter[] getPresenters() {
            return new Presenter[] {
                    vodPortraitCardPresenter,
                    broadcastPortraitCardPresenter
            };
        }

        /**
         * Decides on every call from the item's runtime type, starting from a fresh empty
         * presenter that remains the result when neither test below matches.
         */
        @Override
        public Presenter getPresenter(Object item) {

            // Fallback presenter for items without a matching card.
            BasePresenter presenter = new EmptyPresenter();

            // Only broadcasts that are not episodes get the broadcast card. An episode Broadcast
            // fails this test and falls to the VodItem check, so it gets a card only if it is also
            // a VodItem. Any VodItem gets the VOD portrait card.
            if (item instanceof Broadcast && !((Broadcast) item).isEpisode()) {
                presenter = broadcastPortraitCardPresenter;
            } else if (item instanceof VodItem) {
                presenter = vodPortraitCardPresenter;
            }

            return presenter;
        }
    }
}
