package tv.caldelio.threeready.ui.generic.utils;

import android.content.ContentUris;
import android.content.Intent;
import android.media.tv.TvContract;
import android.net.Uri;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Handles the view intents the Google Assistant sends for voice commands such as "watch channel X".
 * The assistant names the channel with its TV input framework channel uri.
 */
public class GoogleAssistantVoiceUtils {
    private static final String TAG = LogTag.makeTag(GoogleAssistantVoiceUtils.class);

    /**
     * Tunes to the channel whose TIF channel id is the id of the intent's channel uri. An intent
     * without a channel uri, or naming a channel the app does not have, is only logged.
     */
    public static void handleGAActionViewIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || !TvContract.isChannelUri(uri)) {
            Log.w(TAG, "Skip view intent. No channel uri: " + uri);
            return;
        }

        // The id is compared as text with each channel's TIF id, e.g. a channel uri ending in /42
        // gives "42".
        String tifChannelId = String.valueOf(ContentUris.parseId(uri));
        Components.get(TvHandler.class).getChannels()
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channels -> {
                    for (TvChannel channel : channels) {
                        if (tifChannelId.equals(channel.getTifChannelId())) {
                            Log.d(TAG, "Tune to channel " + channel.getId() + " requested by the assistant.");
                            Components.get(Navigator.class).showLivePlayer(channel.getId());
                            // The first matching channel wins; later channels with the same TIF id
                            // are ignored.
                            return;
                        }
                    }
                    Log.w(TAG, "No channel found for the TIF channel id " + tifChannelId);
                }, throwable -> Log.e(TAG, "Failed to get the channels for the view intent.", throwable));
    }
}
