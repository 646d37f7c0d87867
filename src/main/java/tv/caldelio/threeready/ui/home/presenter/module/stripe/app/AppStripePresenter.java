/*
 * Shows A1 app modules as a single labeled stripe. It maps the A1 variant to card presenters for
 * apps and the view-all item, and sets the stripe's row height and window alignment. It also
 * builds a label provider that splits the current items into up to three sections: featured apps,
 * store apps and other apps. The provider reads the adapter each time it is called, so the labels
 * follow the items present at that moment.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.app;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeLabel;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSeparatorProvider;
import tv.caldelio.threeready.ui.home.presenter.card.app.AppCardPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.app.ViewAllAppsCardPresenter;

/**
 * Class which handles all Stripe variant modules presenter.
 *
 */

public class AppStripePresenter extends AppStripeModulePresenter {
    /**
     * Filled in the constructor with the A1 variant only.
     */
    Map<ModuleVariant, PresenterSelector> mVariantCardPresenterMap;

    public AppStripePresenter(Context context, DataSourceLoader dataSourceController) {
        super(context, dataSourceController);

        mVariantCardPresenterMap = new HashMap<>();
        mVariantCardPresenterMap.put(ModuleVariant.A1, new ClassPresenterSelector()
                .addClassPresenter(AppInfo.class, new AppCardPresenter(context))
                .addClassPresenter(ModuleItem.class, new ViewAllAppsCardPresenter(context)));
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool cardViewPool) {
        // The superclass creates an AppStripeModulePresenter.ViewHolder, so the cast holds.
        ViewHolder viewHolder = (ViewHolder) super.onCreateViewHolder(parent, cardViewPool);
        viewHolder.stripeView.getGridView().setRowHeight(context.getResources().getDimensionPixelOffset(R.dimen.app_a_stripe_row_height));
        // Sets the stripe grid's window alignment; the 40 percent item alignment set by the base
        // presenter stays.
        viewHolder.stripeView.setWindowAlignmentOffsetPercent(
                context.getResources().getInteger(R.integer.app_a_stripe_window_alignment));
        return viewHolder;
    }

    @Override
    protected PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig) {
        // HashMap lookup by the config's variant; any variant other than A1 gives null.
        return mVariantCardPresenterMap.get(moduleConfig.getVariant());
    }

    @Override
    protected StripeSeparatorProvider<StripeLabel> getLabelProvider(ModuleData moduleData, ModularItemBridgeAdapter adapter) {
        return () -> {
            // Each boundary starts at the item count, so a scan that finds no stop leaves its
            // boundary at the end, and the later sections come out empty. An empty adapter gives
            // all zeros and no labels.
            int storeStart = adapter.getAdapter().size();
            int appsStart = adapter.getAdapter().size();
            int end = adapter.getAdapter().size();

            // Featured apps come first, up to the first non-featured app.
            for (int i = 0; i < adapter.getAdapter().size(); i++) {
                Object item = adapter.getAdapter().get(i);
                // Items that are not AppInfo, such as the view-all ModuleItem, never end a
                // section; they join the section being scanned.
                if (item instanceof AppInfo && !((AppInfo) item).isFeatured()) {
                    storeStart = i;
                    break;
                }
            }

            // Store apps follow, up to the first non-store app.
            for (int i = storeStart; i < adapter.getAdapter().size(); i++) {
                Object item = adapter.getAdapter().get(i);
                // The store flag is tested only from storeStart on, so a featured store app placed
                // before storeStart stays in the featured section.
                if (item instanceof AppInfo && !((AppInfo) item).isStore()) {
                    appsStart = i;
                    break;
                }
            }

            // For example, with seven items (featured, featured, store, store, app, app, app),
            // storeStart is 2 and appsStart is 4, giving ranges 0–2, 2–4 and 4–7. If every item is
            // featured, both boundaries are 7 and only the featured label is made.
            List<StripeLabel> labels = new ArrayList<>();
            // Each label is added only when its range is non-empty, so the list keeps item order.
            if (storeStart > 0) {
                StripeLabel featuredStripeLabel = new StripeLabel(0, storeStart,
                        mTranslator.get("MODULE_ANDROID_FEATURED_APPS"),
                        context.getDrawable(R.drawable.section_separator));
                labels.add(featuredStripeLabel);
            }

            if (appsStart > storeStart) {
                StripeLabel storeStripeLabel = new StripeLabel(storeStart, appsStart,
                        mTranslator.get("MODULE_ANDROID_GET_MORE_APPS"),
                        context.getDrawable(R.drawable.section_separator));
                labels.add(storeStripeLabel);
            }

            if (end > appsStart) {
                StripeLabel appsStripeLabel = new StripeLabel(appsStart, end,
                        mTranslator.get("MODULE_ANDROID_APPS"),
                        context.getDrawable(R.drawable.section_separator));
                labels.add(appsStripeLabel);
            }

            // Use the module title if there is only 1 section.
            if (labels.size() == 1) {
                // With one section, the module's translated title replaces the section title; with
                // two or three sections, the section titles stay.
                labels.get(0).setTitle(mTranslator.get(moduleData.getModuleConfig().getTitle()));
            }
            return labels;
        };
    }
}
