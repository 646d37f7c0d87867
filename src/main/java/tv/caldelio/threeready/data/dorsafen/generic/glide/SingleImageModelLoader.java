/*
 * Chooses the URL Glide fetches for a SingleImageModel. When the resolved shape is PERSON_STRIPE,
 * it builds an image service URL from the model id using the person width and aspect. Otherwise it
 * returns the model's own image URL unchanged.
 */
package tv.caldelio.threeready.data.dorsafen.generic.glide;

import com.bumptech.glide.load.Options;

import okhttp3.OkHttpClient;

import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.Image;
import tv.caldelio.threeready.data.generic.glide.SingleImageModel;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;

/**
 * ModelLoader which loads image from url set in the {@link SingleImageModel}.
 * Person images are loaded from the Image Service.
 *
 */
public class SingleImageModelLoader extends UrlModelLoader<SingleImageModel> {


    public SingleImageModelLoader(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }

    @Override
    protected String getUrl(SingleImageModel model, int width, int height, Options options) {
        PictureShapeSelector pictureShapeSelector = getPictureShapeSelector(options, width > height);
        // Only an explicit PERSON_STRIPE option reaches this branch, because the fallback from
        // dimensions is always LANDSCAPE or PORTRAIT. No editorial type is passed for person
        // images.
        if (pictureShapeSelector == PictureShapeSelector.PERSON_STRIPE) {
            int imageWidth = Image.IMAGE_SIZE.PERSON.getWidth();
            String imageAspect = Alignment.PERSON.aspectRatio;
            String contentType = IMDSContentType.Companion.getContentType(pictureShapeSelector, null);
            String imageType = IMDSImageType.Companion.getImageType(pictureShapeSelector);
            return buildImageServiceUrl(model.getId(),
                    imageWidth,
                    imageAspect,
                    contentType,
                    imageType);
        }

        // If this URL is null or empty, UrlModelLoader.buildLoadData returns null and Glide gets
        // no load data for the model.
        return model.getImageUrl();
    }

}
