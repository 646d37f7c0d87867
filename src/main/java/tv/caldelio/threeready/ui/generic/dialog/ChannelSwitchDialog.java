package tv.caldelio.threeready.ui.generic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.player.fragment.PlayerFragment;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.miniepg.fragment.MiniEpgFragment;
import tv.caldelio.threeready.ui.startup.StartupFlow;

/**
 * Displays the entered digits for channel switch.
 */
public abstract class ChannelSwitchDialog extends BaseDialogFragment {
    /**
     * Log tag built from the class name.
     */
    private static final String TAG = LogTag.makeTag(ChannelSwitchDialog.class);

    private static final String EXTRA_DATA_CHANNEL_NUMBER = "EXTRA_DATA_CHANNEL_NUMBER";
    private static final String EXTRA_DATA_PREVIOUS_TOP_DIALOG_TAG = "EXTRA_DATA_PREVIOUS_TOP_DIALOG_TAG";

    /**
     * Delay in milliseconds after the last input to execute the channel switch.
     */
    protected static final long NEXT_INPUT_WAIT_TIMEOUT = TimeUnit.SECONDS.toMillis(2);

    @BindView(R.id.number_switch_textview)
    protected FontTextView channelTextView;

    protected Disposable disposable;

    protected String channelNumberEntered;
    protected String previousTopDialogTag;
    protected int maxLength;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Holds the first digit that opened the dialog; it is appended in onResume.
            channelNumberEntered = getArguments().getString(EXTRA_DATA_CHANNEL_NUMBER, null);
            previousTopDialogTag = getArguments().getString(EXTRA_DATA_PREVIOUS_TOP_DIALOG_TAG, null);
        }
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // Read here since createDialog runs after attach, when resources are available.
        maxLength = getContext().getResources().getInteger(R.integer.channel_switch_max_length);
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.channel_switch_dialog, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only before the dialog is visible, so the opening digit is appended once and not again
        // on later resumes.
        if(!isVisible()) {
            // Handle the first number which launched this dialog.
            proceedNumericalInput(channelNumberEntered);
        }
    }

    /**
     * Fires once input has been idle for NEXT_INPUT_WAIT_TIMEOUT.
     */
    private final Runnable switchChannelRunnable = new Runnable() {
        @Override
        public void run() {
            switchToChannel(channelNumberEntered);
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getView() != null) {
            // Stops a pending switch so no channel change happens after dismissal.
            getView().removeCallbacks(switchChannelRunnable);
        }

        RxUtils.disposeSilently(disposable);
    }

    @Override
    public boolean onKeyUp(KeyEvent keyEvent) {
        return handleNumericalInput(getActivity(), keyEvent);
    }

    /**
     * Handles numerical keys presses on the remote. If the input is valid schedules a channel switch.
     */
    public boolean handleNumericalInput(Activity activity, KeyEvent keyEvent) {
        Log.d(TAG, "handleNumericalInput() called with: keyEvent = [" + keyEvent + "]");

        if (shouldProceedNumericInput(activity, startupFlow, keyEvent)) {
            // getNumber() gives the digit char of the key, e.g. KEYCODE_7 yields '7'.
            proceedNumericalInput(String.valueOf(keyEvent.getNumber()));
            return true;
        }
        return false;
    }

    private void proceedNumericalInput(String number) {
        FeatureControl featureControl = Components.get(FeatureControl.class);
        // With no channels offline, digits are ignored and the text stays empty.
        if (featureControl.isOfflineWithoutChannels()) {
            Log.d(TAG, "Ignoring NumericalInput because of offline mode");
            return;
        }

        // Append the new char to the current number and update the UI.
        channelTextView.append(number);
        channelTextView.setVisibility(View.VISIBLE);
        // Keeps the accumulated text, e.g. entries 1 then 2 give "12".
        channelNumberEntered = channelTextView.getText().toString();

        // Restart countdown for the channel switch.
        if (getView() != null) {
            getView().removeCallbacks(switchChannelRunnable);
            // Each digit restarts the 2 second wait, so the switch runs only after the last digit.
            getView().postDelayed(switchChannelRunnable, NEXT_INPUT_WAIT_TIMEOUT);
        }
    }

    /**
     * Switch to the provided channel number.
     *
     * @param channelNumber Channel number entered for switch.
     */
    protected void switchToChannel(String channelNumber) {
        Log.d(TAG, "Switching to channel: " + channelNumber);

        // Drops an earlier lookup so only the latest entered number can switch channel.
        RxUtils.disposeSilently(disposable);
        disposable = Components.get(TvHandler.class)
                .getChannelByPosition(Integer.valueOf(channelNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::switchChannel,
                        throwable -> Log.e(TAG, "Failed to get channel by number", throwable)
                );

        // Cleared right away so the next entry starts a fresh number.
        channelTextView.setText("");
        channelTextView.setVisibility(View.GONE);
    }

    private void switchChannel(TvChannel channel) {
        // No channel at that position: the dialog just closes.
        if (channel == null) {
            dismissDialog();
            return;
        }
        Log.d(TAG, "onSwitchChannel() called with: channelId = [" + channel.getId() + "]");

        PlayerFragment playerFragment = navigator.getPlayerFragment();
        // Without a player fragment there is no switch, but the dialog still closes.
        if (playerFragment != null) {
            handleChannelSwitch(channel, playerFragment, true);
        }
        dismissDialog();
    }

    /**
     * Apply the logic to switch to the provided channel from the number entered.
     * In case the EPG is shown pass the focus to it, otherwise switch to it.
     * @param channel Channel instance whose number was entered.
     * @param playerFragment will be used to change the actual playing channel.
     */
    protected void handleChannelSwitch(TvChannel channel, PlayerFragment playerFragment, boolean tuneFromNumericalInput) {
        BaseFragment contentFragment = navigator.getContentFragment();
        // When the mini EPG overlay is open, focus moves to the channel instead of tuning it.
        if(contentFragment != null
                && contentFragment.equalsByTransactionTag(MiniEpgFragment.class)
                && navigator.isContentOverlayDisplayed()) {
            Log.d(TAG, "EPG is shown, scrolling to channel " + channel.getId());
            ((MiniEpgFragment) contentFragment).onChannelSwitch(channel.getId());
        }
        // Open Application when switching to app like channel.
        else if (channel.getType() == ChannelType.APP) {
            navigator.openApp(channel.getId());
        } else {
            Log.d(TAG, "Epg is not shown so we can tune to channel " + channel.getId());
            // Normal switch to channel (without showing the EPG).
            playerFragment.goToChannel(PlaybackEventAction.CH_NUMBER, channel.getId(), tuneFromNumericalInput);

            // Hide content overlay if initiated from content view.
            if (navigator.isContentOverlayDisplayed()) {
                navigator.hideContentOverlay();
            }

            // Close others dialogs like search and tv guide.
            navigator.clearAllDialogs();
        }
    }

    protected void dismissDialog() {
        // Dismiss the dialog which was on top before this one, if any.
        if (!TextUtils.isEmpty(previousTopDialogTag)) {
            // Also closes the dialog that was on top when the switch dialog opened.
            navigator.dismissDialogByTag(previousTopDialogTag);
        }

        dismiss();
    }

    /**
     * Check if the user can change the channels with the numeric keys.
     *
     * @return true if a number key event can start a channel switch.
     */
    public static boolean shouldProceedNumericInput(Activity activity, StartupFlow startupFlow, KeyEvent event) {
        // Digits typed into a text field stay there, and nothing switches before startup is done.
        return activity != null
                && !(activity.getCurrentFocus() instanceof EditText)
                && startupFlow.isStartupFinished()
                && isNumericalInput(event);
    }

    /**
     * Handels the case where the user wants to do a channel switch with
     * a numeric key from an other player  dialog like search / tv guide.
     *
     * @param activity Activity which handles the key event.
     * @param startupFlow Startup flow instance to validate if user passed through the setup properly.
     * @param navigator Navigator instance to get the current open dialogs.
     * @param keyEvent Key event entered by the user.
     * @return true if the event is handled as numerical input.
     */
    public static boolean handleExternalNumericalInput(Activity activity, StartupFlow startupFlow,
                                                       Navigator navigator, KeyEvent keyEvent, boolean newChannelDuringDialogCurrentlyVisible) {
        Log.d(TAG, "handleExternalNumericalInput() called with: keyEvent = [" + keyEvent + "]");

        if (shouldProceedNumericInput(activity, startupFlow, keyEvent)
                && (navigator.getDialogFragment() == null || !(navigator.getDialogFragment() instanceof FlavoredBasePinDialog))) {
            navigator.showChannelSwitchDialog(String.valueOf(keyEvent.getNumber()), newChannelDuringDialogCurrentlyVisible);
            return true;
        }

        return false;
    }

    public static boolean isNumericalInput(KeyEvent keyEvent) {
        // Only the 0 to 9 keys count; numpad keycodes are not in this range.
        return keyEvent.getKeyCode() >= KeyEvent.KEYCODE_0 && keyEvent.getKeyCode() <= KeyEvent.KEYCODE_9;
    }

    protected static void setChannelArgs(BaseDialogFragment dialogFragment, String channelNumber, String previousTopDialogTag) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DATA_CHANNEL_NUMBER, channelNumber);
        bundle.putString(EXTRA_DATA_PREVIOUS_TOP_DIALOG_TAG, previousTopDialogTag);

        dialogFragment.setArguments(bundle);
    }
}
