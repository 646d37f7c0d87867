/*
 * Fills the info row for Amazon gallery items with the release year and the duration, and draws
 * nothing in the markers row. All other behaviour comes from GalleryDeeplinkItemPresenter.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.text.TextUtils;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.GalleryContentItem;

/**
 * Specialized gallery presenter for gallery deeplink items
 * Displays Amazon gallery items
 */

public class GalleryAmazonItemPresenter extends GalleryDeeplinkItemPresenter {
    private static final String TAG = LogTag.makeTag(GalleryAmazonItemPresenter.class);

    public GalleryAmazonItemPresenter(Context context, ModuleConfig config,
                                      KeyHandler keyHandler) {
        super(context, config, keyHandler);
    }

    @Override
    protected void updateInfoRow(GalleryContentItemPresenter.ViewHolder holder, GalleryContentItem galleryItem) {
        StringBuilder builder = new StringBuilder();
        // Add release year if available.
        String releaseYear = galleryItem.getReleaseYear();
        if (!TextUtils.isEmpty(releaseYear)) {
            builder.append(releaseYear);
        }

        // Add duration if available.
        long duration = galleryItem.getDuration();
        // Durations of zero or less are skipped.
        if (duration > 0) {
            // The separator is added only when a year was added first. For example, year "2019"
            // with duration 95 gives "2019, " followed by the formatted duration, and with no year
            // only the duration text is shown.
            if (!TextUtils.isEmpty(builder)) {
                builder.append(", ");
            }
            builder.append(LocaleTimeUtils.getDurationFromMinutes(duration, translator));
        }

        // When neither part exists, setText is not called, so infoRow keeps whatever text it
        // already had.
        if(!TextUtils.isEmpty(builder))
            holder.infoRow.setText(builder.toString());
    }

    /**
     * Empty on purpose, so the markers view is never filled for these items.
     */
    @Override
    protected void updateMarkersRow(GalleryContentItemPresenter.ViewHolder holder, GalleryContentItem galleryItem) {
        /*
            Amazon Prime items do not have markers
         */
    }
}
