package tv.caldelio.threeready.api.generic;

import java.io.IOException;
import java.util.List;

import tv.caldelio.lib.di.Component;

/**
 * Proxy class for loading images.
 *
 */
public interface ImageLoaderProxy extends Component {

    /**
     * @param urlString The original url what we want to load.
     * @param referer The referer header for the request.
     * @param width The requested width of the image.
     * @param height The requested height of the image.
     * @return The list of urls which need to be called from back to front to load the requested image.
     */
    List<String> getImageUrls(String urlString, String referer, int width, int height) throws IOException;
}
