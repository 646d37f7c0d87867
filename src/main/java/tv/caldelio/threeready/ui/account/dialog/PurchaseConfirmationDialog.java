/*
 * Shows a full-screen confirmation page for buying one product of a VOD item, with subclasses
 * supplying the translation keys, the button order and the purchase action. onCreate reads the
 * item and product from the arguments, onCreateView inflates and binds the layout, and
 * onViewCreated groups the product's variant by audio language, shows the first language and
 * builds one purchase button per kept variant and product pair. The detail texts are filled only
 * when a button gains focus, so each focused button shows the title, subtitles, product info,
 * terms and duration for its own pair. Pressing a button hands its product to purchaseProduct.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.vod.model.AudioProfile;
import tv.caldelio.threeready.api.vod.model.CurrencyType;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;

/**
 * Dialog represent the confirmation page for purchasing a product.
 *
 */
abstract class PurchaseConfirmationDialog extends BaseDialogFragment {

    /**
     * Argument keys; the subclass factory writes the item and product under these, and onCreate
     * reads them back.
     */
    protected static final String EXTRA_VOD = "EXTRA_VOD";
    protected static final String EXTRA_PRODUCT = "EXTRA_PRODUCT";

    private static final String SUBTITLE_SEPARATOR = ", ";
    /**
     * Placeholders in translated texts that are swapped for runtime values: the formatted price,
     * the item or product name, and language names.
     */
    private static final String TRANSLATION_VAR_PRICE = "%price%";
    private static final String PRODUCT_NAME = "%PRODUCT_NAME%";
    private static final String AUDIO_LANGUAGE = "%AUDIO_LANGUAGE%";
    private static final String SUBTITLE_LANGUAGE = "%SUBTITLE_LANGUAGE%";

    /**
     * Both stay null when no arguments were set; onViewCreated stops early when vod is null.
     */
    protected VodItem vod;
    protected Product product;

    /**
     * Resolved from the component registry when the instance is constructed, so the registry must
     * already be populated by then.
     */
    protected final Translator translator = Components.get(Translator.class);
    protected final Navigator navigator = Components.get(Navigator.class);

    private final List<Disposable> disposables = new ArrayList<>();

    @BindView(R2.id.variant_cover_image)
    ImageView variantCoverImage;
    @BindView(R2.id.dialog_title)
    FontTextView titleView;
    @BindView(R2.id.audio_info)
    FontTextView audioInfo;
    @BindView(R2.id.subtitles_info)
    FontTextView subtitlesInfo;
    @BindView(R2.id.vod_duration)
    FontTextView vodDuration;
    @BindView(R2.id.rent_duration)
    FontTextView rentDuration;
    @BindView(R2.id.product_info)
    FontTextView productInfo;
    @BindView(R2.id.rent_terms)
    FontTextView rentTerms;
    @BindView(R2.id.rent_content_marker)
    ContentMarkersView contentMarker;
    @BindView(R2.id.action_grid)
    HorizontalGridView actionGrid;

