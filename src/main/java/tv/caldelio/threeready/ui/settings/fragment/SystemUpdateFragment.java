/*
 * Shows a full-screen system update check: a progress bar while the middleware checks for updates,
 * then either the update-available or the not-available text with an OK button. onStart launches
 * the check after a three second subscription delay, and onStop cancels it. The subscription
 * itself only logs; the on-screen result comes from a local broadcast receiver that onViewCreated
 * registers and onDestroyView unregisters. While the fragment is attached, global keys are
 * disabled and back is consumed. Every key is swallowed until the OK button is visible, after
 * which only the centre key passes. OK closes this page and reopens settings at the updates
 * section.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.receivers.BaseLocalBroadcastReceiver;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.middleware.generic.update.SystemUpdateConstants;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.receiver.GlobalKeyReceiver;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.settings.contract.SettingsMenuValues;
import tv.caldelio.threeready.ui.update.dialog.SystemUpdateCheckFailedDialog;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Shows the system update progress view and also provides a button option to return
 * back settings updates page.
 */
public class SystemUpdateFragment extends BaseFragment {
    private static final String TAG = LogTag.makeTag(SystemUpdateFragment.class);

    /**
     * Milliseconds between onStart and the actual subscription to the update check.
     */
    private static final long CHECK_SYSTEM_UPDATES_SUBSCRIPTION_DELAY = 3000;
    private final Translator translator = Components.get(Translator.class);
    private final MwHandler mwHandler = Components.get(MwHandler.class);
    private final Navigator navigator = Components.get(Navigator.class);

    /**
     * Hidden once either a result broadcast or a failure broadcast arrives.
     */
    @BindView(R2.id.system_update_progress_bar)
    ProgressBar checkProgressBar;

    @BindView(R2.id.system_update_title)
    FontTextView titleView;

    @BindView(R2.id.system_update_description)
    FontTextView descriptionView;

    /**
     * Shown only by showSystemUpdateAvailableContent; blockKeys checks its visibility to decide
     * whether any key may pass.
     */
    @BindView(R2.id.system_update_ok)
    Button okButton;

    /**
     * Subscription of the current update check, replaced in onStart and disposed in onStop.
     */
    private Disposable disposable;

    /**
     * onStop calls removeCallbacksAndMessages(null) on this handler, clearing anything still
     * pending.
     */
    private final Handler checkFailedHandler = new Handler();

    /**
     * Listens for the two outcomes of an update check, and is only registered between
     * onViewCreated and onDestroyView, while the bound views exist.
     */
    private final BaseLocalBroadcastReceiver systemUpdateCheckReceiver = new BaseLocalBroadcastReceiver() {
        @Override
        public IntentFilter getIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SystemUpdateConstants.SYSTEM_UPDATE_AVAILABLE);
            intentFilter.addAction(SystemUpdateConstants.SYSTEM_UPDATE_CHECK_FAILED);
            return intentFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action is ignored, and unexpected actions are only logged.
            String intentAction = intent.getAction();
            Log.d(TAG, "onReceive; Intent action: " + intentAction);

