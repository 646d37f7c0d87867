/*
 * Resolves image addresses for content through the image API service that the injected
 * RetrofitAdapter supplies. It makes a blocking call and returns the URL of the request that
 * produced the response, not anything from the response body.
 */
package tv.caldelio.threeready.data.dorsafen.generic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.ImageLoaderProxy;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;

/**
 * Proxy for resolving image urls through the image service.
 */
public class ProjectImageLoaderProxy implements ImageLoaderProxy {
    private static final String TAG = LogTag.makeTag(ProjectImageLoaderProxy.class);

    public static final String CHANNELS_CONTENT_TYPE = "channels";
    public static final String PROGRAMS_CONTENT_TYPE = "programs";
    public static final String SERIES_CONTENT_TYPE = "series";
    public static final String CONTENTS_CONTENT_TYPE = "contents";
    /**
     * Adapter used to get the image service instance.
     */
    private final RetrofitAdapter retrofitAdapter;

    public ProjectImageLoaderProxy(){
        // The adapter is looked up once here and reused for every later call.
        retrofitAdapter = Components.get(RetrofitAdapter.class);
    }

    @Override
    public List<String> getImageUrls(String contentType, String id, int width, int height) throws IOException {
        // execute() runs synchronously on the calling thread and throws IOException on transport
        // failure. The URL comes from the request behind the raw OkHttp response, so after a
        // redirect it is the redirect target rather than the URL the service first built.
        String url = retrofitAdapter.getImageApiService()
                .getImageUrl(contentType, id, width, height)
                .execute()
                .raw()
                .request()
                .url()
                .toString();
        // The result is always a one-element list.
        List<String> urls = new ArrayList<>();
        urls.add(url);
        return urls;
    }
}
