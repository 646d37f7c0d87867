/*
 * Builds the home-screen stripe of movie cards. The constructor registers a single A2 selector:
 * ContentItem entries are split between VOD and broadcast portrait cards, and PurchasedVod and
 * ViewAllModuleItem entries each get a fixed card. getCardPresenterSelector looks up the module's
 * variant in that map. onCreateViewHolder sets where the focused card is aligned in the grid
 * created by the superclass, and getStripeHeight supplies the movie stripe height.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.movie;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.module.ViewAllModuleItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.data.vod.model.PurchasedVod;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.presenter.EmptyPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.presenter.card.app.ViewAllCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.StripeModulePresenter;
import tv.caldelio.threeready.ui.tv.presenter.broadcast.BroadcastPortraitCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.PurchasedVodPortraitCardPresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodA2PortraitCardPresenter;

/**
 * Represent a movie module on the home screen.
 */
public class MovieStripePresenter extends StripeModulePresenter {

    /**
     * Only ModuleVariant.A2 is registered, so every other variant maps to null.
     */
    private final Map<ModuleVariant, PresenterSelector> mVariantCardPresenterMap = new HashMap<>();

    public MovieStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
        // A single selector instance, created here and shared by every A2 stripe built by this
        // presenter, decides the card for ContentItem entries.
        PresenterSelector contentPresenter = new MoviePresenterSelector(new VodA2PortraitCardPresenter(context),
                new BroadcastPortraitCardPresenter(context)
        );

        mVariantCardPresenterMap.put(ModuleVariant.A2,
                new InterfacePresenterSelector()
                        .addClassPresenterSelector(ContentItem.class, contentPresenter)
                        .addClassPresenter(PurchasedVod.class, new PurchasedVodPortraitCardPresenter(context))
                        .addClassPresenter(ViewAllModuleItem.class, new ViewAllCardPresenter(context))
        );
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, RecyclerView.RecycledViewPool recycledViewPool) {
        ViewHolder viewHolder = (ViewHolder) super.onCreateViewHolder(viewGroup, recycledViewPool);
        // Leanback aligns the focused card at this percentage of the grid's width. The integer
        // resource must be 0–100 or the disabled constant, otherwise the call throws
        // IllegalArgumentException.
        viewHolder.stripeView.gridView.setWindowAlignmentOffsetPercent(context.getResources().getInteger(R.integer.movie_stripe_window_alignment_offset));
        return viewHolder;
    }

    @Override
    protected int getStripeHeight() {
        // Uses a movie-specific height, separate from the default stripe height.
        return context.getResources().getDimensionPixelOffset(R.dimen.movie_stripe_height);
    }

    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig) {
        // Returns null for any variant other than A2.
        return mVariantCardPresenterMap.get(moduleConfig.getVariant());
    }

    /**
     * Chooses a portrait card for a ContentItem from its runtime class.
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
            // The order here differs from the constructor's assignments but only lists the
            // presenters; it does not affect selection.
            return new Presenter[] {vodPortraitCardPresenter, broadcastPortraitCardPresenter};
        }

        @Override
        public Presenter getPresenter(final Object item) {
            // EmptyPresenter stays the result for items that are neither a Broadcast nor a
            // VodItem. Broadcast is tested first, so an item of both types gets the broadcast
            // portrait card.
            BasePresenter presenter = new EmptyPresenter();

            if (item instanceof Broadcast) {
                presenter = broadcastPortraitCardPresenter;
            } else if (item instanceof VodItem) {
                presenter = vodPortraitCardPresenter;
            }

            return presenter;
        }
    }
}
