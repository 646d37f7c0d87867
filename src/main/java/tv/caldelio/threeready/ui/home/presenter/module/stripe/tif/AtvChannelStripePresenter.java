/*
 * Shows an Android TV channel as a home stripe. For the A1 variant, preview programs use
 * AtvChannelProgramCardPresenter and view-all items use AtvChannelEditorialCardPresenter.
 * StripeModulePresenter builds the row. This class adds a top margin to the grid, uses the default
 * stripe height and returns a 0 to Integer.MAX_VALUE limit range in place of the inherited one.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.tif;

import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import java.util.EnumMap;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.module.ViewAllModuleItem;
import tv.caldelio.threeready.api.generic.model.AtvPreviewProgram;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.presenter.card.AtvChannelProgramCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.app.AtvChannelEditorialCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.StripeModulePresenter;

/**
 * Presenter for an ATV channel stripe.
 */
public class AtvChannelStripePresenter extends StripeModulePresenter {
    /**
     * EnumMap keyed by variant; only A1 is put, so modules of other variants resolve to a null
     * selector.
     */
    private final Map<ModuleVariant, PresenterSelector> cardPresenterMap = new EnumMap<>(ModuleVariant.class);

    public AtvChannelStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // One selector holds both item types, so preview programs and the view-all item in the
        // same channel row each find their own card presenter.
        InterfacePresenterSelector interfacePresenterSelector = new InterfacePresenterSelector();
        interfacePresenterSelector.addClassPresenter(AtvPreviewProgram.class, new AtvChannelProgramCardPresenter(context));
        interfacePresenterSelector.addClassPresenter(ViewAllModuleItem.class, new AtvChannelEditorialCardPresenter(context));
        cardPresenterMap.put(ModuleVariant.A1, interfacePresenterSelector);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recyclerViewPool) {
        StripeModulePresenter.ViewHolder viewHolder = (StripeModulePresenter.ViewHolder) super.onCreateViewHolder(parent, recyclerViewPool);

        int marginTop = context.getResources().getDimensionPixelOffset(R.dimen.channels_api_stripe_module_top_margin);
        // The cast requires the grid's parent to supply MarginLayoutParams. The params object is
        // changed in place, with left, right and bottom margins set to 0 and only the top margin
        // taken from the dimension.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.stripeView.gridView.getLayoutParams();
        layoutParams.setMargins(0, marginTop, 0, 0);
        return viewHolder;
    }

    @Override
    protected int getStripeHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.default_stripe_height);
    }

    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig module) {
        return cardPresenterMap.get(module.getVariant());
    }

    @Override
    public Pair<Integer, Integer> getLimit(ModuleConfig module) {
        // No limit for ATV.
        return Pair.create(0, Integer.MAX_VALUE);
    }
}
