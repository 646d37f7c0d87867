/*
 * Rental form of the purchase confirmation page: it supplies the rent translation keys and button
 * order, and pressing a button opens the rent PIN dialog for the chosen product. It also shows the
 * product's rental period, with the number and the text after it in bold, each time a button gains
 * focus.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.View;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;

/**
 * Dialog represent the confirmation page for renting a product.
 *
 */
public class RentConfirmationDialog extends PurchaseConfirmationDialog {
    /**
     * Placeholder in the rental-time template that is replaced by the rental period in hours.
     */
    private static final String TRANSLATION_HOURS = "%RENTAL_DURATION%";

    /**
     * Packs the item and product into the arguments bundle, where the base class's onCreate reads
     * them back.
     */
    public static RentConfirmationDialog newInstance(VodItem vod, Product product) {
        RentConfirmationDialog dialog = new RentConfirmationDialog();

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_VOD, vod);
        args.putParcelable(EXTRA_PRODUCT, product);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected void updateUi(Pair<VodVariant, Product> langVariantPair) {
        super.updateUi(langVariantPair);

        updateRentDuration(langVariantPair.second);
    }

    /**
     * Fills the template with the hour count and bolds from the first occurrence of that number to
     * the end of the text. For a text like "Rental period: 48 hours", "48" starts at index 15, so
     * "48 hours" is bold. The check on startIndex skips bolding when the number is absent (-1) or
     * starts the text (0). A blank result hides the field.
     */
    private void updateRentDuration(Product product) {
        long rentalInHours = product.getRentalPeriodInHours();

        String duration = translator
                .get("DETAIL_RENTAL_TIME_TEMPLATE")
                .replace(TRANSLATION_HOURS, String.valueOf(rentalInHours));

        if (StringUtils.isBlank(duration)) {
            rentDuration.setVisibility(View.GONE);
        } else {
            final SpannableString ss = new SpannableString(duration);
            final int startIndex = duration.indexOf(String.valueOf(rentalInHours));
            final int endIndex = duration.length();
            if (startIndex > 0) {
                ss.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            rentDuration.setText(ss);
            rentDuration.setVisibility(View.VISIBLE);
        }
    }

    @Override
    DetailPageButtonOrder buttonOrder() {
        return DetailPageButtonOrder.Rent;
    }

    /**
     * Opens the rent PIN dialog for this item and the chosen product's id.
     */
    @Override
    void purchaseProduct(Product product) {
        navigator.showRentPinDialog(vod, product.getId());
    }

    @Override
    String getConfirmationButtonTranslationKey() {
        return "SCREEN_DETAIL_RENT_FOR_PRICE_BUTTON";
    }

    @Override
    String getInfoTranslationKey() {
        return "RENT_INFO";
    }

    @Override
    String getTermsTranslationKey() {
        return "RENT_TERMS";
    }

    @Override
    String getTitleTranslationKey() {
        return "SCREEN_RENT_CONFIRMATION_HEADER";
    }
}
