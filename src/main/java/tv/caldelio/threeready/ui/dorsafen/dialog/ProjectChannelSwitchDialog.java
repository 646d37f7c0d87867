package tv.caldelio.threeready.ui.dorsafen.dialog;

import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.generic.dialog.ChannelSwitchDialog;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.player.fragment.PlayerFragment;
import tv.caldelio.threeready.ui.dorsafen.tvguide.fragment.TvGuideFragment;

/**
 * Channel switch dialog specific to dorsafen.
 * If the epg is on top when numeric input is received we jump to the selected channel in the guide, otherwise channel switch.
 */
public class ProjectChannelSwitchDialog extends ChannelSwitchDialog {

    /**
     * Built through the base helper so arguments are stored the same way as for the generic
     * dialog.
     */
    public static ChannelSwitchDialog newInstance(String channelNumber, String previousTopDialogTag) {
        ChannelSwitchDialog channelSwitchDialog = new ProjectChannelSwitchDialog();
        setChannelArgs(channelSwitchDialog, channelNumber, previousTopDialogTag);
        return channelSwitchDialog;
    }

    @Override
    protected void handleChannelSwitch(TvChannel channel, PlayerFragment playerFragment, boolean tuneFromNumericalInput) {
        // Jumps inside the guide only when the guide is both the current content fragment and its
        // overlay is on screen; otherwise it switches as usual.
        BaseFragment currentContentFragment = navigator.getContentFragment();
        if (currentContentFragment != null && navigator.isContentOverlayDisplayed() &&
                currentContentFragment.equalsByTransactionTag(TvGuideFragment.class)) {
            // The guide is told the active channel number, not a list index, so channel numbering
            // must match what the guide expects.
            int channelNumber = channel.getActiveChannelNumber();
            TvGuideFragment tvGuideFragment = (TvGuideFragment) currentContentFragment;
            tvGuideFragment.jumpToChannelByPosition(channelNumber);
        } else {
            // The numeric-input flag is only used on this path; jumping in the guide never checks it.
            super.handleChannelSwitch(channel, playerFragment, tuneFromNumericalInput);
        }
    }
}
