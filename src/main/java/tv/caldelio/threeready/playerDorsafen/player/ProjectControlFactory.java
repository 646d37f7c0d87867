/*
 * Factory subclass that returns null until both the playback container and the OTV video view are
 * set, and otherwise hands the domain to the parent factory's mapping.
 */
package tv.caldelio.threeready.playerDorsafen.player;

import android.content.Context;

import java.lang.ref.WeakReference;

import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.controls.PlaybackControl;

public class ProjectControlFactory extends ProjectFlavoredControlFactory {

    @Override
    public PlaybackControl createControl(PlaybackDomain playbackDomain, WeakReference<Context> contextWeakReference) {

        // need to check if the OTVVideoView is set
        if (playbackViewContainer == null || otvVideoView == null) {
            return null;
        }

        switch (playbackDomain) {
            case Vod:
            case App:
            case Tutorial:
            case LiveTvOtt:
            case LocalFallback:
            case Radio:
            case Recording:
            case Replay:
            case Trailer:
                break;
        }

        // The parent repeats the view null check, then builds the control for the domain or
        // returns null for domains it does not map.
        return super.createControl(playbackDomain, contextWeakReference);
    }
}
