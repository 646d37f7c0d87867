/*
 * Sets up the home-screen stripe that shows notification cards. For the A1 variant it sends
 * notification items to NotificationCardPresenter and view-all items to ViewAllCardPresenter.
 * StripeModulePresenter builds the row view holder and calls getStripeHeight and
 * getCardPresenterSelector for its size and card presenters. This class only changes those
 * results: it hides the row title and sizes the grid to the notification card height.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.module.ViewAllModuleItem;
import tv.caldelio.threeready.api.notification.model.NotificationItem;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.presenter.card.app.ViewAllCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.generic.StripeModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.notification.NotificationCardPresenter;

/**
 * Presenter for the notification stripe module.
 */
public class NotificationStripePresenter extends StripeModulePresenter {
    private static final String TAG = "tv.caldelio.threeready.ui.home.presenter.module.stripe.notification.NotificationStripePresenter";

    /**
     * Filled once in the constructor with only an A1 entry, so a module of any other variant gets
     * null from getCardPresenterSelector.
     */
    private final Map<ModuleVariant, PresenterSelector> mVariantCardPresenterMap = new HashMap<>();

    public NotificationStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
        // Both card presenters get the context and loader passed in here;
        // NotificationCardPresenter needs the loader to reload the notification module after a
        // dismiss.
        mVariantCardPresenterMap.put(ModuleVariant.A1, new ClassPresenterSelector()
                .addClassPresenter(NotificationItem.class, new NotificationCardPresenter(context, dataSourceLoader))
                .addClassPresenter(ViewAllModuleItem.class, new ViewAllCardPresenter(context)));
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recyclerViewPool) {
        // The cast assumes the base class returns its own ViewHolder type, whose stripeView gives
        // access to the title and grid changed below.
        StripeModulePresenter.ViewHolder viewHolder = (StripeModulePresenter.ViewHolder) super.onCreateViewHolder(parent, recyclerViewPool);
        viewHolder.stripeView.title.setVisibility(View.GONE);
        // Uses the same dimension that NotificationCardPresenter reports as its card height, so a
        // grid row matches one card's height.
        viewHolder.stripeView.gridView.setRowHeight(context.getResources()
                .getDimensionPixelOffset(R.dimen.notification_d1_card_height));
        viewHolder.stripeView.gridView.offsetTopAndBottom(context.getResources()
                .getInteger(R.integer.notification_stripe_item_top_bottom_offset_percentage));
        // Sets where the focused item aligns inside the grid window, using an integer percentage
        // from resources.
        viewHolder.stripeView.gridView.setWindowAlignmentOffsetPercent(context.getResources()
                .getInteger(R.integer.notification_stripe_item_alignment_offset_percentage));

        return viewHolder;
    }

    @Override
    protected int getStripeHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.notification_stripe_height);
    }

    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig module) {
         return mVariantCardPresenterMap.get(module.getVariant());
    }
}
