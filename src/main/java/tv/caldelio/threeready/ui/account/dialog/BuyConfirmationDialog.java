/*
 * Buy variant of the purchase confirmation dialog, supplying the Buy button order and the
 * buy-specific translation keys. On confirmation it opens the navigator's buy PIN dialog with the
 * VOD and the chosen product's id.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.os.Bundle;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;

/**
 * The dialog to be used for displaying purchase confirmation screen before
 * a buy is being made (before showing pin code dialog).
 */
public class BuyConfirmationDialog extends PurchaseConfirmationDialog {

    /**
     * Arguments are stored under the keys EXTRA_VOD and EXTRA_PRODUCT, and any reader of this
     * bundle must use these exact strings.
     */
    public static BuyConfirmationDialog newInstance(VodItem vod, Product product) {
        BuyConfirmationDialog fragment = new BuyConfirmationDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_VOD", vod);
        bundle.putParcelable("EXTRA_PRODUCT", product);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    DetailPageButtonOrder buttonOrder() {
        return DetailPageButtonOrder.Buy;
    }

    @Override
    void purchaseProduct(Product product) {
        // Only the product id is passed on, together with the inherited vod field.
        navigator.showBuyPinDialog(vod, product.getId());
    }

    @Override
    String getConfirmationButtonTranslationKey() {
        return "BUY_FOR_PRICE_BUTTON";
    }

    @Override
    String getTitleTranslationKey() {
        return "SCREEN_BUY_CONFIRMATION_HEADER";
    }

    @Override
    String getInfoTranslationKey() {
        return "BUY_INFO";
    }

    @Override
    String getTermsTranslationKey() {
        return "BUY_TERMS";
    }
}
