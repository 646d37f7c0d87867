/*
 * Builds a horizontal home-screen stripe whose cards can be of different kinds. The constructor
 * fills a variant-to-selector map once. getCardPresenterSelector looks up the module's variant in
 * that map. The returned InterfacePresenterSelector gives some item types one fixed card
 * presenter. For ContentItem, Series and Deeplink items it delegates to one of three nested
 * selectors, which choose by content type, by the series' first episode, or by the deeplink
 * provider. onCreateViewHolder adds a top margin to the grid created by the superclass, and
 * getStripeHeight reads the stripe height from a dimension resource.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.mixed;

import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.module.ViewAllModuleItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Deeplink;
import tv.caldelio.threeready.api.generic.model.DeeplinkProvider;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.search.model.SearchBroadcast;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.EmptyPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.presenter.card.app.SubscriptionCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.app.ViewAllCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.StripeModulePresenter;
import tv.caldelio.threeready.ui.pvr.presenter.SeriesRecordingA1CardPresenter;
import tv.caldelio.threeready.ui.search.presenter.SearchBroadcastLandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.BroadcastLandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.TvSeriesA1LandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.deeplink.AmazonDeeplinkCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.deeplink.DeeplinkLandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.nownext.TvNowNextCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodA1LandscapeCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodA1PortraitCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodSeriesA1LandscapeCardPresenter;

/**
 * Presenter to show a mixed stripe of programs horizontally.
 */
public class MixedStripePresenter extends StripeModulePresenter {

    /**
     * Only ModuleVariant.A1 is put here, so a lookup for any other variant yields null. The field
     * is protected, so subclasses can register further variants in it.
     */
    protected final Map<ModuleVariant, PresenterSelector> mVariantCardPresenterMap = new HashMap<>();