    /**
     * Created once per dialog and attached to the grid in onCreateView; updateButtons later
     * replaces its action list.
     */
    private final ActionsButtonsAdapter actionsAdapter = new ActionsButtonsAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() == null){
            return;
        }

        vod = getArguments().getParcelable(EXTRA_VOD);
        product = getArguments().getParcelable(EXTRA_PRODUCT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_confirmation_dialog, container, false);
        // Binding must run before the helpers below, because they all use the bound view fields.
        ButterKnife.bind(this, view);

        setupTextStyle();
        loadCoverImage();
        actionGrid.setAdapter(actionsAdapter);
        contentMarker.showMarkers(vod, ContentMarkers.TypeFilter.PurchaseConfirmation);

        return view;
    }

    /**
     * Applies the configured font color to the title, audio, subtitle, duration, rental and
     * product-info texts; the terms text keeps its layout color.
     */
    private void setupTextStyle() {
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        titleView.setTextColor(layoutConfig.getFontColor());
        audioInfo.setTextColor(layoutConfig.getFontColor());
        subtitlesInfo.setTextColor(layoutConfig.getFontColor());
        vodDuration.setTextColor(layoutConfig.getFontColor());
        rentDuration.setTextColor(layoutConfig.getFontColor());
        productInfo.setTextColor(layoutConfig.getFontColor());
    }

    private void loadCoverImage() {
        // Clearing the target first cancels any earlier request for this image view, so an older
        // load cannot finish on top of the new one.
        Glide.with(this).clear(variantCoverImage);
        Glide.with(this)
                .load(vod)
                .into(variantCoverImage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (vod == null) {
            return;
        }

        // The map preserves insertion order, so the language chosen next is the first audio
        // language of the first processed variant.
        LinkedHashMap<String, ArrayList<Pair<VodVariant, Product>>> languageVariantsMap = processRentProducts();
        String activeLanguage = initializeLanguage(languageVariantsMap);
        updateAudioInfo(activeLanguage);
        updateButtons(getActions(languageVariantsMap, activeLanguage));
    }

    /**
     * Builds a map from audio language to the variant and product pairs offered for it, visiting
     * each audio profile of each variant. When a language already has entries and the new pair has
     * a BRL price, the first entry decides: a cheaper new pair replaces it, otherwise the new pair
     * is dropped. A new pair with no BRL price is always dropped. For example, if the first entry
     * costs 20 and the new pair costs 15, the new pair replaces it; at 20 or 25 it is dropped, so
     * ties keep the older pair. A variant that lists the same language twice therefore adds it
     * only once.
     */
    private LinkedHashMap<String, ArrayList<Pair<VodVariant, Product>>> processRentProducts() {
        LinkedHashMap<String, ArrayList<Pair<VodVariant, Product>>> languageVariantsMap = new LinkedHashMap<>();

        Map<VodVariant, Product> variantProductMap = getVariantProductMap();

        for (VodVariant variant : variantProductMap.keySet()) {
            Pair<VodVariant, Product> variantProductPair = Pair.create(variant, variantProductMap.get(variant));

            for (AudioProfile audioProfile : variant.getAudioProfiles()) {
                ArrayList<Pair<VodVariant, Product>> pairs = languageVariantsMap
                        .get(audioProfile.getLanguage());

                if (pairs != null) { // Already have a pair for this language
                    for (int i = 0; i < pairs.size(); i++) {
                        if (shouldReplaceVariant(pairs.get(i), variantProductPair)) {
                            pairs.set(i, variantProductPair);
                            break;
                        }

                        if (shouldSkipVariant(pairs.get(i), variantProductPair)) {
                            break;
                        }

                        if (i == pairs.size() - 1) {
                            pairs.add(variantProductPair);
                            break;
                        }
                    }
                } else {
                    ArrayList<Pair<VodVariant, Product>> value = new ArrayList<>();
                    value.add(variantProductPair);
                    languageVariantsMap.put(audioProfile.getLanguage(), value);
                }
            }
        }

        return languageVariantsMap;
    }

    /**
     * Holds exactly one entry: the dialog's product keyed by the variant the item returns for that
     * product's id.
     */
    private Map<VodVariant, Product> getVariantProductMap() {
        Map<VodVariant, Product> variantProductMap = new HashMap<>();
        variantProductMap.put(vod.getVariantForProduct(product.getId()), product);
        return variantProductMap;
    }

    /**
     * True when the new pair should be ignored: it has no BRL price, or it costs at least as much
     * as the existing pair.
     */
    private boolean shouldSkipVariant(Pair<VodVariant, Product> oldVariantPricePair, Pair<VodVariant, Product> newVariantPricePair) {
        Product oldProduct = oldVariantPricePair.second;
        Product newProduct = newVariantPricePair.second;

        if (newProduct.getPriceForCurrency(CurrencyType.BRL) == null) {
            return true;
        }

        return oldProduct.getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount() <=
                newProduct.getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount();
    }

    /**
     * True only when the new pair has a BRL price that is strictly lower than the existing pair's.
     */
    private boolean shouldReplaceVariant(Pair<VodVariant, Product> oldVariantPricePair, Pair<VodVariant, Product> newVariantPricePair) {
        Product oldProduct = oldVariantPricePair.second;
        Product newProduct = newVariantPricePair.second;

        if (newProduct.getPriceForCurrency(CurrencyType.BRL) == null) {
            return false;
        }

        return oldProduct.getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount() >
                newProduct.getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount();
    }

    /**
     * Returns the first language in insertion order, or null when no variant has audio profiles; a
     * null language hides the audio line and makes getActions fall back to the dialog's own
     * product.
     */
    private String initializeLanguage(LinkedHashMap<String, ArrayList<Pair<VodVariant, Product>>> languageVariantsMap) {
        Set<String> languageKeys = languageVariantsMap.keySet();
        if (languageKeys.isEmpty()) {
            return null;
        }
        return languageKeys.iterator().next();
    }

    private void updateButtons(List<ActionModel> actions) {
        if (!actions.isEmpty()) {
            actionsAdapter.setActions(actions);
            actionGrid.setVisibility(View.VISIBLE);

            // Detail texts are filled only through the button focus callback, so scrolling to the
            // first button and moving focus into the grid is what brings up the details of a
            // selected pair.
            if (actionGrid.getAdapter() != null && actionGrid.getAdapter().getItemCount() > 0) {
                actionGrid.smoothScrollToPosition(0);
                actionGrid.requestFocus();
            }
        } else {
            // With no purchasable pair the grid is hidden entirely.
            actionGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the buttons for one language. When that language has no pairs, for example because
     * the language is null, it falls back to a single button for the dialog's own product and the
     * variant the item returns for that product's id.
     */
    private List<ActionModel> getActions(LinkedHashMap<String, ArrayList<Pair<VodVariant, Product>>> languageVariantsMap, String language) {
        List<ActionModel> actions = new ArrayList<>();

        List<Pair<VodVariant, Product>> pairs = languageVariantsMap.get(language);
        if (pairs == null || pairs.isEmpty()) {
            getPurchaseButton(Pair.create(vod.getVariantForProduct(product.getId()), product))
                    .ifPresent(actions::add);
        } else {
            for (Pair<VodVariant, Product> variantProductPair : pairs) {
                getPurchaseButton(variantProductPair)
                        .ifPresent(actions::add);
            }
        }
        return actions;
    }

    /**
     * Returns an empty Optional when the pair carries no product, so callers add nothing for it.
     * The button runs purchaseProduct with the pair's product when clicked and calls
     * onButtonFocusChange when its focus changes.
     */
    private Optional<ActionModel> getPurchaseButton(Pair<VodVariant, Product> variantProductPair) {
        ButtonActionModel button = null;
        if (variantProductPair.second != null) {
            button = new ButtonActionModel(0, 0,
                    getButtonText(variantProductPair), buttonOrder(),
                    () -> purchaseProduct(variantProductPair.second),
                    (view, hasFocus) -> onButtonFocusChange(variantProductPair, hasFocus));
        }

        return Optional.ofNullable(button);
    }

    /**
     * Fills the subclass's button template: the price placeholder receives the product's BRL
     * amount formatted by StringUtils, and "%currency%" receives the currency sign from the locale
     * settings.
     */
    private String getButtonText(Pair<VodVariant, Product> variantProductPair) {
        String buyButtonText = translator.get(getConfirmationButtonTranslationKey());

        String currency = Components.get(LocaleSettings.class).getCurrencySign();

        return buyButtonText.replace(TRANSLATION_VAR_PRICE, StringUtils.formatPrice(variantProductPair.second
                        .getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount()))
                .replace("%currency%", currency);
    }

    /**
     * Losing focus changes nothing, so the details of the last focused button stay on screen.
     */
    protected void onButtonFocusChange(Pair<VodVariant, Product> langVariantPair, boolean hasFocus) {
        if (hasFocus) {
            updateUi(langVariantPair);
        }
    }

    /**
     * Subclasses can override this to add fields, as long as they call through so the shared
     * fields are still refreshed.
     */
    protected void updateUi(Pair<VodVariant, Product> langVariantPair) {
        updateTitle();

        updateSubtitleInfo(langVariantPair.first);

        updateProductInfo(langVariantPair.second);
        updateProductTerms();

        updateVodDuration();
    }

    private void updateTitle() {
        String vodTitle = vod.getTitle();
        // An empty item title hides the header instead of showing the template with an unfilled
        // name.
        if (TextUtils.isEmpty(vodTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);

            String title = translator.get(getTitleTranslationKey());
            title = title.replace(PRODUCT_NAME, vodTitle);
            titleView.setText(title);
        }
    }

    /**
     * Uses the product of the focused pair, which this parameter shadows, not the product field of
     * the dialog.
     */
    private void updateProductInfo(Product product) {
        String info = translator.get(getInfoTranslationKey());
        info = info.replace(PRODUCT_NAME, product.getName());
        productInfo.setText(info);
    }

    private void updateProductTerms() {
        String terms = translator.get(getTermsTranslationKey());
        rentTerms.setText(terms);
    }

    /**
     * The language code is turned into a display name by LocaleUtils; a null language or an empty
     * result hides the line.
     */
    private void updateAudioInfo(String language) {
        String audioText = null;

        if (language != null) {
            audioText = translator.get("DETAIL_AUDIO_LANGUAGE")
                    .replace(AUDIO_LANGUAGE, LocaleUtils.getLanguageFromIso(language));
        }


        audioInfo.setText(audioText);
        audioInfo.setVisibility(TextUtils.isEmpty(audioText) ? View.GONE : View.VISIBLE);
    }

    private void updateSubtitleInfo(VodVariant variant) {
        String subtitleInfo = getSubtitleInfo(variant);
        subtitlesInfo.setText(subtitleInfo);
        subtitlesInfo.setVisibility(TextUtils.isEmpty(subtitleInfo) ? View.GONE : View.VISIBLE);
    }

    /**
     * Upper-cases the first character of each subtitle language code, converts each code to a
     * display name with LocaleUtils, and joins the names with ", ". When the variant has no
     * subtitle languages, or the joined text is empty, the template is filled with the
     * SUBTITLES_NONE translation instead.
     */
    private String getSubtitleInfo(VodVariant variant) {
        List<String> listLangISO = variant.getSubtitleLanguages()
                .stream()
                .map(language -> language.substring(0, 1).toUpperCase() + language.substring(1))
                .collect(Collectors.toList());

        String subtitleInfo;
        if (!listLangISO.isEmpty()) {
            listLangISO.replaceAll(LocaleUtils::getLanguageFromIso);

            String langList = TextUtils.join(SUBTITLE_SEPARATOR, listLangISO);

            if (TextUtils.isEmpty(langList)) {
                subtitleInfo = translator.get("DETAIL_SUBTITLES")
                        .replace(SUBTITLE_LANGUAGE, translator.get("SUBTITLES_NONE"));
            } else {
                subtitleInfo = translator.get("DETAIL_SUBTITLES")
                        .replace(SUBTITLE_LANGUAGE, langList);
            }

        } else {
            subtitleInfo = translator.get("DETAIL_SUBTITLES")
                    .replace(SUBTITLE_LANGUAGE, translator.get("SUBTITLES_NONE"));
        }

        return subtitleInfo;
    }

    /**
     * The duration text comes from LocaleTimeUtils; an empty result hides the field.
     */
    private void updateVodDuration() {
        String duration = LocaleTimeUtils.getDuration(vod.getDuration(), translator);
        vodDuration.setText(duration);
        vodDuration.setVisibility(TextUtils.isEmpty(duration) ? View.GONE : View.VISIBLE);
    }

    /**
     * Hooks each subclass supplies: the button order, the action run when a purchase button is
     * pressed, and the translation keys for the button, info, terms and title texts.
     */
    abstract DetailPageButtonOrder buttonOrder();
    abstract void purchaseProduct(Product product);
    abstract String getConfirmationButtonTranslationKey();
    abstract String getInfoTranslationKey();
    abstract String getTermsTranslationKey();
    abstract String getTitleTranslationKey();

    @NonNull
    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // Uses a translucent, full-screen theme without a title bar, so the layout covers the
        // whole screen.
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Disposes any subscriptions kept in the list when the dialog closes.
        RxUtils.disposeSilently(disposables);
    }
}
