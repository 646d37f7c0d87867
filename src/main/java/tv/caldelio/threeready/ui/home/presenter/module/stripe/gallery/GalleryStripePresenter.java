/*
 * Renders a gallery module as two lists inside one inflated view: an overview grid filled with the
 * module's gallery items, and a horizontal lane whose cards come from a per-variant presenter
 * selector. onBindHolder builds both adapters from the module's data source, sets the view's
 * colour and height, and scrolls the overview grid to a position aligned to the list size.
 * onUnbindHolder detaches both adapters. The most recently bound holder is kept in currentHolder
 * so that key events arriving through the KeyHandler methods reach that holder's view.
 * GalleryPresenterSelector chooses the overview card for each item, and each card presenter is
 * handed this presenter.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleStyle;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DeeplinkProvider;
import tv.caldelio.threeready.api.generic.model.GalleryContentItem;
import tv.caldelio.threeready.api.generic.model.GalleryDeeplinkItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.railsbuilder.model.ProjectContentType;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.presenter.module.BaseStripeModulePresenter;
import tv.caldelio.threeready.ui.home.view.GalleryModuleView;
import tv.caldelio.threeready.ui.home.view.NavigationGalleryModuleView;
import tv.caldelio.threeready.ui.tv.presenter.gallery.GalleryCardPresenter;

public class GalleryStripePresenter extends BaseStripeModulePresenter<GalleryStripePresenter.ViewHolder> implements BaseGalleryOverviewPresenter.KeyHandler {
    private static final int Z_INDEX = 0;
    /**
     * The last holder passed to onBindHolder, shared by handleKey and willKeyBeHandled. It is null
     * until the first bind, and while it is null both methods return false.
     */
    ViewHolder currentHolder = null;
    /**
     * Lane card selectors keyed by module variant, filled once in the constructor. Only A1 has an
     * entry, so any other variant gets null from the lookup in getCardPresenterSelector.
     */
    private final Map<ModuleVariant, PresenterSelector> variantCardPresenterMap = new HashMap<>();

    public GalleryStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // The A1 entry maps ContentItem to a GalleryCardPresenter built with this presenter's
        // context.
        variantCardPresenterMap.put(ModuleVariant.A1, new InterfacePresenterSelector()
                .addClassPresenter(ContentItem.class, new GalleryCardPresenter(context)));

    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        // The parent is used only for layout params, because attachToRoot is false; the new holder
        // binds mGalleryStripeView from the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.navigation_gallery_presenter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(ViewHolder holder, ModuleData module) {
        super.onBindHolder(holder, module, null);
        ModuleConfig config = module.getModuleConfig();

        Log.d(TAG, "onBindHolder() called with: holder = [" + holder + "], moduleConfig = [" + config + "]");


        ModuleStyle moduleStyle = config.getModuleStyle();
        // The background colour is applied only when the config carries a style; otherwise the
        // view keeps its current colour.
        if (moduleStyle != null) {
            holder.mGalleryStripeView.setBackgroundColor(moduleStyle.getBackgroundColor());
        }

        // The overview grid gets a fresh adapter on every bind, built from the module's current
        // list.
        holder.mGalleryStripeView.mOverviewGrid.setAdapter(getOverviewAdapter(module));

        // setup horizontal item lane
        PresenterSelector selector = getCardPresenterSelector(config);
        // The lane adapter starts with an empty ArrayObjectAdapter and shares the view's recycled
        // view pool. It is stored on the holder as well as set on the grid.
        holder.mAdapter = new ModularItemBridgeAdapter(module, new ArrayObjectAdapter(), selector, holder.mGalleryStripeView.getRecyclerViewPool());
        holder.mGalleryStripeView.mGridView.setAdapter(holder.mAdapter);
        // From here on, key handling targets this holder's view.
        currentHolder = holder;
        // The height comes from the A1 dimension whatever the module's variant.
        holder.mGalleryStripeView.setStripeHeight(context.getResources().getDimensionPixelOffset(R.dimen.navigation_gallery_a1_module_height));

        // Only the navigation subclass is told the item count; a plain GalleryModuleView skips
        // this step.
        if (holder.mGalleryStripeView instanceof NavigationGalleryModuleView) {
            ((NavigationGalleryModuleView)holder.mGalleryStripeView).setSize(module.getDataSource().getList().size());
        }

        // Starts from the middle of the overview adapter, then rounds down to a multiple of the
        // list size so the first data item is shown. With 1000 positions and 3 items: 500 becomes
        // 498. An empty list skips the rounding.
        int firstItem = holder.mGalleryStripeView.mOverviewGrid.getAdapter().getItemCount() / 2;
        int listSize = module.getDataSource().getList().size();
        if (listSize > 0) {
            firstItem -= firstItem % listSize;
        }
        holder.mGalleryStripeView.mOverviewGrid.scrollToPosition(firstItem);
    }

    /**
     * The whole list is set in one call with no diff callback, and stable ids are on. Each
     * GalleryContentItem is routed through GalleryPresenterSelector, whose three card presenters
     * each receive the module config and this presenter.
     */
    protected ItemBridgeAdapter getOverviewAdapter(ModuleData galleryData) {
        ModuleConfig config = galleryData.getModuleConfig();

        ArrayObjectAdapter adapter = new ArrayObjectAdapter();
        adapter.setHasStableIds(true);
        adapter.setItems(galleryData.getDataSource().getList(), null);

        return new ItemBridgeAdapter(adapter, new InterfacePresenterSelector()
                .addClassPresenterSelector(GalleryContentItem.class, new GalleryPresenterSelector(
                        new GalleryContentItemPresenter(context, config, GalleryStripePresenter.this),
                        new GalleryDeeplinkItemPresenter(context, config, GalleryStripePresenter.this),
                        new GalleryAmazonItemPresenter(context, config, GalleryStripePresenter.this))),
                true);
    }


    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);
        // Both grids drop their adapters, so the next bind installs new ones built from that
        // module's data.
        holder.mGalleryStripeView.mOverviewGrid.setAdapter(null);
        holder.mGalleryStripeView.mGridView.setAdapter(null);
    }

    protected PresenterSelector getCardPresenterSelector(ModuleConfig galleryConfig) {
        // Looks up the selector by variant; a variant with no entry yields null.
        return variantCardPresenterMap.get(galleryConfig.getVariant());
    }

    @Override
    public boolean handleKey(KeyEvent event) {
        if (currentHolder == null) {
            return false;
        }
        return ((NavigationGalleryModuleView) currentHolder.mGalleryStripeView).handleKey(event);
    }

    @Override
    public boolean willKeyBeHandled(KeyEvent event) {
        if (currentHolder == null) {
            return false;
        }
        return ((NavigationGalleryModuleView) currentHolder.mGalleryStripeView).willKeyBeHandled(event);
    }

    @Override
    public int getZIndex() {
        return Z_INDEX;
    }

    /**
     * Holds the inflated gallery view, filled by ButterKnife through the ViewBinding class, and
     * the lane adapter created in onBindHolder.
     */
    static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.gallery_stripe_presenter_view)
        GalleryModuleView mGalleryStripeView;

        ItemBridgeAdapter mAdapter;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Picks the overview card presenter for each gallery item by content type and deeplink
     * provider. getPresenters lists all three presenters in the order broadcast, deeplink,
     * provider-specific.
     */
    protected static class GalleryPresenterSelector extends PresenterSelector {

        private BasePresenter broadcastCardPresenter;
        private BasePresenter deeplinkCardPresenter;
        private BasePresenter amazonCardPresenter;

        public GalleryPresenterSelector(BasePresenter broadcastCardPresenter, BasePresenter deeplinkCardPresenter, BasePresenter amazonCardPresenter) {
            this.broadcastCardPresenter = broadcastCardPresenter;
            this.deeplinkCardPresenter = deeplinkCardPresenter;
            this.amazonCardPresenter = amazonCardPresenter;
        }

        @Override
        public Presenter[] getPresenters() {
            return new Presenter[]{broadcastCardPresenter, deeplinkCardPresenter, amazonCardPresenter};
        }

        @Override
        public Presenter getPresenter(Object o) {
            // The cast relies on getOverviewAdapter routing only GalleryContentItem instances to
            // this selector.
            GalleryContentItem contentItem = (GalleryContentItem) o;
            ProjectContentType galleryContentType = contentItem.getGalleryContentType();
            // The constant is on the left, so a null content type does not match DEEPLINK and
            // falls through to the broadcast presenter.
            if (ProjectContentType.DEEPLINK.equals(galleryContentType)) {
                // A deeplink goes to the provider-specific presenter only when it is a
                // GalleryDeeplinkItem whose provider equals the constant's value. Other deeplinks,
                // including those with a null provider, use the generic deeplink presenter.
                if (o instanceof GalleryDeeplinkItem && DeeplinkProvider.AMAZON.getValue().equals(((GalleryDeeplinkItem) o).getProvider())) {
                    return amazonCardPresenter;
                } else {
                    return deeplinkCardPresenter;
                }
            } else {
                return broadcastCardPresenter;
            }
        }
    }
}
