package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.media.tv.TvView;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import dorsafen.otv.sdk.OTVVideoView;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.player.contract.PlaybackDomain;

/**
 * Interface for creating playback controls specific for the current product.
 */
public interface ControlFactory extends Component {

    /**
     * Create the playback control.
     * Logic specific for the current device.
     *
     * @param domain The playback domain.
     * @param context The context for creating the view.
     *
     * @return Playback control suitable for the device and playback domain.
     */
    PlaybackControl createControl(PlaybackDomain domain, WeakReference<Context> context);

    /**
     * Set the container where the playback view should be placed.
     *
     * @param container The main view container for playback views.
     */
    void setPlaybackViewContainer(ViewGroup container);

    /**
     * Set the OTV View used as playback view for the video.
     *
     * @param view The view to be used.
     */
    void setOTVView(OTVVideoView view);

    /**
     * @return True if a playback view is initialized and ready to use. False otherwise.
     */
    boolean isPlaybackViewReady();

    /**
     * Set the TvView used as playback view for video.
     *
     * @param view The view instance to be used as playback view.
     */
    void setTvView(TvView view);
}
