package tv.caldelio.threeready.ui.dorsafen.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.data.generic.glide.SingleImageModel;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.dorsafen.generic.glide.MultiImageModelLoaderFactory;
import tv.caldelio.threeready.data.dorsafen.generic.glide.SingleImageModelLoaderFactory;
import tv.caldelio.threeready.data.dorsafen.generic.glide.TvChannelModelLoaderFactory;
import tv.caldelio.threeready.data.dorsafen.generic.network.OkHttpClientWrapper;

/**
 * Custom implementation of the AppGlideModule.
 *
 * The registerComponents method replaces the glide default implementation for downloading images with
 * an OkHttp based one and registers the app's own model loaders.
 */
@GlideModule
public class GlideConfigModule extends AppGlideModule {

    /**
     * 30 * 1024 * 1024 bytes is 31,457,280 bytes, or 30 MiB, for decoded resources kept in memory.
     */
    private static final int MEMORY_CACHE_SIZE = 30 * 1024 * 1024;
    /**
     * A separate 30 MiB budget for reusable bitmaps, so memory cache and pool together may hold up
     * to 60 MiB.
     */
    private static final int BITMAP_POOL_SIZE = 30 * 1024 * 1024;

    /**
     * Resolved once when Glide instantiates the module, so OkHttpClientWrapper must already be
     * registered in Components by then.
     */
    private final OkHttpClientWrapper okHttpClientWrapper = Components.get(OkHttpClientWrapper.class);
    private final SingleImageModelLoaderFactory imageModelLoaderFactory = new SingleImageModelLoaderFactory();
    private final MultiImageModelLoaderFactory picturesModelLoaderFactory = new MultiImageModelLoaderFactory();
    private final TvChannelModelLoaderFactory tvChannelModelLoaderFactory = new TvChannelModelLoaderFactory();

    /**
     * Register the components needed by the glide container:
     * - Replace the GlideUrl default implementation with one that is using OkHttp
     * - Add the custom ModelLoader implementations for:
     *      1. Content items, which may provide multiple images.
     *      2. Single image models.
     *      3. TV channel references.
     *
     * @param context
     *      A context object used by Glide.
     * @param glide
     *      Glide object used to generate the image requests.
     * @param registry
     *      Registry object to register the new implementations.
     */
    @Override
    public void registerComponents(@NonNull Context context,
                                   @NonNull Glide glide,
                                   @NonNull Registry registry) {
        // replace rather than append drops Glide's default GlideUrl loader, so every URL image
        // goes through the shared OkHttp client and its configuration.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(okHttpClientWrapper.getOkHttpClient()));
        // Appended loaders are tried after the built-in ones for the same model class; these model
        // types have no built-in loader, so these factories are the ones used.
        registry.append(ContentItem.class, InputStream.class, picturesModelLoaderFactory);
        registry.append(SingleImageModel.class, InputStream.class, imageModelLoaderFactory);
        registry.append(TvChannelReference.class, InputStream.class, tvChannelModelLoaderFactory);
    }

    /**
     * Sets app-wide defaults that every request starts from unless a request overrides them.
     */
    @Override
    public void applyOptions(@NonNull Context context,
                             @NonNull GlideBuilder builder) {
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1920x1080 image takes about 4 MB
        // instead of 8 MB, at the cost of alpha and some color depth. Animations are disabled both
        // in the request options and in the Drawable transition, so loaded images appear without a
        // fade.
        builder.setDefaultRequestOptions(
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .dontAnimate())
                .setMemoryCache(new LruResourceCache(MEMORY_CACHE_SIZE))
                .setBitmapPool(new LruBitmapPool(BITMAP_POOL_SIZE))
                .setDefaultTransitionOptions(Drawable.class, GenericTransitionOptions.withNoTransition());
    }

}
