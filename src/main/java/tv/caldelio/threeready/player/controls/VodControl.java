/*
 * Opens an on-demand VOD streaming session for the item and variant in the argument bundle,
 * starting at the requested position, and logs how long the open took. Any exception from the
 * session proxy is logged and rethrown as a SessionOpenException, which holds only a reason, so
 * the original cause is kept only in the log.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import dorsafen.otv.sdk.OTVVideoView;

import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;

/**
 * Controls the on demand VOD playback by opening a on demand streaming session.
 */
public class VodControl extends OttControl {

    public VodControl(Context context, PlaybackDomain domain, ViewGroup playbackRoot,
                      OTVVideoView playbackView) {
        super(context, domain, playbackRoot, playbackView);
    }

    @Override
    public OttStreamingSession openStreamingSession(Bundle args) throws SessionOpenException {
        long start = System.nanoTime();
        VodVariant variant = args.getParcelable(PlaybackKeys.EXTRA_VOD_VARIANT);
        VodItem vodItem = args.getParcelable(PlaybackKeys.EXTRA_VOD_ITEM);
        // An absent start position means playback from 0.
        long initialPosition = args.getLong(PlaybackKeys.EXTRA_START_POS, 0);

        OttStreamingSession streamingSession;
        try {
            Log.d(TAG, "Opening VOD session for VodItem[" + vodItem + "] and variant[" + variant + "]");
            // getParcelable yields null for a missing item or variant; both go to the proxy as
            // they are, and any resulting exception is caught below.
            streamingSession = sessionProxy.openVodStreamingSession(vodItem, variant, initialPosition);
            Log.d(TAG, "Opened VOD session in " + TimeUtils.nanoDeltaMillis(start) + " ms");
            return streamingSession;
        } catch (Exception e) {
            Log.e(TAG, "Failed to open VOD session", e);
            throw new SessionOpenException();
        }
    }
}
