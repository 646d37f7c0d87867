package tv.caldelio.threeready.ui.details;

import java.util.Objects;
import java.util.Optional;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.vod.model.CurrencyType;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.FlavoredBaseDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.OnLikeClickListener;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Factory class to create action buttons for a details item.
 *
 */

public class ActionButtonFactory {
    protected final Navigator navigator = Components.get(Navigator.class);
    protected final Translator translator = Components.get(Translator.class);
    protected final LocaleSettings localeSettings = Components.get(LocaleSettings.class);
    protected final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);

    /**
     * Create a watch or resume button depending on if the item is partially watched.
     *
     * @param item A watchable object that has a playback url.
     * @param bookmark The latest bookmark for the given item.
     */
    public Optional<ActionModel> makePlayButton(VodItem item, Bookmark bookmark) {
        // Entitled items with no variants get no button, since the click handler always plays the
        // first variant.
        if (!item.isEntitled() || item.getVariants() == null || item.getVariants().isEmpty()) {
            return Optional.empty();
        }

        // Resume is chosen only when the bookmark belongs to this same item and is still playable;
        // a bookmark for another item falls back to Watch.
        boolean isResume = isResume(item, bookmark);

        // Playback goes through watchAsset, which is given the player launch as a callback instead
        // of opening the player directly.
        ActionsButtonsAdapter.OnItemClickListener listener =
                () -> navigator.watchAsset(item, () -> navigator.showVodPlayer(item.getVariants().get(0), item));

        return Optional.of(new ButtonActionModel(
                0, 0,
                getWatchActionText(item, isResume),
                isResume ? DetailPageButtonOrder.Resume : DetailPageButtonOrder.Watch,
                listener
        ));
    }

    /**
     * Any null bookmark or bookmark without content item counts as not resumable, so callers may
     * pass null.
     */
    private boolean isResume(VodItem item, Bookmark bookmark) {
        return bookmark != null &&
                bookmark.getContentItem() != null &&
                Objects.equals(item.getId(), bookmark.getContentItem().getId()) &&
                bookmark.isPlayable();
    }

    private String getWatchActionText(VodItem item, boolean isResume) {
        String label = translator.get(
                isResume ? "SCREEN_DETAIL_RESUME_BUTTON" : "SCREEN_DETAIL_PLAY_BUTTON");
        // The season and episode suffix is added only when both numbers exist; one alone leaves
        // the bare label.
        if (item.hasSeasonNumber() && item.hasEpisodeNumber()) {
            return label + " " + item.getTitleWithSeasonEpisode(translator, "", " ");
        }

        return label;
    }

    /**
     * Create a purchase button if no variant is entitled.
     * @param item The item represents the data to show on the details screen.
     */
    public Optional<ActionModel> makePurchaseButton(VodItem item) {
        // Entitled items never get a purchase button, and neither do items without a non-entitled
        // variant.
        if (item.isEntitled() || item.getVariant(false) == null) {
            // Not eligible for purchase.
            return Optional.empty();
        }

        VodVariant variant = item.getVariant(false);
        // Multi-purchase variants skip the single-product price logic and open the product list
        // instead.
        if (variant.isMultiPurchase()) {
            return Optional.of(createOrderAction(item));
        }

        if (variant.getProducts() == null || variant.getProducts().isEmpty()) {
            return Optional.empty();
        }

        // Only the first product of the variant is offered; others are ignored.
        Product product = variant.getProducts().get(0);
        // A product with an invalid price yields no button rather than a label with a bad price.
        if (!product.isValidPrice()) {
            return Optional.empty();
        }

        // Product types other than EST, TVOD and SVOD fall through to an empty result.
        switch (product.getType()) {
            case EST:
                return Optional.of(createBuyAction(item, product));

            case TVOD:
                return Optional.of(createRentalAction(item, product));

            case SVOD:
                return Optional.of(createSubscriptionAction(item, product));
        }

        return Optional.empty();
    }

    private ActionModel createOrderAction(VodItem item) {
        return new ButtonActionModel(
                0, 0,
                translator.get("SCREEN_UPSELL_ORDER_BUTTON"),
                DetailPageButtonOrder.Order,
                () -> navigator.showProductsDialog(item)
        );
    }

    private ActionModel createRentalAction(VodItem item, Product product) {
        return new ButtonActionModel(
                0, 0,
                getPurchaseActionText(product, "SCREEN_DETAIL_RENT_FOR_PRICE_BUTTON"),
                DetailPageButtonOrder.Rent,
                () -> navigator.showRentConfirmationDialog(item, product)
        );
    }

    private ActionModel createBuyAction(VodItem item, Product product) {
        return new ButtonActionModel(
                0, 0,
                getPurchaseActionText(product, "BUY_FOR_PRICE_BUTTON"),
                DetailPageButtonOrder.Buy,
                () -> navigator.showBuyConfirmationDialog(item, product)
        );
    }

    private ActionModel createSubscriptionAction(VodItem item, Product product) {
        return new ButtonActionModel(
                0, 0,
                getPurchaseActionText(product, "SUBSCRIBE_FOR_PRICE_BUTTON"),
                DetailPageButtonOrder.Subscription,
                () -> navigator.showSubscribeConfirmationDialog(product.getId(), item, null)
        );
    }

    /**
     * The translated text must contain the %price% and %currency% placeholders; if it lacks them
     * the label shows no price.
     */
    private String getPurchaseActionText(Product product, String textKey) {
        return translator.get(textKey)
                .replace("%price%", getPriceFormatted(product))
                .replace("%currency%", localeSettings.getCurrencySign());
    }

    private String getPriceFormatted(Product product) {
        // The price is always read in BRL, whatever currency sign the locale settings supply for
        // the label.
        return StringUtils.formatPrice(product.getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount());
    }

    /**
     * Create a trailer button if the item has a playback url for the trailer.
     * @param vodItem The item represents the data to show on the details screen.
     */
    public Optional<ActionModel> makeTrailerButton(VodItem vodItem) {
        // Only a null trailer URL hides the button; an empty string still shows it.
        if (vodItem.getTrailerPlaybackUrl() == null) {
            return Optional.empty();
        }

        return Optional.of(new ButtonActionModel(
                0, 0,
                translator.get("SCREEN_DETAIL_TRAILER_BUTTON"),
                DetailPageButtonOrder.Trailer,
                () -> navigator.watchAsset(vodItem, () -> navigator.showTrailerPlayer(vodItem))
        ));
    }

    /**
     * The click does nothing, so the button serves only as a status label.
     */
    public Optional<ActionModel> makeRunningInBackgroundButton() {
        return Optional.of(new ButtonActionModel(
                0, 0,
                translator.get("SCREEN_DETAIL_RUNNING_IN_BACKGROUND"),
                DetailPageButtonOrder.RunningInBackground,
                () -> {
                }
        ));
    }

    /**
     * Create like button for the given item.
     * The label and the icon based on the given status.
     * On click listener it the listener implemented on the presenter.
     *
     * @param holder The view holder of the details page to update once the item's state changes.
     * @param item Data item of the details screen.
     * @param listener Listener to call once the like state of the given item changes.
     * @param isLiked True if the item is liked, false otherwise.
     */
    public <THolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder, TItem extends ContentItem> Optional<ActionModel> makeLikeButton(
            THolder holder, TItem item, OnLikeClickListener<THolder, TItem> listener, boolean isLiked) {
        return Optional.of(new ButtonActionModel(
                getLeftDrawable(isLiked),
                0,
                getButtonText(isLiked),
                DetailPageButtonOrder.Like,
                () -> listener.changeLikedState(holder, item, isLiked),
                null
        ));
    }

    /**
     * Icon and text both follow isLiked, so the icon always matches the label.
     */
    private int getLeftDrawable(Boolean isLiked) {
        return isLiked ? R.drawable.icon_liked : R.drawable.icon_like;
    }

    private String getButtonText(Boolean likedState) {
        return likedState ? translator.get("SCREEN_DETAIL_UNLIKE_BUTTON") : translator.get("SCREEN_DETAIL_LIKE_BUTTON");
    }
}
