/*
 * Prepares the Robolectric application for data-layer tests without the app's own startup. It
 * creates the config and TV content providers on their authorities and registers the local config
 * read from assets, together with each of its settings sections. It then registers factories for
 * the network, proxy, cache and handler components. install must run before anything asks
 * Components for these types. storeChannels writes through the TV provider that install creates,
 * so it must come after.
 */
package tv.caldelio.threeready.data;

import android.app.Application;
import android.content.ContentValues;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.generic.helper.NetworkChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.config.ConfigProvider;
import tv.caldelio.threeready.data.dorsafen.generic.ProjectImageLoaderProxy;
import tv.caldelio.threeready.data.dorsafen.generic.ProjectInternetChecker;
import tv.caldelio.threeready.data.dorsafen.generic.network.OkHttpClientWrapper;
import tv.caldelio.threeready.data.dorsafen.generic.network.RetrofitAdapter;
import tv.caldelio.threeready.data.dorsafen.home.ProjectHomeHandler;
import tv.caldelio.threeready.data.dorsafen.home.ProjectHomeProxy;
import tv.caldelio.threeready.data.dorsafen.search.ProjectSearchCacheProxy;
import tv.caldelio.threeready.data.dorsafen.search.ProjectSearchProxy;
import tv.caldelio.threeready.data.dorsafen.tv.ProjectTvCacheProxy;
import tv.caldelio.threeready.data.dorsafen.tv.ProjectTvHandler;
import tv.caldelio.threeready.data.dorsafen.tv.ProjectTvProxy;
import tv.caldelio.threeready.data.dorsafen.vod.ProjectVodProxy;
import tv.caldelio.threeready.data.search.BaseSearchHandler;
import tv.caldelio.threeready.data.tv.FlavoredTvProvider;
import tv.caldelio.threeready.middleware.dorsafen.ProjectMwProxy;

/**
 * The data components the resolvers reach, registered as the app registers them, over the real
 * config and TV providers. The HTTP clients are plain ones: nothing here goes to the network.
 */
public final class ResolverComponents {

    /**
     * Static helpers only; no instances.
     */
    private ResolverComponents() {
    }

    public static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Created first so the proxies and handlers registered below find these authorities when
        // they query them.
        Robolectric.buildContentProvider(ConfigProvider.class).create(ConfigContract.AUTHORITY);
        Robolectric.buildContentProvider(FlavoredTvProvider.class).create(TvContract.AUTHORITY);

        // Each settings section is registered on its own as well as the whole config, so a
        // component can request just its section type.
        LocalConfig localConfig = FileUtils.readJsonFromAssets(app, FileUtils.LOCAL_CONFIG_JSON, LocalConfig.class);
        Components.registerInstance(localConfig);
        Components.registerInstance(localConfig.getFtiSettings());
        Components.registerInstance(localConfig.getAppSettings());
        Components.registerInstance(localConfig.getNotificationSettings());
        Components.registerInstance(localConfig.getOfflineModeSettings());
        Components.registerInstance(localConfig.getPlaybackSettings());
        Components.registerInstance(localConfig.getCacheSettings());
        // Parsed from a literal with offline set to false, so components that read FeatureControl
        // see online mode.
        Components.registerInstance(new Gson().fromJson("{\"offline\":false}", FeatureControl.class));
        Components.registerInstance(new OkHttpClientWrapper(new OkHttpClient(), new OkHttpClient()));

        // Registered as factories: the lambdas capture the application and run only when
        // Components builds the type.
        Components.registerSingletonProvider(NetworkChangeReceiver.class, NetworkChangeReceiver::new);
        Components.registerSingletonProvider(RetrofitAdapter.class, () -> new RetrofitAdapter(app));
        Components.registerSingletonProvider(ProjectInternetChecker.class, () -> new ProjectInternetChecker(app));
        Components.registerSingletonProvider(ProjectMwProxy.class, () -> new ProjectMwProxy(app));
        Components.registerSingletonProvider(ProjectTvProxy.class, () -> new ProjectTvProxy(app));
        Components.registerSingletonProvider(ProjectTvCacheProxy.class, () -> new ProjectTvCacheProxy(app));
        Components.registerSingletonProvider(ProjectSearchProxy.class, ProjectSearchProxy::new);
        Components.registerSingletonProvider(ProjectImageLoaderProxy.class, ProjectImageLoaderProxy::new);
        Components.registerSingletonProvider(ProjectSearchCacheProxy.class, () -> new ProjectSearchCacheProxy(app));
        Components.registerSingletonProvider(ProjectVodProxy.class, () -> new ProjectVodProxy(app));
        Components.registerSingletonProvider(ProjectHomeProxy.class, () -> new ProjectHomeProxy(app));
        Components.registerSingletonProvider(BaseSearchHandler.class, BaseSearchHandler::new);
        Components.registerSingletonProvider(ProjectTvHandler.class, () -> new ProjectTvHandler(app));
        Components.registerSingletonProvider(ProjectHomeHandler.class, () -> new ProjectHomeHandler(app));
    }

    /** Stores the channels, each with a playback option, numbered in the order given. */
    public static void storeChannels(int[] numbers, String... names) {
        List<ContentValues> channels = new ArrayList<>();
        List<ContentValues> options = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            ContentValues channel = new ContentValues();
            // The name is also the channel id, so callers pass ids.
            channel.put("channel_id", names[i]);
            channel.put("name", names[i]);
            channel.put("number", numbers[i]);
            // Every capability flag is 0, so no stored channel offers replay, trick modes,
            // catch-up or an EPG flag.
            for (String flag : new String[]{"can_replay", "has_trick_mode", "can_pause", "can_fast_forward",
                    "can_rewind", "can_start_over", "has_catchup", "has_long_term_catchup", "has_epg"}) {
                channel.put(flag, 0);
            }
            // The user order equals the channel number, so order and numbering agree.
            channel.put("my_list_order", numbers[i]);
            // Every row gets the same last_updated value of 1.
            channel.put("last_updated", 1);
            channels.add(channel);

            ContentValues option = new ContentValues();
            // Option ids count from 1 in argument order, one option per channel, linked by
            // channel_id.
            option.put("_id", i + 1);
            option.put("channel_id", names[i]);
            option.put("last_updated", 1);
            options.add(option);
        }
        // Channels are written before their playback options.
        SqlUtils.bulkReplace(RuntimeEnvironment.getApplication().getContentResolver(), TvContract.Channel.CONTENT_URI, 1, channels);
        SqlUtils.bulkReplace(RuntimeEnvironment.getApplication().getContentResolver(), TvContract.PlaybackOption.CONTENT_URI, "", options);
    }
}
