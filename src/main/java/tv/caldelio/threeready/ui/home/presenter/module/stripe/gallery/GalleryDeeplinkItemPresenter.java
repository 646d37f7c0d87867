/*
 * Adapts the gallery content presenter for deeplink items. The provider logo is looked up by the
 * first link's channel id, or its provider when there is no channel id, and only for items that
 * have links. The More info action either opens the deeplink when a valid link exists or shows the
 * deeplink error, with no broadcast fallback. The info row ends with a date built from the start
 * time instead of the duration.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.GalleryContentItem;
import tv.caldelio.threeready.api.generic.model.Link;

/**
 * Presenter for the deeplink gallery items.
 */
public class GalleryDeeplinkItemPresenter extends GalleryContentItemPresenter {
    private static final String TAG = LogTag.makeTag(GalleryAmazonItemPresenter.class);

    public GalleryDeeplinkItemPresenter(Context context, ModuleConfig moduleConfig, KeyHandler keyHandler) {
        super(context, moduleConfig, keyHandler);
    }

    @Override
    protected void loadProviderData(ViewHolder holder, GalleryContentItem galleryContentItem) {
        // Items with null or empty links skip provider handling entirely, so neither a channel
        // name nor a logo is set for them.
        if (galleryContentItem.getLinks() != null && !galleryContentItem.getLinks().isEmpty()) {
            super.loadProviderData(holder, galleryContentItem);
        }
    }

    @Override
    protected String getChannelId(GalleryContentItem galleryContentItem) {
        // Only the first link is used: its channel id, else its provider. If both are null this
        // returns null, which TextUtils.isEmpty treats as empty, so the base class makes no logo
        // request.
        List<Link> links = galleryContentItem.getLinks();
        if (links != null && !links.isEmpty()) {
            Link link = links.get(0);
            return link.getChannelId() != null ? link.getChannelId() : link.getProvider();
        }
        return "";
    }

    @Override
    protected void handleActionButton(ViewHolder holder, GalleryContentItem galleryContentItem) {
        // Unlike the base class, the catch-up flag plays no part here: either the deeplink opens
        // or the error is shown.
        if (canOpenDeeplink(galleryContentItem)) {
            openDeeplink(galleryContentItem);
            return;
        }

        navigator.showDeeplinkOpeningError();
    }

    @Override
    protected void updateInfoRow(ViewHolder holder, GalleryContentItem galleryContentItem) {
        // Year and the first two genres are formatted as in the base class, with the same
        // separator rule.
        SpannableStringBuilder infoRowText = new SpannableStringBuilder();
        String separator;

        String year = galleryContentItem.getReleaseYear();
        if (!TextUtils.isEmpty(year)) {
            infoRowText.append(year);
            separator = ", ";
        } else {
            separator = "";
        }

        String genres = TextUtils.join(", ", galleryContentItem.getGenres().stream().limit(2).toArray());
        if (!TextUtils.isEmpty(genres)) {
            infoRowText.append(separator);
            infoRowText.append(genres);
            separator = ", ";
        }

        // The deeplink date from the start time takes the place of the duration; an empty result
        // adds no trailing separator.
        String deeplinkDate = LocaleTimeUtils.getDeeplinkDate(galleryContentItem.getStart(), translator, Components.get(LocaleSettings.class));
        if (!TextUtils.isEmpty(deeplinkDate)) {
            infoRowText.append(separator);
            infoRowText.append(deeplinkDate);
        }
        if (!TextUtils.isEmpty(infoRowText)) {
            holder.infoRow.setText(infoRowText);
            holder.infoRow.setVisibility(View.VISIBLE);
        }
    }

    protected boolean canOpenDeeplink(GalleryContentItem galleryContentItem) {
        return galleryContentItem.getValidLink() != null;
    }

    protected void openDeeplink(GalleryContentItem galleryContentItem) {
        String templateId = templateHierarchy
                .getTemplateByName(moduleConfig.getParent()).getId();
        String moduleId = moduleConfig.getId();
        // Checked again so a direct call with an item lacking a valid link navigates nowhere,
        // though the template lookup above has already run.
        if (galleryContentItem.getValidLink() != null) {
            navigator.openDeeplink(templateId, moduleId, galleryContentItem);
        }
    }
}