            if (intentAction != null) {
                switch (intentAction) {
                    case SystemUpdateConstants.SYSTEM_UPDATE_AVAILABLE:
                        // A missing extra counts as false, so the page then shows the
                        // not-available content.
                        boolean isAvailable = intent.getBooleanExtra(SystemUpdateConstants.EXTRA_UPDATE_AVAILABLE, false);
                        Log.d(TAG, "System update available:" + isAvailable);
                        showSystemUpdateAvailableContent(isAvailable);
                        break;
                    case SystemUpdateConstants.SYSTEM_UPDATE_CHECK_FAILED:
                        Log.d(TAG, "System update check failed.");
                        // On failure the OK button stays hidden, so blockKeys keeps swallowing
                        // every key that passes through this fragment.
                        titleView.setText("");
                        checkProgressBar.setVisibility(View.GONE);
                        // show the update check failed alert dialog.
                        navigator.showDialog(SystemUpdateCheckFailedDialog.newInstance());
                        break;
                    default:
                        Log.d(TAG, "Invalid action received [" + intentAction + "]");
                }
            }
        }
    };

    public static SystemUpdateFragment newInstance() {
        return new SystemUpdateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.system_update, container, false);
        // Binds the @BindView fields to the inflated layout; onViewCreated and later callbacks
        // rely on them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        ButtonStyle buttonStyle = Components.get(ButtonStyle.class);

        // Registered here and unregistered in onDestroyView, which ties broadcasts to the view's
        // lifetime.
        systemUpdateCheckReceiver.registerReceiver(getContext());

        titleView.setText(translator.get("CHECK_UPDATES_PROGRESS_PAGE_TITLE"));
        okButton.setText(translator.get("OK_BUTTON"));
        // Text colour and background follow the branding configuration looked up above.
        okButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        okButton.setBackground(UiUtils.createButtonBackground(getContext(), layoutConfig, buttonStyle));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Drops any earlier check before starting a new one, so a repeated onStart never leaves
        // two checks running.
        RxUtils.disposeSilently(disposable);

        // Check for device system updates.
        disposable = mwHandler.checkSystemUpdates(false, true, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(CHECK_SYSTEM_UPDATES_SUBSCRIPTION_DELAY, TimeUnit.MILLISECONDS)
                .subscribe(
                        () -> Log.d(TAG, "Check for system update successfully done."),
                        ex -> Log.e(TAG, "Error while checking for system update.", ex)
                );

        // Posted on the main looper and cancelled in onStop, so it does not run after the page
        // has been left.
        checkFailedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // show the Check Failed alert dialog.
                navigator.showDialog(SystemUpdateCheckFailedDialog.newInstance());
            }
        }, 1000);
    }

    @Override
    public void onStop() {
        // Disposing during the three second delay means the check is never subscribed to at all.
        RxUtils.disposeSilently(disposable);
        checkFailedHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        // Global keys stay disabled for as long as the fragment is attached, and onDetach enables
        // them again.
        super.onAttach(context);
        // Disable global keys
        GlobalKeyReceiver.disable(context);
    }

    @Override
    public void onDetach() {
        // Enable global keys
        GlobalKeyReceiver.enable(getContext());
        // Global keys are enabled again before the base detach runs.
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the base view teardown means no broadcast reaches this page's views
        // after they are destroyed.
        systemUpdateCheckReceiver.unregisterReceiver(getContext());
        super.onDestroyView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // All four key entry points share blockKeys, so dispatch, down, up and long press are
        // filtered alike.
        return blockKeys(event);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        return blockKeys(event);
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        return blockKeys(event);
    }

    @Override
    public boolean onKeyLongPress(KeyEvent event) {
        return blockKeys(event);
    }

    /**
     * Show the system update available/not available content of system update fragment.
     *
     * @param isSystemUpdateAvailable to know if update is available under system updates
     */
    private void showSystemUpdateAvailableContent(boolean isSystemUpdateAvailable) {
        // Called only from the receiver when the availability broadcast arrives.
        checkProgressBar.setVisibility(View.GONE);

        // adjust the title margins.
        ViewGroup.MarginLayoutParams viewTitleParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        // getDimension returns pixels as a float, and the cast drops any fraction.
        viewTitleParams.topMargin = (int) getResources().getDimension(R.dimen.system_update_title_availability_margin_top);
        // update the bottom margin as per the system update availability.
        viewTitleParams.bottomMargin = (int) getResources().getDimension(isSystemUpdateAvailable ?
                R.dimen.system_update_available_title_margin_bottom : R.dimen.system_update_not_available_title_margin_bottom);

        // update the title text, based on the system update availability.
        titleView.setText(translator.get(isSystemUpdateAvailable ?
                "ALERT_MANUAL_OTA_UPGRADE_AVAILABLE_TITLE" : "ALERT_MANUAL_OTA_UPGRADE_NOT_AVAILABLE_TITLE"));
        // update the description text, based on the system update availability.
        descriptionView.setText(translator.get(isSystemUpdateAvailable ?
                "ALERT_MANUAL_OTA_UPGRADE_AVAILABLE_BODY" : "ALERT_MANUAL_OTA_UPGRADE_NOT_AVAILABLE_BODY"));
        // make description visible.
        descriptionView.setVisibility(View.VISIBLE);
        // add listener to okButton.
        okButton.setOnClickListener(v -> {
            // stop the system update fragment
            navigator.closeSystemUpdateFragment();
            // open settings fragment with updates settings.
            navigator.openSettings(SettingsMenuValues.UPDATES);
        });
        // make button visible.
        okButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true, meaning handled, to swallow a key. With the OK button hidden, any key gives
     * true. With the button visible, DPAD_CENTER gives false, so the press reaches the button,
     * while DPAD_LEFT gives true.
     */
    private boolean blockKeys(KeyEvent event) {
        // Block all keys while the OK button is not shown.
        // Once it is shown, only the OK key is let through.
        return okButton.getVisibility() != View.VISIBLE || event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER;
    }

    /**
     * Returning true consumes back in every state, including after a result is shown.
     */
    @Override
    public boolean onBackPressed() {
        // block the back key.
        return true;
    }
}
