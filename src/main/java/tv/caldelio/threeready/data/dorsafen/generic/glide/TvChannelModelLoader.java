/*
 * Builds image service URLs for channel logos keyed by channel id. The aspect is always the
 * landscape one, and the content and image types follow the resolved shape. The width is the
 * standard channel logo width unless the shape asks for the big or extra large logo.
 */
package tv.caldelio.threeready.data.dorsafen.generic.glide;

import com.bumptech.glide.load.Options;

import okhttp3.OkHttpClient;

import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.Image;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;

/**
 * ModelLoader for loading TV channel logos from the Image Service for Dorsafen.
 *
 */
public class TvChannelModelLoader extends UrlModelLoader<TvChannelReference> {

    public TvChannelModelLoader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    protected String getUrl(TvChannelReference model, int width, int height, Options options) {
        // Without a shape option, this resolves to LANDSCAPE or PORTRAIT from the target
        // dimensions, and both keep the standard logo width.
        PictureShapeSelector logoType = getPictureShapeSelector(options, width > height);
        String imageAspect = Alignment.LANDSCAPE.aspectRatio;
        String contentType = IMDSContentType.Companion.getContentType(logoType, null);
        String imageType = IMDSImageType.Companion.getImageType(logoType);

        int imageWidth = Image.IMAGE_SIZE.CHANNEL_LOGO.getWidth();
        // Only these two explicit shapes change the width; every other shape keeps the default set
        // just above.
        if (logoType == PictureShapeSelector.EXTRA_LARGE_CHANNEL_LOGO) {
            imageWidth = Image.IMAGE_SIZE.EXTRA_LARGE_CHANNEL_LOGO.getWidth();
        } else if (logoType == PictureShapeSelector.BIG_CHANNEL_LOGO) {
            imageWidth = Image.IMAGE_SIZE.BIG_CHANNEL_LOGO.getWidth();
        }

        return buildImageServiceUrl(model.getChannelId(),
                imageWidth,
                imageAspect,
                contentType,
                imageType);
    }
}
