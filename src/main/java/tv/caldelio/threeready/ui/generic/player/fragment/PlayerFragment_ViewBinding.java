/*
 * Finds the player fragment's child views by id inside a given root view, assigns them to
 * PlayerFragment's fields, and clears those fields again in unbind. The constructor needs a source
 * view that already holds all eight ids. Unbind works once: the first call drops the target, so a
 * second call throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.generic.player.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.player.view.AppChannelView;
import tv.caldelio.threeready.ui.generic.player.view.JumpIndicatorView;
import tv.caldelio.threeready.ui.generic.player.view.PlayerErrorView;
import tv.caldelio.threeready.ui.generic.player.view.ZappingInfoView;
import tv.caldelio.threeready.ui.pc.view.PlaybackLockView;

public class PlayerFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only until unbind; null means the bindings were already cleared.
     */
    private PlayerFragment target;

    public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // and the quoted field name appears in that error message.
        target.playbackViewContainer = Utils.findRequiredViewAsType(source, R.id.playback_view_container, "field 'playbackViewContainer'", FrameLayout.class);
        // Bound as a plain View, so no type check is made for the radio background.
        target.radioChannelBackground = Utils.findRequiredView(source, R.id.radio_channel_background, "field 'radioChannelBackground'");
        target.playerErrorView = Utils.findRequiredViewAsType(source, R.id.player_error_view, "field 'playerErrorView'", PlayerErrorView.class);
        target.channelInfoView = Utils.findRequiredViewAsType(source, R.id.player_channel_info, "field 'channelInfoView'", ZappingInfoView.class);
        target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.player_loading_spinner, "field 'loadingSpinner'", ProgressBar.class);
        target.jumpIndicatorView = Utils.findRequiredViewAsType(source, R.id.jump_indicator, "field 'jumpIndicatorView'", JumpIndicatorView.class);
        target.lockView = Utils.findRequiredViewAsType(source, R.id.player_lock, "field 'lockView'", PlaybackLockView.class);
        target.appChannelView = Utils.findRequiredViewAsType(source, R.id.app_chanel_view, "field 'appChannelView'", AppChannelView.class);
    }

    @Override
    public void unbind() {
        PlayerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a repeated unbind hits the check above
        // instead of nulling the fields again.
        this.target = null;

        // Nulling every field means the fragment no longer references these views after unbind.
        target.playbackViewContainer = null;
        target.radioChannelBackground = null;
        target.playerErrorView = null;
        target.channelInfoView = null;
        target.loadingSpinner = null;
        target.jumpIndicatorView = null;
        target.lockView = null;
        target.appChannelView = null;
    }
}
