/*
 * Shows a video-on-demand item as a portrait card, adding a price label to the base card binding
 * and routing series items to their series page. The price appears only for items not yet
 * entitled. It is built from a translated label whose placeholders are replaced with the formatted
 * amount and the currency sign.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.view.View;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.tv.model.Content;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.CurrencyType;
import tv.caldelio.threeready.api.vod.model.Price;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.R;

/**
 * Presenter used to show vod items in portrait mode.
 */
public class VodA1PortraitCardPresenter extends ContentA1PortraitCardPresenter<VodItem> {
    /**
     * Placeholders replaced inside the translated price labels; the currency placeholder is
     * written inline below.
     */
    private static final String TRANSLATION_VAR_MIN_PRICE = "%minimum_price%";
    private static final String TRANSLATION_VAR_PRICE = "%price%";

    protected final VodHandler vodHandler = Components.get(VodHandler.class);

    public VodA1PortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(ModuleData moduleData, ViewHolder holder, VodItem item) {
        super.onBindHolder(moduleData, holder, item);
        // The price is set after the base bind on every bind, since its visibility depends on the
        // item.
        updatePrice(holder, item);
    }

    private void updatePrice(ViewHolder holder, VodItem item) {
        if (holder.getPriceView() != null) {
            // Entitled items, and items with no euro-priced rentable variant, hide the price view.
            if(!item.isEntitled()) {
                StringBuilder builder = new StringBuilder();

                String currency = Components.get(LocaleSettings.class).getCurrencySign();
                // The lowest price is taken over rentable variants in euro only; with none found
                // the price view is hidden.
                Price minimumPrice = VodItem.getMinimumPrice(item.getRentableVariants(), CurrencyType.Euro);
                if (minimumPrice != null) {
                    // The label choice counts all rentable variants. With two, priced say 3.99 and
                    // 5.99, the minimum-price label shows 3.99. With one, the plain price label
                    // shows its amount.
                    if (item.getRentableVariants().size() > 1) {
                        builder.append(translator.get("LABEL_VOD_MINIMUM_PRICE")
                                .replace(TRANSLATION_VAR_MIN_PRICE, StringUtils.formatPrice(minimumPrice.getCurrencyAmount()))
                                .replace("%currency%", currency));
                    } else {
                        builder.append(translator.get("LABEL_VOD_PRICE")
                                .replace(TRANSLATION_VAR_PRICE, StringUtils.formatPrice(minimumPrice.getCurrencyAmount()))
                                .replace("%currency%", currency));
                    }

                    holder.getPriceView().setVisibility(View.VISIBLE);
                    // The composed builder is passed directly as the view's text.
                    holder.getPriceView().setText(builder);
                } else {
                    holder.getPriceView().setVisibility(View.GONE);
                }
            } else {
                holder.getPriceView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public long getStableId(VodItem item) {
        // Same stable id rule as the landscape presenter: the id changes when subscription or
        // rental state changes.
        return Objects.hash(item.getId(), item.isSubscribed(), item.isRented());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.vod_a1_portrait_card;
    }

    @Override
    protected void openDetailPage(VodItem vod) {
        // Series content opens the series page. With a non-blank series id the item id is passed
        // too; otherwise the item's own id stands as the series id. Other content uses the base
        // detail page.
        if (vod.getContent() == Content.Series) {
            if (!StringUtils.isBlank(vod.getSeriesId())) {
                navigator.showVodSeriesDetails(vod.getSeriesId(), vod.getId());
            } else {
                navigator.showVodSeriesDetails(vod.getId());
            }
        } else {
            super.openDetailPage(vod);
        }
    }
}
