/*
 * Glide factory that gives each new MultiImageModelLoader the OkHttpClient held by the injected
 * OkHttpClientWrapper, so content item images are fetched through that client.
 */
package tv.caldelio.threeready.data.dorsafen.generic.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.data.dorsafen.generic.network.OkHttpClientWrapper;

/**
 *  ModelLoaderFactory for {@link ContentItem}.
 *
 */
public class MultiImageModelLoaderFactory implements ModelLoaderFactory<ContentItem, InputStream> {

    /**
     * Looked up when the factory is instantiated. build asks the wrapper for its client on each
     * call rather than caching the client.
     */
    OkHttpClientWrapper okHttpClientWrapper = Components.get(OkHttpClientWrapper.class);

    @Override
    public ModelLoader<ContentItem, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new MultiImageModelLoader(okHttpClientWrapper.getOkHttpClient());
    }

    /**
     * Empty because the factory creates nothing that needs releasing.
     */
    @Override
    public void teardown() {
    }
}
