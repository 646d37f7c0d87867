/*
 * Routes requests to this variant's screens, choosing for each one whether the target becomes the
 * main content fragment or a dialog. Startup, scanning and channel list screens call
 * showContentOverlay before showContentFragment, so the overlay is shown before the new fragment
 * is placed; settings sub-screens go through showDialogFragment instead, and the
 * scan-from-settings and clear-list screens first clear all dialogs. Step-driven screens get the
 * caller's StepCallback, and numeric channel input is handled by ProjectChannelSwitchDialog, which
 * jumps within an open guide rather than tuning.
 */
package tv.caldelio.threeready.ui.dorsafen.generic.navigator;

import androidx.fragment.app.DialogFragment;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.tv.model.ScanEvent;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.dorsafen.dialog.ProjectChannelSwitchDialog;
import tv.caldelio.threeready.ui.dorsafen.settings.channel_lineup.ChannelLineupSettingsFragment;
import tv.caldelio.threeready.ui.dorsafen.settings.channel_lineup.ClearMyListSettingsFragment;
import tv.caldelio.threeready.ui.dorsafen.settings.channel_lineup.MyListSettingsFragment;
import tv.caldelio.threeready.ui.dorsafen.settings.channel_lineup.SwitchChannelListFragment;
import tv.caldelio.threeready.ui.dorsafen.settings.scan.ChannelScanSettingsFragment;
import tv.caldelio.threeready.ui.dorsafen.settings.scan.LoadChannelsFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.ChannelListFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.FtiCompletedFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control.FailedPinSetupDialog;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control.ITryAgainCallback;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.parental_control.SuccessfulPinSetupFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.scanning.ChannelScanFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.scanning.ChannelScanResultFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.scanning.ConnectDvbCableFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.scanning.MyListInfoFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.scanning.MyListReorderingFragment;
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.standby.DeepStandByControlFragment;
import tv.caldelio.threeready.ui.dorsafen.tvguide.fragment.TvGuideFragment;
import tv.caldelio.threeready.ui.settings.contract.SettingsMenuValues;
import tv.caldelio.threeready.ui.settings.fragment.SettingsFragment;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.startup.types.FlowType;
import tv.caldelio.threeready.ui.utils.SystemUtils;

public class ProjectNavigator extends Navigator implements Component {

    @Override
    protected void handleAuthenticationFailedAlertClick() {
        // A failed authentication before startup has finished reruns the whole startup flow from
        // the beginning.
        if (!isStartupFinished()) {
            startupFlow.startStartupFlow();
        } else {
            // After startup the flow type comes from SystemUtils.isFtiCompleted for the activity:
            // true picks FlowType.Normal, false picks FlowType.Fti.
            startupFlow.setUpAndStartFlowByType(SystemUtils.isFtiCompleted(activity) ? FlowType.Normal : FlowType.Fti);
        }
    }

    /**
     * Shows TV guide screen, unless it is already displayed.
     */
    @Override
    public void showEpgGrid() {
        // An instanceof test, so a TvGuideFragment subclass in the content slot also counts as
        // displayed and no second guide is stacked on top.
        if(getContentFragment() instanceof TvGuideFragment){
            Log.d(TAG, "EPG grid is already displayed, please ignore opening it again");
        } else {
            showContentFragment(TvGuideFragment.newInstance());
        }
    }

    public void showParentalControl(StepCallback stepCallback){
        // Once the activity has saved its instance state the request is dropped without showing
        // anything, and the caller gets no signal of it.
        if (activity.isInstanceStateSaved()) {
            return;
        }
        showContentOverlay();
        // Asks the provider for the parental control page instance, not the setup screen that
        // showParentalControlScreen uses.
        showContentFragment(uiComponentProvider.newParentalControlPageInstance(stepCallback));
    }

