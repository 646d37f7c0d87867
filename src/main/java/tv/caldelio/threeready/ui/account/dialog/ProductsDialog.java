/*
 * Shows the purchasable products of a VOD item's variant as a row of cards in a full-screen
 * translucent dialog. The item travels through the arguments bundle and is restored in onCreate.
 * onCreateView inflates and binds the views, then onViewCreated colours and fills the titles and
 * builds the grid. Products without a valid price are dropped before the rest reach a
 * ProductCardPresenter through a bridge adapter. When the variant has no products, the grid gets
 * no adapter and stays empty.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.account.presenter.ProductCardPresenter;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ProductsDialog extends BaseDialogFragment {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_ITEM = "EXTRA_ITEM";

    /**
     * Resolved when the dialog object is constructed, so LayoutConfig and Translator must be
     * registered before newInstance is called.
     */
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

    private final Translator translator = Components.get(Translator.class);

    /**
     * Bound fields are package-private so the generated binding class can assign them; they are
     * null until onCreateView binds the layout.
     */
    @BindView(R.id.dialog_title)
    FontTextView titleTextView;

    @BindView(R.id.dialog_subtitle)
    FontTextView subtitleTextView;

    @BindView(R.id.products_stripe_view)
    HorizontalGridView productServicesStripeView;

    /**
     * Stays null when the dialog was created without arguments.
     */
    private VodItem vodItem;

    /**
     * Returns a new instance of the dialog.
     *
     * @param item item to be displayed.
     * @return a new instance.
     */
    public static ProductsDialog newInstance(VodItem item) {
        ProductsDialog fragment = new ProductsDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ITEM, item);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize item
        Bundle args = getArguments();
        if (args != null) {
            vodItem = args.getParcelable(EXTRA_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.product_services_dialog, container, false);
        // Binding must happen here, before onViewCreated reads the three view fields.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Apply layout configuration.
        titleTextView.setTextColor(layoutConfig.getFontColor());
        subtitleTextView.setTextColor(layoutConfig.getFontColor());

        titleTextView.setText(translator.get("SCREEN_ORDER_OPTIONS_TITLE"));

        subtitleTextView.setText(translator.get("SCREEN_ORDER_OPTIONS_SUBHEADER"));

        setupProductGrid();
    }

    private void setupProductGrid() {
        // Display the products of the item's variant.
        VodVariant vodVariant = vodItem.getVariant(false);
        // A missing variant, a null list and an empty list all return early, before the grid is
        // sized and before any adapter is set.
        if (vodVariant == null || vodVariant.getProducts() == null || vodVariant.getProducts().isEmpty()) {
            // No products configured for the current variant.
            return;
        }

        centerGridView();

        displayProductServices(vodVariant.getProducts());
    }

    /**
     * Center current grid view.
     */
    private void centerGridView() {
        if (productServicesStripeView.getLayoutManager() == null) {
            return;
        }

        // Auto-measure lets the layout manager size the grid to its cards instead of filling the
        // parent.
        productServicesStripeView.getLayoutManager().setAutoMeasureEnabled(true);
    }

    private void displayProductServices(List<? extends Product> productList) {
        // removeIf changes the passed list itself, so it must be mutable; for example, three
        // products with one invalid price leave two cards.
        if(productList != null && !productList.isEmpty()) {
            //Filter out products without a valid price.
            productList.removeIf(product -> !product.isValidPrice());
        }
        //Map the services to the view adapter.
        ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter();
        // Inserting at index 0 into the empty adapter keeps the filtered list's order.
        objectAdapter.addAll(0, productList);

        ModularItemBridgeAdapter adapter = new ModularItemBridgeAdapter(objectAdapter, new ProductCardPresenter(getContext(), vodItem, null), false);
        productServicesStripeView.setAdapter(adapter);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // The translucent, title-less full-screen theme makes the dialog cover the whole screen
        // while transparent areas show what lies beneath.
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
}
