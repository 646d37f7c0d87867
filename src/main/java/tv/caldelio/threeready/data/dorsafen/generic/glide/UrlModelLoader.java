/*
 * Shared base for the Glide model loaders in this package. Subclasses only turn a model, target
 * size and options into a URL. This class wraps that URL in Glide load data fetched through the
 * given OkHttpClient and keyed on the URL string. It also resolves the picture shape from options
 * and fills the image service URL template.
 */
package tv.caldelio.threeready.data.dorsafen.generic.glide;

import android.text.TextUtils;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;

/**
 * Generic UrlModeLoader with functionality for loading
 * images from the ImageService endpoint.
 *
 */
public abstract class UrlModelLoader<M> implements ModelLoader<M, InputStream> {
    private static final String TAG = LogTag.makeTag(UrlModelLoader.class);

    /**
     * The image format is fixed, so every built URL asks for this format.
     */
    private static final String PLACEHOLDER_IMAGE_FORMAT = "webp";
    private static final String DIVIDER = "/";

    // Placeholders for building the IMDS image URL.
    private static final String PLACEHOLDER_CONTENT_TYPE = "{CONTENT_TYPE}";
    private static final String PLACEHOLDER_ID = "{ID}";
    private static final String PLACEHOLDER_IMAGE_TYPE = "{TYPE}";
    private static final String PLACEHOLDER_WIDTH = "{WIDTH}";
    private static final String PLACEHOLDER_ASPECT = "{ASPECT}";
    /**
     * The template holds path segments for content type, id and image type, plus query parameters
     * for width, aspect and format. Each placeholder appears exactly once.
     */
    private static final String IMAGE_SERVICE_URL = "images/v1/image/" + PLACEHOLDER_CONTENT_TYPE + DIVIDER + PLACEHOLDER_ID + DIVIDER + PLACEHOLDER_IMAGE_TYPE + "?width=" + PLACEHOLDER_WIDTH + "&aspect=" + PLACEHOLDER_ASPECT + "&imageFormat=" + PLACEHOLDER_IMAGE_FORMAT;

    private final OkHttpClient okHttpClient;

    public UrlModelLoader(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Override
    public boolean handles(M item) {
        // Every model is accepted; a model that yields no URL is turned away later, when
        // buildLoadData returns null.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(M item, int width, int height, Options options) {
        String url = getUrl(item, width, height, options);
        // A null or empty URL yields null load data, which tells Glide this loader cannot load the
        // model.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        GlideUrl glideUrl = new GlideUrl(url);
        // Keying on the full URL means the same item with a different shape, width or aspect is
        // cached separately, while identical URLs share one entry.
        return new LoadData<>(new ObjectKey(url), new OkHttpStreamFetcher(okHttpClient, glideUrl));
    }

    /**
     * Returns the address to fetch, or null or empty when there is nothing to load.
     */
    abstract protected String getUrl(M model, int width, int height, Options options);


    /**
     * An explicit shape option other than DEFAULT wins; otherwise isLandscape picks LANDSCAPE or
     * PORTRAIT. Subclasses pass width > height, so a square target counts as portrait.
     */
    protected PictureShapeSelector getPictureShapeSelector(Options options, boolean isLandscape) {
        PictureShapeSelector shape = options.get(GlideOption.PICTURE_SHAPE_SELECTOR);
        if (shape != null && shape != PictureShapeSelector.DEFAULT) {
            return shape;
        }

        return isLandscape ? PictureShapeSelector.LANDSCAPE : PictureShapeSelector.PORTRAIT;
    }

    /**
     * Values are inserted as given. Example: content type channels, id 42, image type logo, width
     * 200 and aspect 16:9 give
     * images/v1/image/channels/42/logo?width=200&aspect=16:9&imageFormat=webp after the base. A
     * base set through the property must end with a slash, because the template starts without
     * one.
     */
    protected String buildImageServiceUrl(String id, int imageWidth, String imageAspectRatio, String contentType, String imageType) {
        // The system property dorsafen.images.url points the image service at another host.
        return System.getProperty("dorsafen.images.url", "https://imageservice.demo.example/") + IMAGE_SERVICE_URL
                .replace(PLACEHOLDER_CONTENT_TYPE, contentType)
                .replace(PLACEHOLDER_ID, id)
                .replace(PLACEHOLDER_IMAGE_TYPE, imageType)
                .replace(PLACEHOLDER_WIDTH, String.valueOf(imageWidth))
                .replace(PLACEHOLDER_ASPECT, imageAspectRatio);
    }
}
