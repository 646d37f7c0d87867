/*
 * Builds image service URLs for ContentItem models in Glide. The shape comes from the load
 * options, or else from whether the target is wider than tall. That shape picks the content type
 * (together with the item's editorial content type), the image type, and one of three width and
 * aspect presets. UrlModelLoader then fills its template with the item id.
 */
package tv.caldelio.threeready.data.dorsafen.generic.glide;

import com.bumptech.glide.load.Options;

import okhttp3.OkHttpClient;

import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Image;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;

/**
 * ModelLoader which loads {@link ContentItem} images from the Image Service.
 * The content type, image type and size are chosen by the requested shape.
 *
 */
public class MultiImageModelLoader extends UrlModelLoader<ContentItem> {

    public MultiImageModelLoader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    protected String getUrl(ContentItem item, int width, int height, Options options) {
        // Example: a 300x200 target with no shape option gives LANDSCAPE, which falls to the
        // default branch below.
        PictureShapeSelector pictureShapeSelector = getPictureShapeSelector(options, width > height);
        String contentType = IMDSContentType.Companion.getContentType(pictureShapeSelector, item.getEditorialContentType());
        String imageType = IMDSImageType.Companion.getImageType(pictureShapeSelector);

        int imageWidth;
        String imageAspect;
        // PORTRAIT and CARD_MOVIE get the portrait preset, the four DETAILS_ shapes get the teaser
        // preset, and every other shape, LANDSCAPE included, gets the landscape preset. The
        // requested width and height only steer the shape choice, never the size asked for.
        switch (pictureShapeSelector) {
            case PORTRAIT:
            case CARD_MOVIE:
                imageWidth = Image.IMAGE_SIZE.PORTRAIT.getWidth();
                imageAspect = Alignment.PORTRAIT.aspectRatio;
                break;
            case DETAILS_GALLERY:
            case DETAILS_MOVIE:
            case DETAILS_SERIES:
            case DETAILS_TV_EPISODE:
                imageWidth = Image.IMAGE_SIZE.TEASER.getWidth();
                imageAspect = Alignment.TEASER.aspectRatio;
                break;
            default:
                imageWidth = Image.IMAGE_SIZE.LANDSCAPE.getWidth();
                imageAspect = Alignment.LANDSCAPE.aspectRatio;
        }

        return buildImageServiceUrl(item.getId(),
                imageWidth,
                imageAspect,
                contentType,
                imageType);
    }
}
