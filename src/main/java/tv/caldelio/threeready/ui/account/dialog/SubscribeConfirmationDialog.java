package tv.caldelio.threeready.ui.account.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.Optional;

import kotlin.Unit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.FlavoredAccountHandler;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.account.model.SubscriptionContentItem;
import tv.caldelio.threeready.ui.account.model.SubscriptionHeaderItem;
import tv.caldelio.threeready.ui.account.presenter.SubscriptionContentStripePresenter;
import tv.caldelio.threeready.ui.account.presenter.SubscriptionHeaderPresenter;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Dialog to display the content of a subscription.
 */
public class SubscribeConfirmationDialog extends BaseDialogFragment {
    private static final String TAG = LogTag.makeTag(SubscribeConfirmationDialog.class);
    private static final String EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID";
    private static final String EXTRA_ITEM = "EXTRA_ITEM";

    private final FlavoredAccountHandler accountHandler = Components.get(FlavoredAccountHandler.class);
    private final Translator translator = Components.get(Translator.class);

    @BindView(R.id.vertical_grid_view)
    VerticalGridView verticalGridView;

    private final ArrayObjectAdapter cardAdapter = new ArrayObjectAdapter();
    /**
     * Starts empty so onDestroyView can always dispose, even if no fetch was made.
     */
    private Disposable disposable = Disposables.empty();
    private OnPurchaseSuccessCallback onPurchaseSuccessCallback;

    /**
     * Creates a new SubscribeConfirmationDialog instance with the given subscription product ID and VOD item.
     *
     * @param subscriptionProductId the subscription's product ID
     * @param vodItem the VOD item to display
     * @return a new SubscribeConfirmationDialog instance
     */
    public static SubscribeConfirmationDialog newInstance(String subscriptionProductId, VodItem vodItem) {
        SubscribeConfirmationDialog dialog = new SubscribeConfirmationDialog();

        Bundle dialogArgs = new Bundle();
        dialogArgs.putString(EXTRA_PRODUCT_ID, subscriptionProductId);
        dialogArgs.putParcelable(EXTRA_ITEM, vodItem);

        dialog.setArguments(dialogArgs);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscribe_confirmation_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assumes arguments were set through newInstance; otherwise this throws.
        String productId = getArguments().getString(EXTRA_PRODUCT_ID);
        VodItem item = getArguments().getParcelable(EXTRA_ITEM);

        setupGridView();
        fetchSubscriptionDetails(productId, item);
    }

    /**
     * Fetches the subscription details from the account handler and updates the grid view with the fetched data.
     *
     * @param productId the product ID of the subscription to fetch details for.
     * @param item      the VOD item to display together with the details.
     */
    private void fetchSubscriptionDetails(String productId, VodItem item) {
        // The previous disposable is overwritten, not disposed, so this runs once per view
        // creation; onDestroyView disposes the subscription made here. Fetch runs on the IO
        // scheduler and results are delivered on the main thread because they touch the adapter.
        disposable = accountHandler.getSubscriptionDetails(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        productService -> updateGridData(productService, item),
                        throwable -> Log.e(TAG, "Fail to get subscription details", throwable));

    }

    /**
     * Configure grid view with the needed presenters.
     */
    private void setupGridView() {
        InterfacePresenterSelector presenterSelector = new InterfacePresenterSelector()
                .addClassPresenter(SubscriptionHeaderItem.class, new SubscriptionHeaderPresenter(() -> {
                    // The callback is optional and may be set after the grid is built, so it is
                    // read when the header action fires rather than captured here.
                    if (onPurchaseSuccessCallback != null) {
                        onPurchaseSuccessCallback.onSuccess();
                    }
                    // The presenter takes a Kotlin function returning Unit, hence the explicit
                    // Unit result.
                    return Unit.INSTANCE;
                }, getContext()))
                .addClassPresenter(SubscriptionContentItem.class, new SubscriptionContentStripePresenter(getContext()));

        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(cardAdapter, presenterSelector);

        verticalGridView.setAdapter(itemBridgeAdapter);
    }

    /**
     * Updates the grid view with the given ProductService and VodItem.
     *
     * @param productService the ProductService to display.
     * @param vodItem        the VodItem to display in the header.
     */
    private void updateGridData(ProductService productService, VodItem vodItem) {
        // Items are appended, never cleared, so a second delivery for the same view would
        // duplicate the header and stripes.
        cardAdapter.add(new SubscriptionHeaderItem(productService, vodItem));

        // The header always comes first; the channel stripe, then the VOD stripe, follow only when
        // they have entries.
        createChannelStripeItem(productService)
                .ifPresent(cardAdapter::add);

        createVodStripeItem(productService)
                .ifPresent(cardAdapter::add);

        // Refreshes every row from 0 to the current size, covering the header plus up to two
        // stripes.
        cardAdapter.notifyItemRangeChanged(0, cardAdapter.size());
    }

    /**
     * Creates a SubscriptionContentItem for the list of channels for a given ProductService.
     *
     * @param productService the product service containing the channels.
     * @return an Optional containing the SubscriptionContentItem if channels are present, otherwise Optional.empty().
     */
    private Optional<SubscriptionContentItem<Object>> createChannelStripeItem(ProductService productService) {
        // A null or empty channel list yields no stripe rather than an empty row.
        if (productService.getChannels() != null && !productService.getChannels().isEmpty()) {
            SubscriptionContentItem<Object> channelStripeItem = new SubscriptionContentItem<>(
                    productService.getChannels(),
                    translator.get("PACKAGE_DETAIL_PAGE_CHANNELS_STRIPE"),
                    getResources().getDimensionPixelOffset(R.dimen.subscription_channel_stripe_height));
            return Optional.of(channelStripeItem);
        } else {
            return Optional.empty();
        }
    }

    /**
     * Creates a SubscriptionContentItem for the list of vod items in productService (content).
     *
     * @param productService the product service containing the vod items.
     * @return an Optional containing the SubscriptionContentItem if vod items are present, otherwise Optional.empty().
     */
    private Optional<SubscriptionContentItem<Object>> createVodStripeItem(ProductService productService) {
        // Same rule as for channels: null or empty content produces no stripe.
        if (productService.getContent() != null && !productService.getContent().isEmpty()) {
            SubscriptionContentItem<Object> vodStripeItem = new SubscriptionContentItem<>(
                    productService.getContent(),
                    translator.get("PACKAGE_DETAIL_PAGE_ASSETS_STRIPE"),
                    getResources().getDimensionPixelOffset(R.dimen.subscription_vod_stripe_height));
            return Optional.of(vodStripeItem);
        } else {
            return Optional.empty();
        }
    }

    /**
     * Creates a translucent full screen dialog.
     *
     * @param savedInstanceState the saved instance state of the dialog.
     * @return the created dialog.
     */
    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // The translucent fullscreen theme lets the screen behind show through the dialog.
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops a late result from adding items after the view and grid are gone.
        disposable.dispose();
    }

    public void setOnPurchaseSuccessCallback(OnPurchaseSuccessCallback onSuccessCallback) {
        onPurchaseSuccessCallback = onSuccessCallback;
    }

    /**
     * A callback interface for handling purchase success events.
     */
    public interface OnPurchaseSuccessCallback {
        /**
         * Called when a successful  purchase action has been done.
         */
        void onSuccess();
    }
}