    public MixedStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // ContentItem, Series and Deeplink items are each routed through a nested selector that
        // picks among several presenters. SeriesRecording, Pair, ViewAllModuleItem and
        // ProductService each get one fixed card presenter. Pair is registered by its raw class,
        // so any android.util.Pair in the stripe is shown as a now/next card.
        mVariantCardPresenterMap.put(ModuleVariant.A1, new InterfacePresenterSelector()
                .addClassPresenterSelector(ContentItem.class, new AlignmentPresenterSelector(
                        new SearchBroadcastLandscapeCardPresenter(this.context),
                        new BroadcastLandscapeCardPresenter(this.context),
                        new VodA1LandscapeCardPresenter(this.context),
                        new VodA1PortraitCardPresenter(this.context)
                ))
                .addClassPresenterSelector(Series.class, new SeriesCardPresenterSelector(
                        new TvSeriesA1LandscapeCardPresenter(this.context),
                        new VodSeriesA1LandscapeCardPresenter(this.context)
                ))
                .addClassPresenter(SeriesRecording.class, new SeriesRecordingA1CardPresenter(this.context))
                .addClassPresenter(Pair.class, new TvNowNextCardPresenter(context))
                .addClassPresenterSelector(Deeplink.class, new DeeplinkCardPresenterSelector(
                        new AmazonDeeplinkCardPresenter(this.context),
                        new DeeplinkLandscapeCardPresenter(this.context)
                ))
                .addClassPresenter(ViewAllModuleItem.class, new ViewAllCardPresenter(context))
                .addClassPresenter(ProductService.class, new SubscriptionCardPresenter(context, null))
        );
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, RecyclerView.RecycledViewPool recycledViewPool) {
        // The cast requires super to return this presenter's ViewHolder type, whose stripeView
        // grid is adjusted below.
        ViewHolder viewHolder = (ViewHolder) super.onCreateViewHolder(viewGroup, recycledViewPool);
        // getDimensionPixelOffset truncates the dimension to whole pixels. setMargins then
        // replaces all four margins: the left, right and bottom margins become 0 and only the top
        // keeps this value. The layout params must be MarginLayoutParams, or the cast throws.
        int marginTopPx = context.getResources().getDimensionPixelOffset(R.dimen.mixed_stripe_module_top_margin);
        ((ViewGroup.MarginLayoutParams) viewHolder.stripeView.gridView.getLayoutParams()).setMargins(0, marginTopPx, 0, 0);
        return viewHolder;
    }

    @Override
    protected int getStripeHeight() {
        // Uses the shared default stripe height rather than a stripe-specific dimension.
        return context.getResources().getDimensionPixelOffset(R.dimen.default_stripe_height);
    }

    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig) {
        // For a variant other than A1 this returns null from the map.
        return mVariantCardPresenterMap.get(moduleConfig.getVariant());
    }

    /**
     * Picks a landscape or portrait card for a ContentItem from its content type, then picks the
     * concrete presenter from the item's runtime class.
     */
    protected static class AlignmentPresenterSelector extends PresenterSelector {
        private BaseCardPresenter searchBroadcastCardPresenter;
        private BaseCardPresenter broadcastLandscapeCardPresenter;
        private BaseCardPresenter vodLandscapeCardPresenter;
        private BaseCardPresenter vodPortraitCardPresenter;

        public AlignmentPresenterSelector(BaseCardPresenter searchBroadcastCardPresenter, BaseCardPresenter broadcastLandscapeCardPresenter, BaseCardPresenter vodLandscapeCardPresenter, BaseCardPresenter vodPortraitCardPresenter) {
            this.searchBroadcastCardPresenter = searchBroadcastCardPresenter;
            this.broadcastLandscapeCardPresenter = broadcastLandscapeCardPresenter;
            this.vodLandscapeCardPresenter = vodLandscapeCardPresenter;
            this.vodPortraitCardPresenter = vodPortraitCardPresenter;
        }

        @Override
        public Presenter[] getPresenters() {
            // All four card presenters are listed here. The EmptyPresenter that getPresenter can
            // return is not among them.
            return new Presenter[] {searchBroadcastCardPresenter, broadcastLandscapeCardPresenter, vodLandscapeCardPresenter, vodPortraitCardPresenter};
        }

        @Override
        public Presenter getPresenter(final Object item) {
            // Anything that is not a ContentItem gets a newly created EmptyPresenter.
            if (item instanceof ContentItem) {
                // Program and Series content always goes to the landscape path. Movie content goes
                // to the item path. For any other content, episodes go landscape and the rest go
                // to the item path. For example, a Movie that is a Broadcast still gets the
                // broadcast landscape card, while a Movie that is neither a SearchBroadcast nor a
                // Broadcast gets the VOD portrait card.
                switch (((ContentItem) item).getContent()) {
                    case Program:
                    case Series:
                        return getLandscapePresenter(item);
                    case Movie:
                        return getItemPresenter(item);
                    default:
                        if (((ContentItem) item).isEpisode()) {
                            return getLandscapePresenter(item);
                        } else {
                            return getItemPresenter(item);
                        }
                }
            }
            return new EmptyPresenter();
        }

        /**
         * The checks run in order: SearchBroadcast is tested before Broadcast, so an item of both
         * types gets the search card. A Series item reuses the broadcast landscape card. Every
         * other item falls back to the VOD landscape card.
         */
        private Presenter getLandscapePresenter(final Object item) {
            if (item instanceof SearchBroadcast) {
                return this.searchBroadcastCardPresenter;
            } else if (item instanceof Broadcast) {
                return this.broadcastLandscapeCardPresenter;
            } else if (item instanceof Series) {
                return this.broadcastLandscapeCardPresenter;
            }
            return this.vodLandscapeCardPresenter;
        }

        /**
         * Same order as getLandscapePresenter but without the Series branch. Any item that is not
         * a search or broadcast item falls back to the VOD portrait card.
         */
        private Presenter getItemPresenter(final Object item) {
            if (item instanceof SearchBroadcast) {
                return this.searchBroadcastCardPresenter;
            } else if (item instanceof Broadcast) {
                return this.broadcastLandscapeCardPresenter;
            }
            return this.vodPortraitCardPresenter;
        }
    }

    /**
     * Chooses a TV or VOD series card depending on what kind of item the series' first episode is.
     */
    protected static class SeriesCardPresenterSelector extends PresenterSelector {
        private BaseCardPresenter tvLandscapeCardPresenter;
        private BaseCardPresenter vodLandscapeCardPresenter;

        public SeriesCardPresenterSelector(BaseCardPresenter tvLandscapeCardPresenter, BaseCardPresenter vodLandscapeCardPresenter) {
            this.tvLandscapeCardPresenter = tvLandscapeCardPresenter;
            this.vodLandscapeCardPresenter = vodLandscapeCardPresenter;
        }

        @Override
        public Presenter[] getPresenters() {
            return new Presenter[] {tvLandscapeCardPresenter, vodLandscapeCardPresenter};
        }

        @Override
        public Presenter getPresenter(final Object item) {
            // The cast relies on this selector being registered only for Series.class. A null
            // first episode fails the instanceof test and so gets the VOD card.
            if (((Series) item).getFirstEpisode() instanceof Broadcast) {
                return tvLandscapeCardPresenter;
            }
            return vodLandscapeCardPresenter;
        }
    }

    /**
     * Chooses between a provider-specific card and the generic deeplink card from the deeplink's
     * provider string.
     */
    protected static class DeeplinkCardPresenterSelector extends PresenterSelector {

        private BaseCardPresenter amazonCardPresenter;
        private BaseCardPresenter deeplinkCardPresenter;

        public DeeplinkCardPresenterSelector(BaseCardPresenter amazonCardPresenter, BaseCardPresenter deeplinkCardPresenter) {
            this.amazonCardPresenter = amazonCardPresenter;
            this.deeplinkCardPresenter = deeplinkCardPresenter;
        }

        @Override
        public Presenter[] getPresenters() {
            return new Presenter[] {amazonCardPresenter, deeplinkCardPresenter};
        }

        @Override
        public Presenter getPresenter(final Object item) {
            Deeplink deeplink = (Deeplink)item;
            // equals is called on the constant's value, so a null provider does not throw and gets
            // the generic deeplink card.
            if (DeeplinkProvider.AMAZON.getValue().equals(deeplink.getProvider())) {
                return amazonCardPresenter;
            }
            return deeplinkCardPresenter;
        }
    }
}
