/*
 * Builds playback controls that render into an OTV video view. The view container and the
 * OTVVideoView are injected through setters and kept in fields, and createControl pairs them with
 * the caller's context to construct a new control for the requested playback domain. The TvView
 * setter stores nothing. Until both views are set, createControl returns null, so the setters must
 * run first.
 */
package tv.caldelio.threeready.playerDorsafen.player;

import android.content.Context;
import android.media.tv.TvView;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import dorsafen.otv.sdk.OTVVideoView;

import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.controls.AppControl;
import tv.caldelio.threeready.player.controls.ControlFactory;
import tv.caldelio.threeready.player.controls.DemoControl;
import tv.caldelio.threeready.player.controls.LimitedControl;
import tv.caldelio.threeready.player.controls.LiveOttControl;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.controls.RadioControl;
import tv.caldelio.threeready.player.controls.RecordingControl;
import tv.caldelio.threeready.player.controls.ReplayControl;
import tv.caldelio.threeready.player.controls.TrailerControl;
import tv.caldelio.threeready.player.controls.VodControl;

public abstract class ProjectFlavoredControlFactory implements ControlFactory {

    /**
     * Kept until replaced; subclasses read it directly, and a null value blocks control creation.
     */
    protected ViewGroup playbackViewContainer;
    protected OTVVideoView otvVideoView;

    @Override
    public void setTvView(TvView tvView) {
    }

    @Override
    public void setPlaybackViewContainer(ViewGroup viewGroup) {
        playbackViewContainer = viewGroup;
    }

    @Override
    public void setOTVView(OTVVideoView otvVideoView) {
        this.otvVideoView = otvVideoView;
    }

    /**
     * Checks only the video view, so it can report ready while a missing container still makes
     * createControl return null.
     */
    @Override
    public boolean isPlaybackViewReady() {
        return otvVideoView != null;
    }

    @Override
    public PlaybackControl createControl(PlaybackDomain playbackDomain, WeakReference<Context> context) {
        if (playbackViewContainer == null || otvVideoView == null) {
            return null;
        }

        // context.get() is passed as is, so a context that has already been collected reaches the
        // control constructor as null.
        switch (playbackDomain) {
            case App:
                return new AppControl(context.get(), playbackDomain, playbackViewContainer, otvVideoView);
            case Vod:
                return new VodControl(context.get(), playbackDomain, playbackViewContainer, otvVideoView);
            case LiveTvOtt:
                return new LiveOttControl(context.get(), playbackDomain, playbackViewContainer, otvVideoView);
            case Replay:
                return new ReplayControl(context.get(), playbackDomain, playbackViewContainer, otvVideoView);
            case Recording:
                return new RecordingControl(context.get(), playbackDomain, playbackViewContainer, otvVideoView);
            case Tutorial:
            // Tutorial and LocalFallback share the limited control type; each call still creates a
            // new instance.
            case LocalFallback:
                return new LimitedControl(context.get(), playbackDomain, playbackViewContainer, otvVideoView);
            case Radio:
                return new RadioControl(context.get(), playbackDomain, playbackViewContainer, otvVideoView);
            case Trailer:
                return new TrailerControl(context.get(), playbackDomain, playbackViewContainer, otvVideoView);
            case Demo:
                return new DemoControl(context.get(), playbackDomain, playbackViewContainer, otvVideoView);
            // Domains without a case here get null, the same result as when the views are missing.
            default:
                return null;
        }
    }
}