    @Override
    public void popStartFragment() {
        // Same saved-state guard as showParentalControl: no back stack change after the state is
        // saved.
        if (activity.isInstanceStateSaved()) {
            return;
        }
        BaseFragment currentFragment = getContentFragment();
        // The back stack is popped only when the current content is a StartFragment; with any
        // other content the call does nothing.
        if (currentFragment instanceof StartFragment) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected BaseDialogFragment createSwitchChannelDialog(String channelNumber, String previousTopDialogTag) {
        // Returning the variant dialog here is what lets numeric input jump to a channel in the
        // open guide instead of tuning.
        return ProjectChannelSwitchDialog.newInstance(channelNumber, previousTopDialogTag);
    }

    @Override
    public void openSettings(SettingsMenuValues openSettingsMenu) {
        // Settings open as a dialog above the current content, with the requested menu handed to
        // the fragment.
        showDialogFragment(SettingsFragment.newInstance(openSettingsMenu));
    }

    @Override
    public void showLoadingScreen(StepCallback stepCallback) {
        showContentOverlay();
        showContentFragment(uiComponentProvider.newLoadingScreenInstance(stepCallback));
    }

    @Override
    public void showLandingFragment(StepCallback stepCallback) {
        showContentOverlay();
        showContentFragment(uiComponentProvider.newLandingScreenPageInstance(stepCallback));
    }

    @Override
    public void showParentalControlScreen(StepCallback stepCallback) {
        showContentOverlay();
        showContentFragment(uiComponentProvider.newParentalControlScreenInstance(stepCallback));
    }

    @Override
    public void showDeepStandByControlScreen(StepCallback stepCallback) {
        showContentOverlay();
        // DeepStandBy, PIN result, cable, scan and list screens are built directly here rather
        // than through the component provider.
        showContentFragment(DeepStandByControlFragment.Companion.newInstance(stepCallback));
    }

    public void showSuccessfulPinScreen(StepCallback callback) {
        showContentOverlay();
        showContentFragment(SuccessfulPinSetupFragment.Companion.newInstance(callback));
    }

    public void showFailedPinDialog(ITryAgainCallback callback, DialogFragment parentDialogFragment) {
        // The failed-PIN dialog gets a true flag, the retry callback and the parent dialog, and is
        // shown on top of existing dialogs instead of replacing content.
        FailedPinSetupDialog failedPinSetupDialog = FailedPinSetupDialog.newInstance(true, callback, parentDialogFragment);
        showDialogOnTop(failedPinSetupDialog);
    }

    public void showConnectDvbCableScreen(StepCallback callback) {
        showContentOverlay();
        showContentFragment(ConnectDvbCableFragment.Companion.newInstance(callback));
    }

    @Override
    public void showChannelScanningScreen(StepCallback callback) {
        showContentOverlay();
        showContentFragment(ChannelScanFragment.Companion.newInstance(callback));
    }

    @Override
    public void showChannelScanningScreenFromSettings() {
        // Dialogs are cleared before the overlay and content change, so none remain above the scan
        // screen.
        clearAllDialogs();
        showContentOverlay();
        showContentFragment(ChannelScanSettingsFragment.Companion.newInstance());
    }

    public void showChannelScanResultScreen(ScanEvent scanEvent, StepCallback callback) {
        showContentOverlay();
        // The scan result screen receives the ScanEvent to show together with the callback for the
        // next step.
        showContentFragment(ChannelScanResultFragment.Companion.newInstance(scanEvent, callback));
    }

    public void showLoadChannelsScreen() {
        showContentOverlay();
        showContentFragment(LoadChannelsFragment.Companion.newInstance());
    }

    public void showChannelListScreen(StepCallback callback) {
        showContentOverlay();
        showContentFragment(ChannelListFragment.Companion.newInstance(callback));
    }

    @Override
    public void showMyListInfoScreen(StepCallback callback, boolean fromScan) {
        showContentOverlay();
        // The fromScan flag is passed through unchanged to the info screen.
        showContentFragment(MyListInfoFragment.Companion.newInstance(callback, fromScan));
    }

    @Override
    public void showMyListReorderingScreen(StepCallback callback, boolean editModeEnabled, boolean fromScan) {
        showContentOverlay();
        // Edit mode and fromScan are forwarded as given; this method adds no logic of its own.
        showContentFragment(MyListReorderingFragment.Companion.newInstance(callback, editModeEnabled, fromScan));
    }

    @Override
    public void showFtiCompletedScreen(StepCallback callback) {
        showContentOverlay();
        showContentFragment(FtiCompletedFragment.Companion.newInstance(callback));
    }

    @Override
    public void showChannelLineupSettingsScreen() {
        // An empty title is passed when no item is to be preselected.
        showChannelLineupSettingsScreen("");
    }

    @Override
    public void showChannelLineupSettingsScreen(String selectedItemTitle) {
        // The title is forwarded unchanged; an empty string comes from the no-argument overload.
        showDialogFragment(ChannelLineupSettingsFragment.newInstance(selectedItemTitle));
    }

    @Override
    public void showMyListSettingsScreen() {
        // Same empty-title convention as showChannelLineupSettingsScreen().
        showMyListSettingsScreen("");
    }

    @Override
    public void showMyListSettingsScreen(String selectedItemTitle) {
        showDialogFragment(MyListSettingsFragment.Companion.newInstance(selectedItemTitle));
    }

    @Override
    public void showClearMyListSettingsScreen() {
        // Like the scan from settings, all dialogs are cleared first, since this screen is shown
        // as content under the overlay rather than as a dialog.
        clearAllDialogs();
        showContentOverlay();
        showContentFragment(ClearMyListSettingsFragment.Companion.newInstance());
    }

    @Override
    public void showSwitchChannelListScreen() {
        // Shown as a dialog, in the same way as the lineup and my-list settings screens.
        showDialogFragment(SwitchChannelListFragment.Companion.newInstance());
    }
}
