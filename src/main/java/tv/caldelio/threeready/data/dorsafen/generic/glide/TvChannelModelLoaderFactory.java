/*
 * Glide factory for channel logo loaders; each build hands a new TvChannelModelLoader the
 * OkHttpClient from the injected OkHttpClientWrapper.
 */
package tv.caldelio.threeready.data.dorsafen.generic.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.dorsafen.generic.network.OkHttpClientWrapper;

/**
 * ModelLoaderFactory for creating TvChannelModelLoader
 *
 */
public class TvChannelModelLoaderFactory implements ModelLoaderFactory<TvChannelReference, InputStream> {

    /**
     * Set once in the constructor and final; build still asks it for the client on every call.
     */
    protected final OkHttpClientWrapper okHttpClientWrapper;

    public TvChannelModelLoaderFactory() {
        okHttpClientWrapper = Components.get(OkHttpClientWrapper.class);
    }

    @Override
    public ModelLoader<TvChannelReference, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new TvChannelModelLoader(okHttpClientWrapper.getOkHttpClient());
    }

    /**
     * Empty because this factory opens nothing that needs closing.
     */
    @Override
    public void teardown() {
    }
}
