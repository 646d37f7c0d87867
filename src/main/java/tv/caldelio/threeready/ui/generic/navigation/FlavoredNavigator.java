/*
 * Drives every screen change of the main activity: content pages go into an overlay container
 * above a separate player surface fragment, dialogs are stacked under indexed tags, and
 * notifications replace each other in their own container. Most show methods follow one path: stop
 * if the activity's state is saved, reuse the current top fragment when it already shows the
 * requested item, otherwise trim player and mini EPG entries and push a new fragment whose
 * transaction tag doubles as its back-stack name. init must run before anything else, since it
 * sets the activity and binds the overlay view. Overlay visibility lives in the view itself, with
 * fade animators toggling the parent's LayoutTransition, and registered listeners hear of each
 * show, hide and back-stack change. Parental and purchase PIN gating and startup-flow hooks are
 * routed through here too, the hooks finishing at once by default.
 */
package tv.caldelio.threeready.ui.generic.navigation;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.media.tv.TvTrackInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.model.Contract;
import tv.caldelio.threeready.api.account.model.PinType;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.generic.Hint;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.config.model.page.PageId;
import tv.caldelio.threeready.api.generic.helper.DeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.PackageUtils;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.GalleryContentItem;
import tv.caldelio.threeready.api.generic.model.Link;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.log.model.ContentSource;
import tv.caldelio.threeready.api.log.model.LoginError;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.netflix.model.RecTile;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.railsbuilder.model.DorsafenObjectType;
import tv.caldelio.threeready.api.railsbuilder.model.Template;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.tv.BroadcastPlayOptionFactory;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.api.tv.model.DemoPlayOption;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodPlayOption;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.middleware.generic.update.SystemUpdateConstants;
import tv.caldelio.threeready.middleware.generic.update.UpdateUrgency;
import tv.caldelio.threeready.player.PlaybackDetailsItem;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.TutorialPlayerData;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.account.dialog.BuyConfirmationDialog;
import tv.caldelio.threeready.ui.account.dialog.ProductsDialog;
import tv.caldelio.threeready.ui.account.dialog.PurchasePinDialog;
import tv.caldelio.threeready.ui.account.dialog.RentConfirmationDialog;
import tv.caldelio.threeready.ui.account.dialog.SubscribeConfirmationDialog;
import tv.caldelio.threeready.ui.account.notification.PurchaseTransactionNotification;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.MovieDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.PlayOptionsDialog;
import tv.caldelio.threeready.ui.details.fragment.SeriesRecordingDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.TvSeriesDetailsFragment;
import tv.caldelio.threeready.ui.details.fragment.VodSeriesDetailsFragment;
import tv.caldelio.threeready.ui.generic.UiComponentProvider;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.dialog.ActionBarDialog;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.dialog.BaseLoginDialog;
import tv.caldelio.threeready.ui.generic.dialog.ChangePinDialog;
import tv.caldelio.threeready.ui.generic.dialog.CreatePinDialog;
import tv.caldelio.threeready.ui.generic.dialog.ErrorCode;
import tv.caldelio.threeready.ui.generic.dialog.FlavoredBasePinDialog;
import tv.caldelio.threeready.ui.generic.dialog.HintsDialog;
import tv.caldelio.threeready.ui.generic.dialog.OnDateSelectedListener;
import tv.caldelio.threeready.ui.generic.dialog.PinDialog;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.fragment.BasePlayerFragment;
import tv.caldelio.threeready.ui.generic.notification.BaseNotification;
import tv.caldelio.threeready.ui.generic.notification.LiveNotification;
import tv.caldelio.threeready.ui.generic.notification.Notification;
import tv.caldelio.threeready.ui.generic.notification.NotificationDialog;
import tv.caldelio.threeready.ui.generic.notification.NotificationTimeoutLength;
import tv.caldelio.threeready.ui.generic.player.fragment.PlayerFragment;
import tv.caldelio.threeready.ui.generic.utils.AnimatorListenerAdapter;
import tv.caldelio.threeready.ui.generic.utils.AnimatorUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.home.fragment.WebViewFragment;
import tv.caldelio.threeready.ui.login.fragment.LoginFragment;
import tv.caldelio.threeready.ui.miniepg.fragment.MiniEpgFragment;
import tv.caldelio.threeready.ui.pvr.fragment.RecordingPlayerFragment;
import tv.caldelio.threeready.ui.search.fragment.SearchFragment;
import tv.caldelio.threeready.ui.settings.contract.SettingsMenuValues;
import tv.caldelio.threeready.ui.settings.fragment.AudioAndSubtitlesFragment;
import tv.caldelio.threeready.ui.settings.fragment.LockContentFragment;
import tv.caldelio.threeready.ui.settings.fragment.ParentalControlSettingsFragment;
import tv.caldelio.threeready.ui.settings.fragment.PlayerSettingsDialogFragment;
import tv.caldelio.threeready.ui.settings.fragment.SystemUpdateFragment;
import tv.caldelio.threeready.ui.startup.StartupFlow;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.startup.fragment.TutorialPlayerFragment;
import tv.caldelio.threeready.ui.startup.fragment.WelcomeFragment;
import tv.caldelio.threeready.ui.startup.types.FlowType;
import tv.caldelio.threeready.ui.tv.fragment.DemoPlayerFragment;
import tv.caldelio.threeready.ui.tv.fragment.DynamicPageFragment;
import tv.caldelio.threeready.ui.tv.fragment.LivePlayerFragment;
import tv.caldelio.threeready.ui.tv.fragment.RadioPlayerFragment;
import tv.caldelio.threeready.ui.tv.fragment.ReplayPlayerFragment;
import tv.caldelio.threeready.ui.tv.fragment.ViewAllDynamicPageFragment;
import tv.caldelio.threeready.ui.update.dialog.SystemUpdateAutomaticDialog;
import tv.caldelio.threeready.ui.update.dialog.SystemUpdateMandatoryDialog;
import tv.caldelio.threeready.ui.utils.SystemUtils;
import tv.caldelio.threeready.ui.vod.fragment.TrailerPlayerFragment;
import tv.caldelio.threeready.ui.vod.fragment.VodPlayerFragment;

/**
 * Abstract so each flavor supplies the channel switch dialog and the settings, channel list and
 * FTI screens declared near the end; every other method has a shared body that a subclass may
 * override.
 */
public abstract class FlavoredNavigator {
    /**
     * Built from the Navigator class rather than this one, so log lines from here carry that
     * class's tag.
     */
    protected static final String TAG = LogTag.makeTag(Navigator.class);

    /**
     * Prefix of every dialog tag: showDialogFragment appends 0 and showDialogOnTop appends the
     * current dialogsCounter, giving indexed tags that getDialogFragment and
     * showChannelSwitchDialog scan from the highest index down.
     */
    protected static final String TAG_DIALOG_FRAGMENTS = "dialog_fragments";

    /**
     * Minimum gap in milliseconds between two parental PIN dialogs; showParentalControlPinDialog
     * compares it with lastTimeOpenedParentalDialog.
     */
    private static final long PARENTAL_DIALOG_DISPLAY_CHECK_OFFSET = 1000L; // 1sec

    /**
     * Implicit action tried first by openAndroidNotifications; the package and activity names
     * below form the explicit component used as a fallback when starting that action throws.
     */
    private static final String NOTIFICATION_APP_ACTION =
            "com.android.tv.action.OPEN_NOTIFICATIONS_PANEL";
    private static final String NOTIFICATION_PANEL_ACTIVITY =
            "com.google.android.tvlauncher.notifications.NotificationsSidePanelActivity";
    private static final String NOTIFICATION_PANEL_PACKAGE_NAME =
            "com.google.android.tvlauncher";

    private static final String SEARCH_PACKAGE_NAME = "com.google.android.katniss";
    /**
     * Extra put on the assist intent in openGlobalSearch, with SEARCH_TYPE_KEYBOARD as its value.
     */
    private static final String EXTRA_SEARCH_TYPE = "search_type";
    private static final int SEARCH_TYPE_KEYBOARD = 2;

    /**
     * Each fade call replaces its animator after cancelling the old one; the opposite show or hide
     * call and onActivityStopped cancel them, so a later call can stop an earlier fade.
     */
    private Animator contentFadeInAnimator;
    private Animator contentFadeOutAnimator;

    /**
     * Container for all content fragments, bound by ButterKnife in init and null before it. Its
     * visibility is what isContentOverlayDisplayed and the show and hide methods read and change.
     */
    @BindView(R.id.fragment_overlay)
    ViewGroup fragmentOverlay;

    /**
     * Set in init; most methods dereference it without a null check, so init has to run first.
     */
    protected MainActivity activity;
    /**
     * Set through setStartupFlow; the restart methods dereference it, while isStartupFinished
     * treats null as not finished.
     */
    protected StartupFlow startupFlow;

    /**
     * Resolved from the DI container when the navigator is constructed, so these components must
     * be registered before an instance is created.
     */
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    private final LocalConfig localConfig = Components.get(LocalConfig.class);
    protected final Translator translator = Components.get(Translator.class);
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    protected final UiComponentProvider uiComponentProvider = Components.get(UiComponentProvider.class);
    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);

    /**
     * The parent's LayoutTransition read once in init; the disable and enable helpers set the
     * parent's transition to null and back to this saved instance around fades and
     * popSkippingPlayerUI.
     */
    private LayoutTransition contentLayoutTransition;

    /**
     * Kept so the subscriptions can be disposed: onActivityPaused disposes the series recording
     * lookup, and onActivityStopped disposes the hint check, the series recording lookup, the
     * authentication and the UI language update.
     */
    private Disposable hintDisposable;
    private Disposable seriesRecordingsDisposable;
    private Disposable channelInfoDisposable;
    protected Disposable authenticateDisposable;
    private Disposable uiLanguageDisposable;

    /**
     * Plain ArrayList notified in registration order; a listener added twice is called twice for
     * each event.
     */
    List<IContentChangeListener> contentChangeListeners = new ArrayList<>();

    /**
     * Every callback has an empty default, so implementers override only the events they need.
     * onBackStackChanged receives whatever sits in the overlay container, which is null when it is
     * empty.
     */
    public interface IContentChangeListener {
        default void onContentShown(BaseFragment fragment) {
        }

        default void onBackStackChanged(BaseFragment fragment) {
        }

        default void onContentHide(BaseFragment fragment) {
        }
    }

    /**
     * Index of the most recent stacked dialog tag. No method here resets it, so the downward scans
     * in getDialogFragment and showChannelSwitchDialog cover more indices as more stacked dialogs
     * are shown over the app's lifetime.
     */
    protected int dialogsCounter = 0;

    private static final int EPG_DATE_PICKER_REQUEST_CODE = 300;

    /**
     * Fires after each executed back-stack change, whether a push from showContentFragment or any
     * pop, and reports the fragment now in the overlay container, which by then reflects the
     * change.
     */
    private final FragmentManager.OnBackStackChangedListener onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            FragmentManager.BackStackEntry entry = getCurrentEntryFromBackStack();
            notifyBackStackChanged(getContentFragment());
            Log.all(TAG, "onBackStackChanged. Entry count : " + activity.getSupportFragmentManager().getBackStackEntryCount() + " , Current entry :"
                    + (entry != null ? entry.getName() : null));
        }
    };

    /**
     * Sets the activity, binds fragmentOverlay from the activity's layout, saves the parent's
     * current LayoutTransition and starts listening to the back stack. If the parent had no
     * transition at this point, the enable and disable helpers both leave it null afterwards.
     */
    public void init(MainActivity activity) {
        this.activity = activity;
        ButterKnife.bind(this, activity);

        ViewGroup contentFrameParent = (ViewGroup) fragmentOverlay.getParent();
        contentLayoutTransition = contentFrameParent.getLayoutTransition();

        this.activity.getSupportFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener);
    }

    /**
     * Counterpart to init; removes the back-stack listener so the fragment manager no longer calls
     * into this navigator.
     */
    public void destroy() {
        activity.getSupportFragmentManager().removeOnBackStackChangedListener(onBackStackChangedListener);
    }

    public MainActivity getActivity() {
        return activity;
    }

    /**
     * View.isShown is true only when the overlay and every ancestor are VISIBLE and attached, so a
     * hidden parent also reads as not displayed.
     */
    public boolean isContentOverlayDisplayed() {
        return fragmentOverlay.isShown();
    }

    /**
     * @return True if the player UI is on the top of the backstack.
     */
    public boolean isPlayerUIOnTop() {
        // Checks the fragment actually in the container, so any BasePlayerFragment subclass
        // counts, which includes every player pushed by the show player methods here.
        return getContentFragment() instanceof BasePlayerFragment;
    }

    /**
     * @return True if the player fragment is on the top of the backstack or the content overlay fragment isn't displayed.
     */
    public boolean isStreamDisplayedOnTop() {
        // Example: player UI on top with the overlay showing gives true; a home page in the
        // container with the overlay hidden also gives true, since only the stream is visible.
        return isPlayerUIOnTop() || !isContentOverlayDisplayed();
    }

    /**
     * @return The app content fragment currently added.
     */
    public BaseFragment getContentFragment() {
        // The cast means whatever sits in R.id.fragment_overlay must extend BaseFragment; null
        // when the container is empty. A replace committed with commitAllowingStateLoss but not
        // executed yet is not seen here.
        return (BaseFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_overlay);
    }

    /**
     * @return The current visible Dialog fragment. Null if no dialog is being displayed.
     */
    public BaseDialogFragment getDialogFragment() {
        // Returns the first dialog, from the newest stacked tag down to index 0, that is still
        // added and not dismissed. Example: with dialogsCounter 3, tag 3 dismissed and tags 2 and
        // 0 showing, the dialog at tag 2 is returned.
        for (int i = dialogsCounter; i >= 0; i--) {
            String tag = TAG_DIALOG_FRAGMENTS + i;
            BaseDialogFragment dialog = (BaseDialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(tag);
            if (dialog != null && dialog.isAdded() && !dialog.isDismissed()) {
                return dialog;
            }
        }
        return null;
    }

    public boolean isModalDialogVisible() {
        BaseDialogFragment dialog = getDialogFragment();
        // Modal means the topmost live dialog refuses cancellation; a non-cancelable dialog lower
        // in the stack does not count.
        return dialog != null && !dialog.isCancelable();
    }

    public void dismissDialogByTag(String tag) {
        // The fragment with this tag must be a BaseDialogFragment because of the cast.
        // Non-cancelable dialogs are left open, and dismissAllowingStateLoss lets this run even
        // after state is saved.
        BaseDialogFragment fragment = (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null && fragment.isCancelable()) {
            fragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Close all displayed cancelable dialog windows.
     */
    public void clearAllDialogs() {
        // Non-cancelable dialogs survive this variant; only showDialogFragment passes true to
        // remove them as well.
        clearAllDialogs(false);
    }

    /**
     * Close all displayed dialog windows.
     *
     * @param includeBlocking True to close the non-cancelable windows too.
     */
    private void clearAllDialogs(boolean includeBlocking) {
        // dismiss commits a fragment transaction, which the fragment manager rejects once state is
        // saved, so every dialog stays open in that case.
        if (activity.isInstanceStateSaved()) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Any fragment extending BaseDialogFragment is considered, whatever tag it was shown with,
        // including dialogs not created through this class.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (!(fragment instanceof BaseDialogFragment)) {
                continue;
            }
            BaseDialogFragment dialog = (BaseDialogFragment) fragment;
            if (!dialog.isCancelable() && !includeBlocking) {
                continue;
            }
            dialog.dismiss();
            // Runs each dismissal synchronously so the dialog is gone before a following show
            // call; a failure here, such as the manager already executing transactions, is ignored
            // and the loop goes on.
            try {
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                // Do nothing.
            }
        }
    }

    /**
     * The fragment in R.id.notification_container must extend BaseNotification; null when no
     * notification is shown.
     */
    public BaseNotification getNotification() {
        return (BaseNotification) activity.getSupportFragmentManager()
                .findFragmentById(R.id.notification_container);
    }

    /**
     * The player surface sits in its own container and is never put on the back stack here, so
     * pops and content replacements leave it in place.
     */
    public PlayerFragment getPlayerFragment() {
        return (PlayerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.player_fragment);
    }

    /**
     * Does nothing until showPlayerSurface has created the fragment and its view exists;
     * restartAppOffline uses it to hide the video surface.
     */
    public void setPlayerVisibility(int visibility) {
        PlayerFragment playerFragment = getPlayerFragment();
        if (playerFragment != null && playerFragment.getView() != null) {
            playerFragment.getView().setVisibility(visibility);
        }
    }

    /**
     * Show fragment overlay view.
     */
    public void showContentOverlay() {
        // Cancelling first lets a running fade-out's listeners settle, including its end listener
        // that calls hideContentOverlay, before the visibility check below; the overlay is then
        // re-shown at full alpha if they left it hidden.
        AnimatorUtils.cancelAnimators(contentFadeOutAnimator);

        // Only runs when the overlay is not shown, so repeated calls do not re-notify listeners or
        // the fragment. Alpha is reset to 1 because a finished or cancelled fade-out can leave it
        // at 0 or a partial value.
        if (fragmentOverlay != null && !fragmentOverlay.isShown()) {
            fragmentOverlay.setVisibility(View.VISIBLE);
            fragmentOverlay.setAlpha(1f);

            // Replaces committed here are asynchronous, so a replace committed just before this
            // call has not executed yet and this can still be the previous fragment.
            BaseFragment contentFragment = getContentFragment();

            if (isContentFrameLayoutTransactionDisable() || !activity.isInForeGround()) {
                // If there is no animation set visibility to show immediately.
                // If the activity is not in ForeGround display visibility after the onResume.
                fragmentOverlay.setVisibility(View.VISIBLE);
            }

            AnimatorUtils.cancelAnimators(contentFadeInAnimator);

            if (!fragmentOverlay.hasFocus()) {
                // Focus the content overlay so the TV focus engine won't try to focus anything.
                fragmentOverlay.requestFocus();
            }
            // Listeners are told before the fragment's own onContentShown hook; nothing is
            // notified when the container is empty.
            if (contentFragment != null) {
                notifyContentShown(contentFragment);
                contentFragment.onContentShown();
            }
        }
    }

    /**
     * Show fragment overlay view with fade in animation.
     */
    public void showContentOverlayWithFadeIn() {
        // Skipped while a fade-in runs or once the overlay is shown, so a second call cannot
        // restart the fade from alpha 0.
        if (AnimatorUtils.isRunning(contentFadeInAnimator)
                || isContentOverlayDisplayed()) {
            return;
        }

        AnimatorUtils.cancelAnimators(contentFadeInAnimator);

        // Makes the overlay visible at full alpha and notifies listeners; the animator below then
        // sets alpha to 0 at its start and ramps it back to 1.
        showContentOverlay();

        contentFadeInAnimator = ObjectAnimator
                .ofFloat(fragmentOverlay, View.ALPHA, 0.0f, 1.0f);
        // Duration comes from the content_frame_fade_duration integer resource, shared with the
        // fade-out.
        contentFadeInAnimator.setDuration(activity.getResources().getInteger(R.integer.content_frame_fade_duration));
        contentFadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                // The parent's LayoutTransition is removed for the animation so its own appearing
                // animation does not run alongside the alpha fade; it is restored in
                // onAnimationEnd.
                disableContentFrameLayoutTransition();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                enableContentFrameLayoutTransition();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancelled fade-in hides the overlay again. Android calls onAnimationEnd after
                // onAnimationCancel, so the layout transition is restored in that case too.
                fragmentOverlay.setVisibility(View.GONE);
            }
        });
        contentFadeInAnimator.start();
    }

    /**
     * Hide fragment overlay view.
     */
    public void hideContentOverlay() {
        // Reads the overlay's own visibility rather than isShown, so it still hides the overlay
        // while a hidden parent makes isContentOverlayDisplayed false.
        if (fragmentOverlay != null && fragmentOverlay.getVisibility() == View.VISIBLE) {
            Log.all(TAG, "hideContentOverlay");

            // Only the view is hidden; the fragment stays in the container and on the back stack,
            // so showContentOverlay can bring the same page back.
            fragmentOverlay.setVisibility(View.GONE);

            AnimatorUtils.cancelAnimators(contentFadeInAnimator, contentFadeOutAnimator);

            // Releases focus held inside the overlay, the counterpart of the requestFocus in
            // showContentOverlay.
            if (fragmentOverlay.hasFocus()) {
                fragmentOverlay.clearFocus();
            }

            BaseFragment contentFragment = getContentFragment();
            if (contentFragment != null) {
                // Listeners first, then the fragment's onContentHide, the same order as when
                // showing.
                notifyContentHide(contentFragment);
                contentFragment.onContentHide();
            }
        }
    }

    /**
     * Hide fragment overlay view with fade out animation.
     */
    public void hideContentOverlayWithFadeOut() {
        // Skipped while a fade-out runs or when the overlay is not shown, so a call during an
        // ongoing fade does not restart it from alpha 1.
        if (AnimatorUtils.isRunning(contentFadeOutAnimator)
                || !isContentOverlayDisplayed()) {
            return;
        }

        Log.all(TAG, "hideContentOverlayWithFadeOut");

        AnimatorUtils.cancelAnimators(contentFadeInAnimator, contentFadeOutAnimator);

        // Animates alpha from 1 to 0; the overlay stays VISIBLE during the fade and is hidden only
        // by the end listener.
        contentFadeOutAnimator = ObjectAnimator
                .ofFloat(fragmentOverlay, View.ALPHA, 1.0f, 0.0f);
        contentFadeOutAnimator.setDuration(activity.getResources().getInteger(R.integer.content_frame_fade_duration));
        contentFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                disableContentFrameLayoutTransition();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Sets the overlay GONE, cancels the animators and notifies listeners; alpha is
                // left at 0 until the next showContentOverlay resets it to 1.
                hideContentOverlay();

                enableContentFrameLayoutTransition();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Runs when the fade-out is cancelled; Android still calls onAnimationEnd
                // afterwards, so the hideContentOverlay call in the end listener runs as well.
                fragmentOverlay.setVisibility(View.VISIBLE);
            }
        });
        contentFadeOutAnimator.start();
    }

    /**
     * Restores the transition saved in init; paired with the disable helper around fades and
     * popSkippingPlayerUI.
     */
    private void enableContentFrameLayoutTransition() {
        ViewGroup contentFrameParent = (ViewGroup) fragmentOverlay.getParent();
        contentFrameParent.setLayoutTransition(contentLayoutTransition);
    }

    /**
     * With a null transition, visibility changes of the overlay and its siblings apply without
     * layout animation.
     */
    private void disableContentFrameLayoutTransition() {
        ViewGroup contentFrameParent = (ViewGroup) fragmentOverlay.getParent();
        contentFrameParent.setLayoutTransition(null);
    }

    /**
     * True while a fade or popSkippingPlayerUI has removed the transition, or when the parent had
     * none at init; showContentOverlay uses it to set visibility directly.
     */
    private boolean isContentFrameLayoutTransactionDisable() {
        ViewGroup contentFrameParent = (ViewGroup) fragmentOverlay.getParent();
        return contentFrameParent.getLayoutTransition() == null;
    }

    /**
     * Reuses a welcome fragment already in the container by only showing the overlay, so no
     * duplicate back-stack entry is pushed.
     */
    public void showWelcomeScreen() {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (getContentFragment() instanceof WelcomeFragment) {
            showContentOverlay();
            return;
        }

        BaseFragment welcomeFragment = uiComponentProvider.newWelcomeScreenInstance();

        showContentFragment(welcomeFragment);
    }

    public void setStartupFlow(StartupFlow startupFlow) {
        this.startupFlow = startupFlow;
    }

    public boolean isStartupFinished() {
        return startupFlow != null && startupFlow.isStartupFinished();
    }

    public void showPrivacySettingsMoreInfoFragment(StepCallback stepCallback) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // The provider receives the callback and it is set again on the returned fragment before
        // the fragment is pushed like any content page.
        StartFragment fragment = uiComponentProvider.newPrivacySettingsMoreInfoScreen(stepCallback);
        fragment.setStepCallback(stepCallback);
        showContentFragment(fragment);
    }

    /**
     * Delegates to the activity's back handling; skipped when there is no activity or its state is
     * saved.
     */
    public void goBack() {
        if (activity != null && !activity.isInstanceStateSaved()) {
            activity.onBackPressed();
        }
    }

    /**
     * Clear the current back stack synchronously. The call will block until the clear is completed.
     *
     * @return True if the back stack could be cleared.
     */
    public boolean clearBackStackImmediate() {
        return clearBackStack(true);
    }

    /**
     * Empties the stack by popping to the first entry inclusive. Pending transactions run first so
     * entries just committed are on the stack and removed too. An exception, such as from being
     * called during a transaction or after state is saved, is logged and reported as false.
     */
    private boolean clearBackStack(boolean backImmediate) {
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.executePendingTransactions();

            if (fragmentManager.getBackStackEntryCount() > 0) {
                if (backImmediate) {
                    // Immediate pops finish before this returns; the asynchronous pop is queued
                    // and runs after anything already pending, in order.
                    fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(0).getId(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }

            return true;
        } catch (Exception e) {
            Log.e(TAG, "Could not clear the back stack.", e);
            return false;
        }
    }

    /**
     * Get the entry count in the backstack.
     *
     * @return Back stack entry count.
     */
    public int getBackstackEntryCount() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return fragmentManager.getBackStackEntryCount();
    }

    /**
     * Clear any remaining back stack from the startup flow.
     */
    public void clearBackStackFromStartUP() {
        // Scans from the top down to index 1, so entry 0 is never inspected or popped. A
        // start-flow entry is popped inclusive, which also removes every entry above it. Example:
        // Home, Start and Live at 0 to 2: Live is logged and kept, then popping Start removes
        // Start and Live, leaving Home.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i > 0; i--) {
            // Finds the fragment by the entry's name, relying on showContentFragment using the
            // transaction tag as both fragment tag and back-stack name.
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(i).getName());
            if (fragment instanceof StartFragment) {
                fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(i).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                Log.d(TAG, "NOT startup fragment no need to pop from backstack: " + fragment.getClass().getCanonicalName());
            }
        }
    }

    /**
     * Clear the back stack to the specified fragment if present.
     */
    public void clearBackStackUpToFragment(Class<? extends BaseFragment> fragmentClass) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Also stops above index 0; the scan stops at the first entry whose class matches, and the
        // entries above it are popped asynchronously.
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i > 0; i--) {
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(i).getName());
            // Exact class comparison, so a subclass of fragmentClass does not stop the scan. The
            // pops are queued, so the entry count and indices do not change while the loop runs.
            // Example: Home, A, B, C at 0 to 3 with target A pops C and B and leaves Home and A.
            if (fragment.getClass() != fragmentClass) {
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(i).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                break;
            }
        }
    }

    /**
     * If the player UI or the miniEPG is on the top of the stack, hide the content overlay
     * and pop all the consecutive player UI and miniEPG entries from the top of the back stack.
     */
    private void popSkippingPlayerUI() {
        // Only acts when a mini EPG or a player fragment is in the container; otherwise the stack
        // is left alone and the caller's new page lands on top.
        if (!(getContentFragment() instanceof MiniEpgFragment)
                && !(getContentFragment() instanceof BasePlayerFragment)) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // With the layout transition removed, the hide below takes effect without animation; the
        // transition is restored after the loop.
        disableContentFrameLayoutTransition();
        hideContentOverlay();
        // Example: Home, Live, MiniEpg at 0 to 2: index 1 is a player and is passed over, index 0
        // is Home, so the stack is popped down to Home, which stays. With a single entry the loop
        // does not run and nothing is popped.
        for (int i = fragmentManager.getBackStackEntryCount() - 2; i >= 0; i--) { //excluding top entry
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(
                    fragmentManager.getBackStackEntryAt(i).getName());
            if (!(fragment instanceof BasePlayerFragment) &&
                            !(fragment instanceof MiniEpgFragment)) {
                // neither epg nor player UI, pop everything above it and stop
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(i).getId(),
                        0);
                break;
            }

            if (i == 0) { //in case all items in the backstack are either epg or player UI than just reset it
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        // The pops above are queued, so they run before the replace the caller commits next, and
        // the new fragment ends up on the trimmed stack.
        enableContentFrameLayoutTransition();
    }

    /**
     * @return the top {@link FragmentManager.BackStackEntry} or null if no such thing is found.
     */
    private FragmentManager.BackStackEntry getCurrentEntryFromBackStack() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return fragmentManager.getBackStackEntryCount() > 0 ?
                fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1) : null;
    }

    /**
     * @param callback call back to call when the surface is shown.
     */
    public void showPlayerSurface(StepCallback callback) {
        // The surface is created once, outside the back stack, and commitNowAllowingStateLoss
        // makes getPlayerFragment find it as soon as this returns.
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // Create the player surface View if needed
        if (getPlayerFragment() == null) {
            PlayerFragment playerFragment = PlayerFragment.newInstance(callback);
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.player_fragment, playerFragment, BaseFragment
                            .buildTransactionTag(PlayerFragment.class))
                    .commitNowAllowingStateLoss();
        } else if (callback != null) {
            // An existing surface runs the callback right away; a new fragment gets the callback
            // through newInstance instead, and a null callback is simply not called.
            callback.onFinished();
        }
    }

    /**
     * Convenience overloads: UNDEFINED event action, auto play on and no start-over unless given.
     */
    public void showLivePlayer(String channelId) {
        showLivePlayer(PlaybackEventAction.UNDEFINED, channelId, true, false);
    }

    public void showLivePlayer(PlaybackEventAction action, String channelId, boolean autoPlay) {
        showLivePlayer(action, channelId, autoPlay, false);
    }

    public void showLivePlayer(String channelId, boolean autoPlay, boolean startFromTheBeginning) {
        showLivePlayer(PlaybackEventAction.UNDEFINED, channelId, autoPlay, startFromTheBeginning);
    }

    public void showLivePlayer(PlaybackEventAction action, String channelId, boolean autoPlay, boolean startFromTheBeginning) {
        // A null or empty channel id, or saved state, ends the call with no change.
        if (activity.isInstanceStateSaved() || TextUtils.isEmpty(channelId)) {
            return;
        }

        // An app channel is already playing.
        if (playbackDetailsManager.isAppChannelPlaying(channelId)) {
            return;
        }

        // The same channel is already displayed.
        if (getContentFragment() instanceof LivePlayerFragment
                && channelId.equals(((LivePlayerFragment) getContentFragment()).getChannelId())) {
            // Reusing the current player: if the overlay hides the stream or no start-over is
            // asked, the player UI fades in; only with the stream already on top and
            // startFromTheBeginning set is the overlay hidden. Example: same channel, overlay
            // hidden, start-over true ends in hideContentOverlay.
            if (!isStreamDisplayedOnTop() || !startFromTheBeginning) {
                showContentOverlayWithFadeIn();
            } else {
                hideContentOverlay();
            }
            return;
        }

        // Before we open a new live player we need to clear the player stuff from the backStack
        popSkippingPlayerUI();
        // A new live player with different channel ID is requested. Replace the fragment.
        showContentFragment(action, LivePlayerFragment.newInstance(channelId, autoPlay, startFromTheBeginning));
    }

    /**
     * Shows live over replay player fragment with provided channel ID.
     *
     * @param channelId The channel ID to play.
     * @param broadcast Broadcast to show the catchup on when closing the live over replay player.
     */
    public void showLiveReplayPlayer(PlaybackEventAction action, String channelId, Broadcast broadcast) {
        if (activity.isInstanceStateSaved() || TextUtils.isEmpty(channelId)) {
            return;
        }

        // Computed once and used in both branches: while an app channel plays, the overlay is
        // hidden for the current player and, through hideOverlay, after committing a new one.
        boolean isUnsupported = playbackDetailsManager.isAppChannelPlaying(channelId);

        if (getContentFragment() instanceof LivePlayerFragment
                && channelId.equals(((LivePlayerFragment) getContentFragment()).getChannelId())) {
            if (isUnsupported) {
                hideContentOverlay();
            } else {
                showContentOverlayWithFadeIn();
            }
            return;
        }

        popSkippingPlayerUI();

        // The new player gets auto play on and no start-over, and isUnsupported as hideOverlay so
        // the overlay is hidden right after the commit.
        showContentFragment(action, LivePlayerFragment.newInstance(channelId, broadcast, true, false), isUnsupported);
    }

    /**
     * Start an android app outside of the UI process.
     *
     * @param packageName App package name to start.
     */
    public void openApp(String packageName) {
        // Starts with a plain ACTION_MAIN intent; resolving and launching the package is left to
        // PackageUtils.openApplication.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        PackageUtils.openApplication(activity, packageName, intent);
    }

    public void startBluetoothPairing() {
        // A connected remote matching the configured remote name only produces a notification;
        // otherwise the system TV settings accessory activity is opened for pairing.
        if (DeviceUtils.isRemoteConnected(activity, localConfig.getAppSettings().getRemoteName())) {
            showRemoteAlreadyConnectedNotification();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.android.tv.settings", "com.android.tv.settings.accessories.AddAccessoryActivity");
            PackageUtils.openApplication(activity, "com.android.tv.settings", intent);
        }
    }

    private void showReplayPlayer(Broadcast broadcast, TvChannel channel) {
        showReplayPlayer(PlaybackEventAction.UNDEFINED, broadcast, channel);
    }

    private void showReplayPlayer(PlaybackEventAction action, Broadcast broadcast, TvChannel channel) {
        // Both the broadcast and its channel are required.
        if (activity.isInstanceStateSaved() || broadcast == null || channel == null) {
            return;
        }

        // Reuse only when the current replay player holds the same broadcast id; a null broadcast
        // id opens a new player.
        if (getContentFragment() instanceof ReplayPlayerFragment) {
            ReplayPlayerFragment replayPlayerFragment = (ReplayPlayerFragment) getContentFragment();
            String broadcastId = broadcast.getId();
            if (replayPlayerFragment != null
                    && replayPlayerFragment.getPlaybackData() != null
                    && broadcastId != null
                    && broadcastId.equals(replayPlayerFragment.getPlaybackData().getId())) {
                showContentOverlayWithFadeIn();
                return;
            }
        }

        popSkippingPlayerUI();

        showContentFragment(action, ReplayPlayerFragment.newInstance(broadcast, channel));
    }

    private void showRecordingPlayer(Recording recording) {
        showRecordingPlayer(PlaybackEventAction.UNDEFINED, recording);
    }

    public void showRecordingPlayer(PlaybackEventAction action, Recording recording) {
        if (activity.isInstanceStateSaved() || recording == null) {
            return;
        }

        // The device check comes before the reuse check, so an unplayable recording shows the
        // alert even when its player is already on top.
        if (!recording.canPlayDashRecordingOnDevice()) {
            showRecordingNotPlayableAlert();
            return;
        }

        if (getContentFragment() instanceof RecordingPlayerFragment) {
            RecordingPlayerFragment fragment = (RecordingPlayerFragment) getContentFragment();
            // A recording with a null id never matches and gets a new player; the current
            // fragment's playback data must be non-null for the comparison.
            if (recording.getId() != null
                    && recording.getId().equals(fragment.getPlaybackData().getId())) {
                showContentOverlayWithFadeIn();
                return;
            }
        }

        popSkippingPlayerUI();

        showContentFragment(action, RecordingPlayerFragment.newInstance(recording));
    }

    /**
     * Starts matching player instance for given play option.
     */
    public void showPlayer(PlayOption playOption) {
        // Each play option type maps to one player, and the cast must match the type reported;
        // types without a case do nothing. Every branch records the CARD action except DEMO, whose
        // player gets UNDEFINED.
        switch (playOption.getType()) {
            case LIVE: {
                BroadcastPlayOption option = (BroadcastPlayOption) playOption;
                Broadcast broadcast = option.getBroadcast();
                // Only the broadcast's channel id reaches the live player, with auto play on.
                showLivePlayer(PlaybackEventAction.CARD, broadcast.getChannelId(), true);
                break;
            }
            case LIVE_REPLAY: {
                BroadcastPlayOption option = (BroadcastPlayOption) playOption;
                Broadcast broadcast = option.getBroadcast();
                showLiveReplayPlayer(PlaybackEventAction.CARD, broadcast.getChannelId(), option.getBroadcast());
                break;
            }
            case REPLAY: {
                BroadcastPlayOption option = (BroadcastPlayOption) playOption;
                showReplayPlayer(PlaybackEventAction.CARD, option.getBroadcast(), option.getChannel());
                break;
            }
            case LIVE_RECORDING:
            case RECORDING: {
                BroadcastPlayOption option = (BroadcastPlayOption) playOption;
                // Both recording types must carry a Recording in the broadcast slot, as the cast
                // requires.
                showRecordingPlayer(PlaybackEventAction.CARD, (Recording) option.getBroadcast());
                break;
            }
            case RENTED:
            case INCLUDED: {
                VodPlayOption option = (VodPlayOption) playOption;
                showVodPlayer(PlaybackEventAction.CARD, option.getVodVariant(), option.getVod());
                break;
            }
            case DEMO: {
                DemoPlayOption option = (DemoPlayOption) playOption;
                showDemoPlayer(option.getBroadcast());
                 break;
            }
        }
    }

    public void showVodPlayer(VodVariant vodVariant, VodItem vod) {
        showVodPlayer(PlaybackEventAction.UNDEFINED, vodVariant, vod);
    }

    public void showVodPlayer(PlaybackEventAction action, VodVariant vodVariant, VodItem vod) {
        if (activity.isInstanceStateSaved() || vodVariant == null || vod == null) {
            return;
        }

        if (getContentFragment() instanceof VodPlayerFragment) {
            VodPlayerFragment fragment = (VodPlayerFragment) getContentFragment();
            // Matches by VOD item id only; the variant is not compared, so asking for another
            // variant of the playing item just fades the current player in.
            if (vod.getId().equals(fragment.getPlaybackData().getId())) {
                showContentOverlayWithFadeIn();
                return;
            }
        }

        popSkippingPlayerUI();

        showContentFragment(action, VodPlayerFragment.newInstance(vodVariant, vod));
    }

    public void showTrailerPlayer(VodItem vod) {
        // A trailer needs a non-empty trailer playback URL; without one nothing happens.
        if (activity.isInstanceStateSaved() || vod == null || TextUtils.isEmpty(vod.getTrailerPlaybackUrl())) {
            return;
        }

        if (getContentFragment() instanceof TrailerPlayerFragment) {
            TrailerPlayerFragment fragment = (TrailerPlayerFragment) getContentFragment();
            if (vod.getId().equals(fragment.getPlaybackData().getId())) {
                showContentOverlayWithFadeIn();
                return;
            }
        }

        popSkippingPlayerUI();

        TrailerPlayerFragment fragment = TrailerPlayerFragment.newInstance(vod);
        showContentFragment(PlaybackEventAction.UNDEFINED, fragment);
    }

    public void showDemoPlayer(Broadcast broadcast) {
        // Demo play options are generated before the guards; an empty list stops the call with no
        // change.
        List<DemoPlayOption> demoPlayOptions = Components.get(BroadcastPlayOptionFactory.class).generatePlayOptionsForDemo(broadcast);
        if (activity.isInstanceStateSaved() || broadcast == null || demoPlayOptions.isEmpty()) {
            return;
        }

        if (getContentFragment() instanceof DemoPlayerFragment) {
            DemoPlayerFragment fragment = (DemoPlayerFragment) getContentFragment();
            if (broadcast.getId().equals(fragment.getPlaybackData().getId())) {
                showContentOverlayWithFadeIn();
                return;
            }
        }

        popSkippingPlayerUI();

        DemoPlayerFragment fragment = DemoPlayerFragment.newInstance(broadcast);
        showContentFragment(PlaybackEventAction.UNDEFINED, fragment);
    }

    /**
     * Shows radio player fragment with provided channel ID.
     *
     * @param channelId The channel ID to play.
     */
    public void showRadioPlayer(String channelId) {
        showRadioPlayer(PlaybackEventAction.UNDEFINED, channelId);
    }

    /**
     * Shows radio player fragment with provided channel ID.
     *
     * @param channelId The channel ID to play.
     */
    public void showRadioPlayer(PlaybackEventAction playbackEventAction, String channelId) {
        if (activity.isInstanceStateSaved() || TextUtils.isEmpty(channelId)) {
            return;
        }

        // The same channel is already displayed.
        if (getContentFragment() instanceof RadioPlayerFragment
                && channelId.equals(((RadioPlayerFragment) getContentFragment()).getChannelId())) {
            showContentOverlayWithFadeIn();
            return;
        }

        // Before we open a new radio player we need to clear the player stuff from the backStack
        popSkippingPlayerUI();
        // A new radio player with different channel ID is requested. Replace the fragment.
        showContentFragment(playbackEventAction, RadioPlayerFragment.newInstance(channelId));
    }

    private void showTutorialPlayer(TutorialPlayerData tutorialPlayerData) {
        showTutorialPlayer(tutorialPlayerData, null);
    }

    public void showTutorialPlayer(TutorialPlayerData tutorialPlayerData, StepCallback stepCallback) {
        if (activity.isInstanceStateSaved() || tutorialPlayerData == null) {
            return;
        }

        // Any tutorial player on top is reused whatever data is passed, so new tutorial data is
        // not applied then.
        if (getContentFragment() instanceof TutorialPlayerFragment) {
            showContentOverlayWithFadeIn();
            return;
        }

        popSkippingPlayerUI();

        TutorialPlayerFragment tutorialPlayerFragment = TutorialPlayerFragment.newInstance(tutorialPlayerData);
        showContentFragment(PlaybackEventAction.UNDEFINED, tutorialPlayerFragment);

        // The step callback is only attached to a newly created tutorial fragment; a reused one
        // keeps what it had.
        if (stepCallback != null) {
            tutorialPlayerFragment.setStepCallback(stepCallback);
        }
    }

    /**
     * Default menu, back stack kept.
     */
    public void showHome() {
        showHome(HomeFragment.SelectedMenu.DEFAULT, false);
    }

    /**
     * Show the app home screen. Based on the {@link HomeFragment.SelectedMenu} there is
     * a pre-selected menu item.
     *
     * @param selectedMenu The pre-selected menu item value.
     */
    public void showHome(HomeFragment.SelectedMenu selectedMenu, boolean clearBackStack) {
        // Home also needs the TV view to be ready, unlike most pages here.
        if (activity.isInstanceStateSaved()
                || !playbackDetailsManager.isTvViewReady()) {
            Log.all(TAG, "Could not show home. Activity state saved or tv view is not ready.");
            return;
        }

        // If the selected menu item is already selected.
        if (isHomeDisplayed(selectedMenu)) {
            Log.d(TAG, "Home is already displayed. Clearing the dialogs...");
            // A non-empty last opened app setting or an open sub-menu keeps the overlay visible;
            // dialogs are cleared either way.
            String lastOpenedApp = Settings.lastOpenedApp.get(activity, "");

            // If the selected menu is active, hide the content overlay.
            if (!isSubMenuItemOpened()
                    && TextUtils.isEmpty(lastOpenedApp)) {
                Log.d(TAG, "Hiding content overlay and showing the player.");
                hideContentOverlay();
            }

            // Clear all the cancelable dialogs that are displayed.
            clearAllDialogs();
            // Resets the home page's item selection; the existing home page stays and no entry is
            // pushed.
            clearItemSelectionStatus();
            return;
        }

        // Catchup clears the stack asynchronously, every other menu immediately; either way the
        // new HomeFragment is committed after the clear, so it lands on an emptied stack when the
        // clear succeeds.
        if (clearBackStack) {
            if (selectedMenu == HomeFragment.SelectedMenu.CATCHUP) {
                Log.all(TAG, "showHome() - clearing backstack...");
                clearBackStack(false);
            } else {
                Log.all(TAG, "showHome() - clearing backstack immediate...");
                clearBackStackImmediate();
            }
        }

        // Shows the overlay before the replace is committed; showContentFragment would also do it
        // afterwards.
        showContentOverlay();
        showContentFragment(HomeFragment.newInstance(selectedMenu));

        // Cleared after the home page is committed, so cancelable dialogs do not stay above it;
        // blocking ones remain.
        clearAllDialogs();
    }

    public void showCatchup() {
        // Catchup clears the back stack first, asynchronously as showHome handles that menu.
        showHome(HomeFragment.SelectedMenu.CATCHUP, true);
    }

    /**
     * @return True if a sub menu item is opened on the home page, or if the home page is not displayed.
     */
    private boolean isSubMenuItemOpened() {
        // Treats any non-home content as an open sub-menu, which keeps showHome from hiding the
        // overlay.
        BaseFragment contentFragment = getContentFragment();
        if (contentFragment instanceof HomeFragment) {
            return ((HomeFragment) contentFragment).isSubMenuItemOpened();
        }

        return true;
    }

    private void clearItemSelectionStatus() {
        BaseFragment contentFragment = getContentFragment();
        if (contentFragment instanceof HomeFragment) {
            ((HomeFragment) contentFragment).clearItemSelectionStatus();
        }
    }

    /**
     * Check if the requested menu item is selected currently and the stream is not displayed on top.
     *
     * @param selectedMenu The requested menu item id.
     */
    private boolean isHomeDisplayed(HomeFragment.SelectedMenu selectedMenu) {
        // Example: home in the container with the requested menu selected and the overlay visible
        // gives true; with the overlay hidden the stream is on top, so it is false and showHome
        // pushes a fresh home page.
        return isMenuItemAlreadySelected(selectedMenu) && !isStreamDisplayedOnTop();
    }

    /**
     * Check if the requested menu item is selected currently or not.
     *
     * @param selectedMenu The requested menu item id.
     */
    public boolean isMenuItemAlreadySelected(HomeFragment.SelectedMenu selectedMenu) {
        // Substring match on the current template name, so any template whose name contains the
        // menu id counts as selected; false when home is not in the container or has no current
        // template.
        BaseFragment contentFragment = getContentFragment();

        if (contentFragment instanceof HomeFragment) {
            Template currentTemplate = ((HomeFragment) contentFragment).getCurrentMenuItem();
            return currentTemplate != null
                    && currentTemplate.getName().contains(selectedMenu.menuId);
        }
        return false;
    }

    /**
     * Shows a {@link DynamicPageFragment}
     *
     * @param page The page configuration of the new page.
     */
    public void showDynamicPage(PageConfig page) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        showContentOverlay();
        showContentFragment(DynamicPageFragment.newInstance(page));
    }

    /**
     * Shows a {@link ViewAllDynamicPageFragment}
     *
     * @param module The module configuration of the new page.
     */
    public void showViewAllDynamicPage(ModuleConfig module) {
        showContentOverlay();
        showContentFragment(ViewAllDynamicPageFragment.newInstance(module));
    }

    /**
     * Show the MiniEpg for the current playback. For the catch-up playback the MiniEpg opens on the catch-up event.
     *
     * @param showOverlay True if the overlay should show.
     */
    public void showEpgForPlayback(boolean showOverlay) {
        showEpgForPlayback(null, showOverlay);
    }

    /**
     * Show the MiniEpg for the current playback. For the catch-up playback the MiniEpg opens on the catch-up event.
     *
     * @param channelId   Optional channel ID to switch to. If null the MiniEpg should open on the current channel.
     * @param showOverlay True if the overlay should show.
     */
    public void showEpgForPlayback(String channelId, boolean showOverlay) {
        if (!playbackDetailsManager.isTvViewReady()) {
            Log.all(TAG, "Could not show the EPG. Playback manager is not initialized yet.", Log.Level.Error);
            return;
        }

        // Needs the TV view. The listed player types open the mini EPG on the given channel, or
        // the playing one when null, with start time 0; replay uses its own broadcast. Player
        // types not listed, such as tutorial or demo, open nothing.
        switch (playbackDetailsManager.getPlayerType()) {
            case LIVE_PLAYER:
            case LIVE_REPLAY_PLAYER:
            case RADIO_PLAYER:
            case VOD_PLAYER:
            case RECORDING_PLAYER:
            case TRAILER_PLAYER:
                Log.all(TAG, "Show EPG for live playback.");
                showMiniEpg(channelId == null ? playbackDetailsManager.getChannelId() : channelId, 0, showOverlay);
                break;
            case REPLAY_PLAYER:
                Log.all(TAG, "Show EPG for replay playback.");
                Broadcast currentBroadcast = playbackDetailsManager.getReplayPlayerData();
                if (currentBroadcast != null) {
                    // The replayed broadcast's channel and start time are used; without replay
                    // data it falls back to the current channel with start time 0.
                    showMiniEpg(currentBroadcast.getChannelId(), currentBroadcast.getStart(), showOverlay);
                } else {
                    showMiniEpg(playbackDetailsManager.getChannelId(), 0, showOverlay);
                }
                break;
        }
    }

    /**
     * Get the previous {@link FragmentManager.BackStackEntry} from the back stack. This is helpful in some flows
     * where we need to check what fragment were opened before opening the current one.
     *
     * @return The previous entry from the back stack or null if not found.
     */
    public FragmentManager.BackStackEntry getPreviousEntryFromBackStack() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // Needs at least two entries; the result is the entry just below the top.
        return fragmentManager.getBackStackEntryCount() > 1 ?
                fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2)
                : null;
    }

    private void showMiniEpg(String channelId) {
        showMiniEpg(channelId, 0, false);
    }

    private void showMiniEpg(String channelId, long startTime, boolean showOverlay) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // With the mini EPG feature off, the home page opens instead.
        if (!Components.get(FeatureControl.class).isMiniEpgEnabled()) {
            showHome();
            return;
        }

        FragmentManager.BackStackEntry currentEntry = getCurrentEntryFromBackStack();
        // Checked by back-stack name in three cases: mini EPG on top is reused and asked to open
        // the guide; mini EPG right below the top is brought back by popping; otherwise player
        // entries are trimmed and a new one pushed. Both reuse cases ignore channelId and
        // startTime.
        if (currentEntry != null && BaseFragment.buildTransactionTag(MiniEpgFragment.class).equals(currentEntry.getName())) {
            Log.d(TAG, "Epg is already on the top of the backstack. Showing content overlay.");
            ((MiniEpgFragment) getContentFragment()).openTvGuide(showOverlay);
            showContentOverlayWithFadeIn();
            return;
        }

        FragmentManager.BackStackEntry previousEntry = getPreviousEntryFromBackStack();
        if (previousEntry != null && BaseFragment.buildTransactionTag(MiniEpgFragment.class).equals(previousEntry.getName())) {
            Log.d(TAG, "Epg is in the backstack, showing that instance.");
            // Pops by name with flags 0, so the topmost entry with that name stays and the entry
            // above it goes. Example: Home, MiniEpg, Live at 0 to 2 leaves Home and MiniEpg, with
            // the mini EPG back in the container.
            activity.getSupportFragmentManager().popBackStackImmediate(previousEntry.getName(), 0);
            showContentOverlayWithFadeIn();
            return;
        }

        popSkippingPlayerUI();

        MiniEpgFragment fragment = MiniEpgFragment.newInstance(channelId, startTime, showOverlay);
        showContentFragment(fragment);
    }

    public void showMiniEpg() {
        // Does nothing until the TV view is ready.
        if (playbackDetailsManager.isTvViewReady()) {
            showMiniEpg(playbackDetailsManager.getChannelId());
        }
    }

    /**
     * Null channel and the watch action kept; isDialog only matters on the offline path of the
     * four-argument overload.
     */
    public void showBroadcastDetails(Broadcast broadcast, boolean isDialog) {
        showBroadcastDetails(broadcast, null, isDialog, false);
    }

    public void showBroadcastDetails(Broadcast broadcast, TvChannel channel) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (broadcast == null) {
            return;
        }

        FeatureControl featureControl = Components.get(FeatureControl.class);

        // Episodes are redirected before the dummy check, so a dummy broadcast reporting itself as
        // an episode still opens series details; channel is only used offline.
        if (broadcast.isEpisode()) {
            showTvSeriesDetails(broadcast.getSeriesId(), broadcast);
            return;
        }

        if (broadcast instanceof DummyBroadcast) {
            Log.w(TAG, "Cannot open details for a missing or dummy broadcast");
            return;
        }

        showContentOverlay();

        // Online, the page is loaded by broadcast id for every type, without the EDITORIAL split
        // of the four-argument overload.
        BroadcastDetailsFragment fragment = featureControl.isOfflineWithChannels()
                ? BroadcastDetailsFragment.newInstance(broadcast, channel, false, false)
                // Load broadcast info from the backend.
                : BroadcastDetailsFragment.newInstance(broadcast.getId(), false);
        showContentFragment(fragment);
    }


    /**
     * Show broadcast details page.
     *
     * @param broadcast   Broadcast for which the details page should be displayed.
     * @param channel     Channel on which the broadcast should be watched on.
     * @param isDialog    True if the fragment should be shown as a dialog.
     * @param hideWatchAction True if the details page should be shown without the watch action.
     */
    public void showBroadcastDetails(Broadcast broadcast, TvChannel channel, boolean isDialog, boolean hideWatchAction) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (broadcast == null) {
            return;
        }

        // hideWatchAction carries into the series details too; isDialog is dropped on that path.
        if (broadcast.isEpisode()) {
            if (hideWatchAction) {
                showTvSeriesDetailsWithoutWatchAction(broadcast.getSeriesId(), broadcast);
            } else {
                showTvSeriesDetails(broadcast.getSeriesId(), broadcast);
            }
            return;
        }

        if (broadcast instanceof DummyBroadcast) {
            Log.w(TAG, "Cannot open details for a missing or dummy broadcast");
            return;
        }

        FeatureControl featureControl = Components.get(FeatureControl.class);

        showContentOverlay();

        BroadcastDetailsFragment fragment;

        if (featureControl.isOfflineWithChannels()) {
            // Use the broadcast info we already have.
            fragment = BroadcastDetailsFragment.newInstance(broadcast, channel, isDialog, hideWatchAction);
        } else {
            // Online, EDITORIAL items are identified by content id and program id, every other
            // type by broadcast id; isDialog is not passed on either.
            DorsafenObjectType dorsafenObjectType = broadcast.getType();
            switch (dorsafenObjectType) {
                case EDITORIAL:
                    fragment = BroadcastDetailsFragment.newInstance(broadcast.getContentId(), broadcast.getProgramId(),
                            dorsafenObjectType, hideWatchAction);
                    break;
                default:
                    // Load broadcast info from the backend.
                    fragment = BroadcastDetailsFragment.newInstance(broadcast.getId(), hideWatchAction);
                    break;
            }
        }

        showContentFragment(fragment);
    }

    public void showBroadcastDetailsWithoutWatchAction(Broadcast broadcast) {
        showBroadcastDetails(broadcast, null, false, true);
    }

    /**
     * Goes through the two-argument overload with isDialog false, ending in the four-argument one.
     */
    public void showBroadcastDetails(Broadcast broadcast) {
        showBroadcastDetails(broadcast, false);
    }

    public void showBroadcastDetailsById(String id) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            Log.w(TAG, "Cannot open detail page without valid broadcast.");
            return;
        }

        showContentOverlay();
        showContentFragment(BroadcastDetailsFragment.newInstance(id, false));
    }

    public void showBroadcastEditorial(String contentId, String programId) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // Both ids must be non-empty; otherwise only a warning is logged and nothing opens.
        if (!TextUtils.isEmpty(contentId)
                && !TextUtils.isEmpty(programId)) {
            showContentOverlay();
            showContentFragment(BroadcastDetailsFragment.newInstance(contentId, programId, DorsafenObjectType.EDITORIAL, false));
        } else {
            Log.w(TAG, "Cannot open detail page without valid broadcast.");
        }
    }

    public void showBroadcastDetailsByContentId(String id, long broadcastStart) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            Log.w(TAG, "Cannot open detail page without valid broadcast.");
            return;
        }

        showContentOverlay();
        showContentFragment(BroadcastDetailsFragment.newInstance(id, broadcastStart, false));
    }

    public void showBroadcastFromGallery(GalleryContentItem item) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (item == null) {
            return;
        }

        // A series id takes priority: series details open with the item's content id, start and
        // channel id, or an empty channel id when the item has no channel.
        if (!TextUtils.isEmpty(item.getSeriesId())) {
            showTvSeriesDetails(item.getSeriesId(), item.getContentId(), item.getChannel() == null ? "" : item.getChannel().getId(), item.getStart());
            return;
        }

        // The overlay is shown here and again by the delegate, so for EDITORIAL the overlay is
        // already visible even if the delegate refuses missing ids.
        showContentOverlay();
        DorsafenObjectType type = item.getObjectType();
        switch (type) {
            case EDITORIAL:
                showBroadcastEditorial(item.getContentId(), item.getProgramId());
                break;
            default:
                // Any other type should be handled by the general approach.
                showBroadcastDetailsById(item.getId());
        }
    }

    /**
     * Closes the detail page for the specific broadcast.
     *
     * @param broadcastId Id of the broadcast which details are no longer available. Doesn't do anything if null or different id.
     */
    public void closeBroadcastDetailPage(String broadcastId) {
        // Only acts when the top page is a broadcast detail page opened for this id; cancelable
        // dialogs are dismissed first, then the page is popped asynchronously.
        BaseFragment fragment = getContentFragment();
        if (fragment instanceof BroadcastDetailsFragment
                && ((BroadcastDetailsFragment) fragment).isOpenedFor(broadcastId)) {
            clearAllDialogs(false);
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    public void showSeriesRecordingDetailPage(Recording recording, boolean isDialog, boolean watchButton) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (recording == null) {
            Log.w(TAG, "Cannot open detail page without valid broadcast.");
            return;
        }
        showContentOverlay();
        showContentFragment(SeriesRecordingDetailsFragment.newInstance(recording, isDialog, watchButton));
    }

    public void showSeriesRecordingDetailPageWithoutWatchAction(Recording recording) {
        if (activity.isInstanceStateSaved()) {
            return;
        }
        showContentOverlay();
        showContentFragment(SeriesRecordingDetailsFragment.newInstance(recording, true));
    }

    public void showSeriesRecordingDetailPage(Recording recording, boolean isDialog) {
        showSeriesRecordingDetailPage(recording, isDialog, false);
    }

    public void showSeriesRecordingDetailPage(SeriesRecording recording, boolean isDialog) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (recording == null) {
            Log.w(TAG, "Cannot open detail page without valid series.");
            return;
        }
        showContentOverlay();
        showContentFragment(SeriesRecordingDetailsFragment.newInstance(recording, isDialog));
    }

    /**
     * Loads the movie by id; the VodItem overloads pass the object itself, differing only in
     * whether the watch action is hidden.
     */
    public void showVodMovieDetails(String id) {
        if (activity.isInstanceStateSaved()) {
            return;
        }
        showContentOverlay();
        showContentFragment(MovieDetailsFragment.newInstance(id));
    }

    public void showVodMovieDetails(VodItem vod) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (vod == null) {
            Log.w(TAG, "Cannot open detail page without valid movie.");
            return;
        }

        showContentOverlay();
        showContentFragment(MovieDetailsFragment.newInstance(vod, false));
    }

    public void showVodMovieDetailsWithoutWatchAction(VodItem vod) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (vod == null) {
            Log.w(TAG, "Cannot open detail page without valid movie.");
            return;
        }

        showContentOverlay();
        showContentFragment(MovieDetailsFragment.newInstance(vod, true));
    }

    public void showVodSeriesDetails(String seriesId) {
        // An empty content id is passed when none is given.
        showVodSeriesDetails(seriesId, "");
    }

    public void showVodSeriesDetails(String seriesId, String contentId) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (TextUtils.isEmpty(seriesId)) {
            Log.w(TAG, "Cannot open detail page without valid seriesId: " + seriesId);
            return;
        }
        showContentOverlay();
        showContentFragment(VodSeriesDetailsFragment.newInstance(seriesId, contentId));
    }

    public void showVodSeriesDetails(String seriesId, VodItem vod) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (TextUtils.isEmpty(seriesId)) {
            Log.w(TAG, "Cannot open detail page without valid seriesId: " + seriesId);
            return;
        }
        showContentOverlay();
        showContentFragment(VodSeriesDetailsFragment.newInstance(seriesId, vod, false));
    }

    public void showVodSeriesDetailsWithoutWatchAction(String seriesId, VodItem vod) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (TextUtils.isEmpty(seriesId)) {
            Log.w(TAG, "Cannot open detail page without valid seriesId: " + seriesId);
            return;
        }
        showContentOverlay();
        showContentFragment(VodSeriesDetailsFragment.newInstance(seriesId, vod, true));
    }

    /**
     * TV series detail overloads all require a non-empty series id and differ only in what reaches
     * the fragment: ids with start time, the series id alone, or a broadcast with or without the
     * watch action.
     */
    public void showTvSeriesDetails(String seriesId, String contentId, String channelId, long start) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (TextUtils.isEmpty(seriesId)) {
            Log.w(TAG, "Cannot open detail page without valid seriesId: " + seriesId);
            return;
        }
        showContentOverlay();
        showContentFragment(TvSeriesDetailsFragment.newInstance(seriesId, contentId, channelId, start));
    }

    public void showTvSeriesDetails(String seriesId) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (TextUtils.isEmpty(seriesId)) {
            Log.w(TAG, "Cannot open detail page without valid seriesId: " + seriesId);
            return;
        }
        showContentOverlay();
        showContentFragment(TvSeriesDetailsFragment.newInstance(seriesId));
    }

    public void showTvSeriesDetails(String seriesId, Broadcast broadcast) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (TextUtils.isEmpty(seriesId)) {
            Log.w(TAG, "Cannot open detail page without valid seriesId: " + seriesId);
            return;
        }

        showContentOverlay();
        showContentFragment(TvSeriesDetailsFragment.newInstance(seriesId, broadcast, false));
    }

    public void showTvSeriesDetailsWithoutWatchAction(String seriesId, Broadcast broadcast) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        if (TextUtils.isEmpty(seriesId)) {
            Log.w(TAG, "Cannot open detail page without valid seriesId: " + seriesId);
            return;
        }

        showContentOverlay();
        showContentFragment(TvSeriesDetailsFragment.newInstance(seriesId, broadcast, true));
    }

    /**
     * Opens a dialog window, unless a dialog with a higher priority is currently displayed.
     */
    public void showDialog(BaseDialogFragment dialogFragment) {
        BaseDialogFragment currentDialog = getDialogFragment();

        // Equal priority counts as high enough. Example: top dialog priority 5, new 5 is shown and
        // new 4 is dropped without notice. A shown dialog goes through showDialogFragment, which
        // first removes every dialog, blocking ones included.
        if (currentDialog == null || dialogFragment.getPriority() >= currentDialog.getPriority()) {
            showDialogFragment(dialogFragment);
        }
    }

    public void showHints(Collection<Hint> hints) {
        showHints(null, hints);
    }

    public void showHints(BaseDialogFragment.DialogListener listener, Collection<Hint> hints) {
        // The collection is copied into an array for the varargs overload, so it must not be null.
        showHints(listener, hints.toArray(new Hint[]{}));
    }

    public void showHints(BaseDialogFragment.DialogListener listener, Hint... hint) {
        // Hints are stacked on top of open dialogs rather than replacing them.
        HintsDialog hintsDialog = HintsDialog.newInstance(hint);
        hintsDialog.setDialogListener(listener);
        showDialogOnTop(hintsDialog);
    }

    public void openFirstTimeHint(String hintId) {
        openFirstTimeHint(hintId, null);
    }

    public void openFirstTimeHint(String hintId, BaseDialogFragment.DialogListener dialogListener) {
        // The hint must exist in the loaded Config before the viewed flag is read; unknown ids
        // stop here without a lookup.
        Hint hint = getHintById(hintId);
        if (hint == null) {
            return;
        }

        // The viewed flag is read on the IO scheduler and handled on the main thread, showing the
        // hint only when not viewed before. The stored subscription is what onActivityStopped
        // disposes, cancelling a pending check.
        hintDisposable = Components.get(ConfigHandler.class).isHintViewed(hintId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hintViewed -> {
                    if (!hintViewed) {
                        showHints(dialogListener, hint);
                    }
                });
    }

    /**
     * Helper function to search hint configuration by id.
     *
     * @param hintId Id of the hint to search.
     * @return Hint configuration if found. Null otherwise.
     */
    private Hint getHintById(String hintId) {
        Config config = Components.get(Config.class);
        if (TextUtils.isEmpty(hintId) || config.getHints() == null) {
            return null;
        }

        // First hint whose id equals hintId wins; each configured hint needs a non-null id since
        // equals is called on it.
        for (Hint hint : config.getHints()) {
            if (hint.getId().equals(hintId)) {
                return hint;
            }
        }
        return null;
    }

    /**
     * Open a dialog window.
     *
     * @param dialogFragment The fragment with the actual dialog UI.
     */
    protected void showDialogFragment(DialogFragment dialogFragment) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // Make sure all the previous dialogs are cleared, including the blocking ones.
        clearAllDialogs(true);
        // Index 0 is used every time, after every dialog is removed, so this dialog becomes the
        // only one; getDialogFragment reaches index 0 last.
        dialogFragment.show(activity.getSupportFragmentManager(), TAG_DIALOG_FRAGMENTS + 0);
    }

    public void showDialogOnTop(DialogFragment dialogFragment) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // Show the dialog only if it's not added yet.
        // That way we won't open multiple instances of the same dialog.
        if (!dialogFragment.isAdded()) {
            // Raised before show, so stacked tags start at index 1 and never reuse
            // showDialogFragment's index 0. Example: counter 0 gives suffix 1, the next stacked
            // dialog 2. Re-showing an instance already added is skipped and leaves the counter
            // unchanged.
            dialogsCounter++;

            dialogFragment.show(activity.getSupportFragmentManager(), TAG_DIALOG_FRAGMENTS + dialogsCounter);
        }
    }

    public void showNotification(BaseNotification notification) {
        BaseNotification currentNotification = getNotification();
        // Same priority rule as dialogs against the notification in the container: equal or higher
        // replaces it, lower is dropped. Notifications are not put on the back stack, and the
        // commit allows state loss, so this also works after state is saved.
        if (currentNotification == null
                || notification.getPriority() >= currentNotification.getPriority()) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager()
                    .beginTransaction();

            // The fade-in applies to the entering notification and the fade-out to the one it
            // replaces.
            fragmentTransaction.setCustomAnimations(
                    R.animator.notification_fade_in,
                    R.animator.notification_fade_out);
            fragmentTransaction.replace(R.id.notification_container, notification);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void showTimeshiftNotification() {
        // Clears cancelable dialogs and stacks the notification dialog, so blocking dialogs stay
        // below it; the next two alerts use showDialogFragment and remove every dialog first.
        clearAllDialogs();
        showDialogOnTop(
                new NotificationDialog.Builder()
                        .setTitle(translator.get("TIMESHIFT_START_NOTIFICATION_TITLE"))
                        .setSubtext(translator.get("TIMESHIFT_START_NOTIFICATION_BODY"))
                        .setIconId(R.drawable.ic_outline_info)
                        .setTimeout(NotificationTimeoutLength.LENGTH_MEDIUM)
                        .build()
        );
    }

    public void showNoPauseStartOverFunctionalityNotification() {
        showDialogFragment(
                new NotificationDialog.Builder()
                        .setTitle(translator.get("ALERT_TIMESHIFT_NOT_YET_AVAILABLE_TITLE"))
                        .setSubtext(translator.get("ALERT_TIMESHIFT_NOT_YET_AVAILABLE_DESCRIPTION"))
                        .setIconId(R.drawable.ic_outline_info)
                        .setTimeout(NotificationTimeoutLength.LENGTH_MEDIUM)
                        .build()
        );
    }

    public void showNoCatchupNotification() {
        showDialogFragment(
                new NotificationDialog.Builder()
                        .setTitle(translator.get("ALERT_NO_CATCHUP_TITLE"))
                        .setSubtext(translator.get("ALERT_NO_CATCHUP_DESCRIPTION"))
                        .setIconId(R.drawable.ic_outline_info)
                        .setTimeout(NotificationTimeoutLength.LENGTH_MEDIUM)
                        .build()
        );
    }

    public void showPurchaseTransactionNotification(VodItem vod, String productId) {
        clearAllDialogs();
        showNotification(PurchaseTransactionNotification.newInstance(vod, productId));
    }

    // Shows the rental failed notification.
    public void showRentFailedNotification(boolean isRentalSeats) {
        clearAllDialogs();
        // isRentalSeats picks the rental limit texts, otherwise the generic rental error texts.
        showNotification(new Notification.Builder()
                .title(translator.get(isRentalSeats ? "ERR_RENTAL_LIMIT_ERROR_TITLE" : "ERR_RENTAL_GENERIC_TITLE"))
                .subtext(translator.get(isRentalSeats ? "ERR_RENTAL_LIMIT_ERROR_BODY" : "ERR_RENTAL_GENERIC_BODY"))
                .iconId(R.drawable.ico_close_small)
                .timeout(NotificationTimeoutLength.LENGTH_LONG)
                .build());
    }

    // Shows the notification when the remote is already paired and the user still attempts to pair it.
    public void showRemoteAlreadyConnectedNotification() {
        clearAllDialogs();
        showNotification(new Notification.Builder()
                .title(translator.get("NOTIFICATION_RCU_ALREADY_PAIRED"))
                .iconId(R.drawable.ic_bt_notification)
                .timeout(NotificationTimeoutLength.LENGTH_MEDIUM)
                .build());
    }

    /**
     * Show default lineup switch notification
     */
    public void showDefaultLineupNotification() {
        // No dialogs are cleared and no icon is set; the usual notification priority check still
        // applies.
        showNotification(new Notification.Builder()
                .title(translator.get("NOTIFICATION_DEFAULT_LINEUP_TITLE"))
                .subtext(translator.get("NOTIFICATION_DEFAULT_LINEUP_BODY"))
                .timeout(NotificationTimeoutLength.LENGTH_MEDIUM)
                .build());
    }

    /**
     * Show the live notification.
     */
    public void showLiveNotification() {
        showNotification(new LiveNotification());
    }

    public void showSecretPage() {
        if (activity.isInstanceStateSaved()) {
            return;
        }
        showContentOverlay();
        showContentFragment(uiComponentProvider.newSecretPageInstance());
    }

    /**
     * Open the Netflix app with the deep link of the given tile.
     */
    public long openNetflix(final RecTile recTile) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recTile.getDeepLink()));
        // The tile's deep link becomes an ACTION_VIEW intent for the PackageUtils package
        // constant. The result is whatever startApplication returns, or -1 when the TV view is not
        // ready and nothing is started.
        return playbackDetailsManager.isTvViewReady() ? playbackDetailsManager.startApplication(PackageUtils.PACKAGE_NAME_NETFLIX, intent) : -1;
    }

    /**
     * Start deeplink action.
     *
     * @param contentItem Content item to deeplink for.
     *                    Contains the deeplink to start.
     */
    public void openDeeplink(String sourceId, String sourceName, ContentItem contentItem) {
        // Only the first link of the ContentItem is used.
        Link link = contentItem.getLinks().get(0);
        // The links list must be non-empty. MEDIA and DETAIL launch the item's package with the
        // link URL as ACTION_VIEW data and log the trigger; any other action is only logged.
        switch (link.getAction()) {
            case MEDIA:
            case DETAIL:
                // Start the app target for custom action link.
                Intent playerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl()));
                playbackDetailsManager.startApplication(contentItem.getPackageName(), playerIntent);
                UILog.logDeeplinkTrigger(sourceId, sourceName, link.getProvider(), link.getId(), link.getId());
                break;
            default:
                Log.d(TAG, "Deeplink action not supported.");
                break;
        }
    }

    public void showDeeplinkOpeningError() {
        // Cancelable alert stacked above open dialogs, with one OK button that dismisses it.
        showDialogOnTop(new AlertDialog.Builder()
                .title(translator.get("ERR_A013_INVALID_DEEPLINK_TITLE"))
                .description(translator.get("ERR_A013_INVALID_DEEPLINK_DESCRIPTION"))
                .errorCode(ErrorCode.ERROR_CODE_INVALID_DEEPLINK)
                .addButton(0, translator.get("OK_BUTTON"))
                .cancelable(true)
                .dismissOnBtnClick(true)
                .build());
    }

    /**
     * Open a UI fragment which allow user the search entries independent of the app.
     */
    public void openSearch() {
        // The FeatureControl search flag picks the in-app search page; without it the system
        // assist search opens.
        if (Components.get(FeatureControl.class).hasSearch()) {
            openLocalSearch();
        } else {
            openGlobalSearch();
        }
    }

    private void openLocalSearch() {
        if (activity.isInstanceStateSaved()) {
            return;
        }
        // No explicit showContentOverlay here; showContentFragment shows the overlay after the
        // commit.
        showContentFragment(new SearchFragment());
    }

    // Open a static page.
    public void openStaticPage(PageConfig page) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // Only a page whose id equals the Guide page id's name, ignoring case, is handled, by
        // calling showEpgGrid, whose body in this class is empty.
        if (PageId.Guide.name().equalsIgnoreCase(page.getId())) {
            showEpgGrid();
        } else {
            Log.w(TAG, "Unhandled static page with ID[" + page.getId() + "]");
        }
    }

    // Open the global search screen.
    private void openGlobalSearch() {
        try {
            // Launches the system assist activity in a new task, asking for keyboard input through
            // the search type extra; any failure, such as no handler, is only logged.
            Intent intent = new Intent(Intent.ACTION_ASSIST)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            intent.putExtra(EXTRA_SEARCH_TYPE, SEARCH_TYPE_KEYBOARD);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Could not open the global search.", e);
        }
    }

    /**
     * Opens android settings.
     */
    public void openAndroidSettings(boolean bringToFront) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);

            int flags;
            // setFlags replaces all flags, so the intent carries only
            // FLAG_ACTIVITY_BROUGHT_TO_FRONT or only FLAG_ACTIVITY_CLEAR_TOP.
            if (bringToFront) {
                flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
            } else {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
            }
            intent.setFlags(flags);

            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Could not open the android settings.", e);
        }
    }

    /**
     * Opens android notifications panel.
     */
    public void openAndroidNotifications() {
        try {
            // If starting the implicit action throws, the launcher's side panel activity is
            // started by explicit component, and a failure there is only logged.
            activity.startActivity(new Intent(NOTIFICATION_APP_ACTION));
        } catch (Exception e) {
            Log.e(TAG, "Could not open android notifications.", e);
            openAndroidNotificationSidePanel();
        }
    }

    private void openAndroidNotificationSidePanel() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(NOTIFICATION_PANEL_PACKAGE_NAME,
                    NOTIFICATION_PANEL_ACTIVITY));
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Could not open android notifications.", e);
        }
    }

    /**
     * Open a dialog window that allows the user to change the current audio or subtitle tracks.
     */
    public void showPlayerOptionsDialog() {
        // Opens only when a player is on top or the overlay is hidden, so the stream is what the
        // user sees; nothing opens when both audio and subtitle lists are empty.
        if (getContentFragment() instanceof BasePlayerFragment || !isContentOverlayDisplayed()) {
            ArrayList<TvTrackInfo> audioList = playbackDetailsManager.getAvailableAudioTracks(1);
            ArrayList<TvTrackInfo> subtitleList = playbackDetailsManager.getAvailableSubtitlesTracks(1);
            if (subtitleList.isEmpty() && audioList.isEmpty()) {
                return;
            }

            PlaybackDetails details = playbackDetailsManager.getExclusiveDetails();

            // Without a current subtitle track the preselected id is SCREEN_SUBTITLE_OFF; without
            // a current audio track the preselected audio id is null.
            TvTrackInfo subtitleTrack = details.getCurrentSubtitleTrack();
            String currentSubtitleId = subtitleTrack != null ? subtitleTrack.getId() : "SCREEN_SUBTITLE_OFF";

            TvTrackInfo audioTrack = details.getCurrentAudioTrack();
            String currentAudioId = audioTrack != null ? audioTrack.getId() : null;

            PlayerSettingsDialogFragment playerSettingsDialogFragment = PlayerSettingsDialogFragment
                        .newInstance(subtitleList, audioList, currentSubtitleId, currentAudioId);

            // Goes through showDialogFragment, so every dialog, blocking ones too, is removed
            // before the options open.
            showDialogFragment(playerSettingsDialogFragment);
        }
    }

    /**
     * Defaults: auto play on, then start-over off.
     */
    public void showPlayerUI() {
        showPlayerUI(true);
    }

    public void showPlayerUI(boolean autoPlay) {
        showPlayerUI(autoPlay, false);
    }

    /**
     * Show the player UI that is currently playing.
     *
     * @param autoPlay             Optional parameter to disable the auto play for new content.
     * @param startFromTheBeginning True if the player should start from the beginning (EPG).
     */
    public void showPlayerUI(boolean autoPlay, boolean startFromTheBeginning) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // Reopens the player UI for the current player type from the manager's own playback data,
        // each with the UNDEFINED event action; autoPlay and startFromTheBeginning only reach the
        // live and live replay case.
        PlaybackDetailsManager.PlayerType currentPlayerType = playbackDetailsManager.getPlayerType();
        switch (currentPlayerType) {
            case LIVE_PLAYER:
            case LIVE_REPLAY_PLAYER:
                showLivePlayer(playbackDetailsManager.getChannelId(), autoPlay, startFromTheBeginning);
                break;
            case RADIO_PLAYER:
                showRadioPlayer(playbackDetailsManager.getChannelId());
                break;
            case VOD_PLAYER:
                VodItem vodPlayerData = playbackDetailsManager.getVodPlayerData();
                showVodPlayer(playbackDetailsManager.getVodVariantPlayerData(), vodPlayerData);
                break;
            case RECORDING_PLAYER:
                showRecordingPlayer(playbackDetailsManager.getRecordingPlayerData());
                break;
            case TRAILER_PLAYER:
                showTrailerPlayer(playbackDetailsManager.getTrailerPlayerData());
                break;
            case REPLAY_PLAYER:
                showReplayPlayer(playbackDetailsManager.getReplayPlayerData(), playbackDetailsManager.getChannelData());
                break;
            case TUTORIAL_PLAYER:
                showTutorialPlayer(playbackDetailsManager.getTutorialPlayerData());
                break;
            case DEMO_PLAYER:
                showDemoPlayer(playbackDetailsManager.getDemoPlayerData());
                break;
        }
    }

    public void showNewDetailPageByPlayer() {
        // Swaps the detail page for one about the item now playing. The started item is checked
        // first: if parental control blocks it, the app goes back instead.
        if (!playbackDetailsManager.isTvViewReady()) {
            return;
        }

        PlaybackDetailsManager.PlayerType currentPlayerType = playbackDetailsManager.getPlayerType();
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(playbackDetailsManager.getStartedDetails().get());
        // If parental control status changed.
        if (parentalControlManager.isBlocked(contentItem)) {
            goBack();
            return;
        }

        // pops up the current detail page.
        if (activity != null && !activity.getSupportFragmentManager().isDestroyed()) {
            // The top entry is popped immediately; player types without a branch below, such as
            // live, leave the stack one entry shorter with nothing pushed.
            activity.getSupportFragmentManager().popBackStackImmediate();
            if (currentPlayerType == PlaybackDetailsManager.PlayerType.VOD_PLAYER) {
                showVodMovieDetails(playbackDetailsManager.getVodPlayerData());
            } else if (currentPlayerType == PlaybackDetailsManager.PlayerType.RECORDING_PLAYER) {
                showRecordingOrBroadcastDetailPageByPlayerData();
            } else if (currentPlayerType == PlaybackDetailsManager.PlayerType.TRAILER_PLAYER) {
                VodItem vodPlayerData = playbackDetailsManager.getTrailerPlayerData();
                // A trailer for an episode opens its VOD series page with the item; any other
                // trailer opens the movie page.
                if (vodPlayerData.isEpisode()) {
                    showVodSeriesDetails(vodPlayerData.getSeriesId(), vodPlayerData);
                } else {
                    showVodMovieDetails(vodPlayerData);
                }
            } else if (currentPlayerType == PlaybackDetailsManager.PlayerType.REPLAY_PLAYER) {
                showBroadcastDetails(playbackDetailsManager.getReplayPlayerData());
            }
        }
    }

    private void showRecordingOrBroadcastDetailPageByPlayerData() {
        if (playbackDetailsManager.isTvViewReady()) {
            // An earlier lookup is disposed first so only the latest result navigates.
            RxUtils.disposeSilently(seriesRecordingsDisposable);

            Broadcast broadcastPlayerData = playbackDetailsManager.getRecordingPlayerData();

            seriesRecordingsDisposable = pvrHandler.getSeriesRecording(broadcastPlayerData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .firstElement()
                    .subscribe(series -> {
                        // Only the first emitted series is used: more than one episode opens the
                        // series recording page, otherwise the recording's broadcast details;
                        // errors also open broadcast details. Example: 1 episode gives broadcast
                        // details, 2 gives series details. A lookup that completes empty opens
                        // nothing.
                        if (series != null && series.getEpisodeCount() > 1) {
                            showSeriesRecordingDetailPage(series, false);
                        } else {
                            showBroadcastDetails(broadcastPlayerData);
                        }
                    }, error -> showBroadcastDetails(broadcastPlayerData));
        }
    }

    /**
     * Show a dialog window which asks the user to install a system update.
     */
    public void showSystemUpdateApplyDialog(UpdateUrgency urgency) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // An open update details page is closed first. Mandatory goes through the priority gate
        // and then clears every dialog; Automatic stacks on top; other urgencies are only logged.
        closeSystemUpdateFragment();

        switch (urgency) {
            case Mandatory:
                showDialog(SystemUpdateMandatoryDialog.newInstance());
                break;
            case Automatic:
                showDialogOnTop(SystemUpdateAutomaticDialog.newInstance());
                break;
            default:
                Log.d(TAG, "Invalid system update urgency: " + urgency);
        }
    }

    /**
     * Shows the failed notification
     */
    public void showSystemUpdateFailedNotification() {
        // The system update priority makes this notification replace current ones with a priority
        // up to it.
        Notification notification = new Notification.Builder()
                .priority(SystemUpdateConstants.SYSTEM_UPDATE_DIALOG_PRIORITY)
                .title(translator.get("UPGRADE_FAILED_ALERT_TITLE"))
                .build();
        closeSystemUpdateFragment();
        clearAllDialogs();
        showNotification(notification);
    }

    /**
     * If we are on the system update details page close it.
     */
    public void closeSystemUpdateFragment() {
        // Pops immediately only when the update page is the top content; otherwise the stack is
        // untouched.
        if (getContentFragment() instanceof SystemUpdateFragment) {
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    public void onActivityPaused() {
        // On pause only these subscriptions are disposed, so a pending series lookup no longer
        // navigates.
        RxUtils.disposeSilently(
                seriesRecordingsDisposable,
                channelInfoDisposable
        );
    }

    public void onActivityStopped() {
        // Cancelling both fades fires their cancel and end listeners, which adjust overlay
        // visibility and restore the layout transition; the remaining subscriptions are disposed
        // after.
        AnimatorUtils.cancelAnimators(contentFadeInAnimator, contentFadeOutAnimator);

        RxUtils.disposeSilently(
                hintDisposable,
                seriesRecordingsDisposable,
                authenticateDisposable,
                uiLanguageDisposable
        );
    }

    /**
     * Regular pages show the overlay after the commit.
     */
    protected void showContentFragment(BaseFragment contentFragment) {
        showContentFragment(contentFragment, false);
    }

    private void showContentFragment(BaseFragment contentFragment, boolean hideOverlay) {
        // A null fragment, for example from a provider factory, is logged and ignored.
        if (contentFragment == null) {
            Log.all(TAG, "Could not show content fragment. Fragment is null.");
            return;
        }

        Log.all(TAG, "Showing content fragment: " + contentFragment.getTransactionTag());

        // The transaction tag is both fragment tag and back-stack name; the back-stack scans here
        // look fragments up by entry name, so the two must stay equal. The replace runs
        // asynchronously and allows state loss, so getContentFragment returns the old fragment
        // until it executes.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_overlay, contentFragment, contentFragment.getTransactionTag())
                .addToBackStack(contentFragment.getTransactionTag())
                .commitAllowingStateLoss();

        // hideOverlay is true only for a new live-over-replay player while an app channel plays.
        if (!hideOverlay) {
            showContentOverlay();
        } else {
            hideContentOverlay();
        }
    }

    private void showContentFragment(PlaybackEventAction eventAction, BasePlayerFragment contentFragment) {
        showContentFragment(eventAction, contentFragment, false);
    }

    /**
     * Shows {@link BasePlayerFragment} with attached {@link PlaybackEventAction}.
     *
     * @param eventAction     The action that triggered the playback.
     * @param contentFragment The fragment with the actual UI.
     * @param hideOverlay     True if the content overlay should be hidden after the fragment is shown.
     */
    private void showContentFragment(PlaybackEventAction eventAction, BasePlayerFragment contentFragment, boolean hideOverlay) {
        // A null action leaves the arguments alone; otherwise it is stored under EXTRA_ARG_ACTION
        // in the existing bundle or a new one, before the fragment is added.
        if (eventAction != null) {
            Bundle arguments = contentFragment.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putSerializable(BasePlayerFragment.EXTRA_ARG_ACTION, eventAction);
            contentFragment.setArguments(arguments);
        }
        showContentFragment(contentFragment, hideOverlay);
    }

    /**
     * Open the settings dialog.
     */
    public void openSettings() {
        // Settings open through showDialogFragment, replacing every dialog including blocking
        // ones.
        showDialogFragment(uiComponentProvider.newSettingsFragment());
    }

    /**
     * Open a settings page.
     */
    public void openSettingsPage(Class<? extends BaseDialogFragment> settingsFragmentCls) {
        try {
            // Instantiated by reflection, so the class needs an accessible no-argument
            // constructor; any failure is logged and nothing opens.
            BaseDialogFragment settingsFragment = settingsFragmentCls.newInstance();
            showDialogOnTop(settingsFragment);
        } catch (Exception e) {
            Log.e(TAG, "Could not open the settings dialog.", e);
        }
    }

    public void showLoginFragment() {
        // The login page is requested from the provider with null and pushed as content.
        showContentOverlay();
        showContentFragment(uiComponentProvider.newLoginPageInstance(null));
    }

    /*Startup flow*/

    public void showLandingFragment(StepCallback stepCallback) {
        // Startup-flow hooks: each reports its step finished at once, so the flow moves past the
        // step without a screen unless a subclass overrides the hook.
        stepCallback.onFinished();
    }

    public void showLoginFragment(StepCallback stepCallback) {
        stepCallback.onFinished();
    }

    public void showLoadingScreen(StepCallback stepCallback) {
        stepCallback.onFinished();
    }

    public void showConsentScreen(StepCallback stepCallback) {
        stepCallback.onFinished();
    }

    public void showParentalControlScreen(StepCallback stepCallback) {
        stepCallback.onFinished();
    }

    public void showDeepStandByControlScreen(StepCallback stepCallback) {
        stepCallback.onFinished();
    }

    public void showSubscriptionDetailsScreen(StepCallback stepCallback) {
        stepCallback.onFinished();
    }

    public void showUserPreferencesIntroScreen(StepCallback stepCallback) {
        stepCallback.onFinished();
    }

    public void showSubscriptionStep(StepCallback stepCallback, VodItem vodItem) {
        stepCallback.onFinished();
    }

    public void showSubscriptionStep(StepCallback stepCallback, String productTag) {
        stepCallback.onFinished();
    }

    public void showUserPreferencesScreen(StepCallback stepCallback) {
        stepCallback.onFinished();
    }

    public void showContractScreen(StepCallback stepCallback, List<Contract> contractList) {
        stepCallback.onFinished();
    }

    public void showPreintsalledAppsScreen(StepCallback stepCallback) {
        stepCallback.onFinished();
    }

    public void showLoginFragment(LoginError loginError) {
        // This overload shows the login page as a priority-gated dialog, unlike the no-argument
        // one that pushes it as content.
        showDialog(LoginFragment.newInstance(loginError));
    }

    public void showLoginDialog(BaseLoginDialog.OnLoginSuccessCallback callback) {
        // Passes a null step callback to the two-argument overload, whose body in this class is
        // empty.
        showLoginDialog(callback, null);
    }

    /**
     * Purchase dialogs are stacked, so the dialog that opened them stays underneath.
     */
    public void showRentConfirmationDialog(VodItem vod, Product product) {
        showDialogOnTop(RentConfirmationDialog.newInstance(vod, product));
    }

    public void showBuyConfirmationDialog(VodItem vod, Product product) {
        showDialogOnTop(BuyConfirmationDialog.newInstance(vod, product));
    }

    public void showProductsDialog(VodItem vod) {
        showDialogOnTop(ProductsDialog.newInstance(vod));
    }

    public void showNoProductsNotification() {
        // Built first, then cancelable dialogs are cleared before it is shown.
        Notification notification = new Notification.Builder()
                .title(translator.get("NOTIFICATION_NO_PRODUCTS_TITLE"))
                .subtext(translator.get("NOTIFICATION_NO_PRODUCTS_BODY"))
                .timeout(NotificationTimeoutLength.LENGTH_MEDIUM)
                .build();

        clearAllDialogs();
        showNotification(notification);
    }

    public void showSubscribeConfirmationDialog(String productId, VodItem vodItem, SubscribeConfirmationDialog.OnPurchaseSuccessCallback callback) {
        SubscribeConfirmationDialog subscribeConfirmationDialog = SubscribeConfirmationDialog.newInstance(productId, vodItem);
        subscribeConfirmationDialog.setOnPurchaseSuccessCallback(callback);
        showDialogOnTop(subscribeConfirmationDialog);
    }

    public void showChannelSwitchDialog(String channelNumber, boolean newChannelDuringDialogCurrentlyVisible) {
        String dialogTag = null;
        // With the flag set, the tag of the topmost live dialog is found by the same downward scan
        // as getDialogFragment and passed to the flavor's factory; otherwise the factory gets
        // null. The switch dialog itself is stacked on top.
        if (newChannelDuringDialogCurrentlyVisible) {
            for (int i = dialogsCounter; i >= 0; i--) {
                BaseDialogFragment dialog = (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_FRAGMENTS + i);
                if (dialog != null && dialog.isAdded() && !dialog.isDismissed()) {
                    dialogTag = TAG_DIALOG_FRAGMENTS + i;
                    break;
                }
            }
        }
        showDialogOnTop(createSwitchChannelDialog(channelNumber, dialogTag));
    }

    /**
     * Rent and buy PIN dialogs are built the same way with the purchase PIN type; the subscribe
     * variant adds the product service and its success callback.
     */
    public void showRentPinDialog(VodItem vodItem, String productId) {
        showDialogOnTop(new PurchasePinDialog.Builder(vodItem, productId)
                .setTitle(translator.get("PURCHASE_PIN_ENTRY_SCREEN_TITLE"))
                .setReenterTitle(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_TITLE"))
                .setBlockedTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_TITLE"))
                .setBody(translator.get("PURCHASE_PIN_ENTRY_SCREEN_BODY"))
                .setReenterBody(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_BODY"))
                .setBlockedBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_BODY"))
                .setReenterHint(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_HINT"))
                .setBlockedHint(translator.get("PURCHASE_PIN_ENTRY_SCREEN_BLOCKED_HINT"))
                .setPinType(PinType.PURCHASE)
                .build());
    }

    public void showBuyPinDialog(VodItem vodItem, String productId) {
        PurchasePinDialog buyPinDialog = new PurchasePinDialog.Builder(vodItem, productId)
                .setTitle(translator.get("PURCHASE_PIN_ENTRY_SCREEN_TITLE"))
                .setReenterTitle(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_TITLE"))
                .setBlockedTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_TITLE"))
                .setBody(translator.get("PURCHASE_PIN_ENTRY_SCREEN_BODY"))
                .setReenterBody(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_BODY"))
                .setBlockedBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_BODY"))
                .setReenterHint(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_HINT"))
                .setBlockedHint(translator.get("PURCHASE_PIN_ENTRY_SCREEN_BLOCKED_HINT"))
                .setPinType(PinType.PURCHASE)
                .build();

        showDialogOnTop(buyPinDialog);
    }

    public void showSubscribePinDialog(ProductService productService, VodItem vodItem, PurchasePinDialog.OnSuccessPurchaseCallback onSuccessPurchaseCallback) {
        PurchasePinDialog subscribePinDialog = new PurchasePinDialog.Builder(vodItem, productService.getProductId())
                .setProductService(productService)
                .setOnSuccessPurchaseCallback(onSuccessPurchaseCallback)
                .setTitle(translator.get("PURCHASE_PIN_ENTRY_SCREEN_TITLE"))
                .setReenterTitle(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_TITLE"))
                .setBlockedTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_TITLE"))
                .setBody(translator.get("PURCHASE_PIN_ENTRY_SCREEN_BODY"))
                .setReenterBody(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_BODY"))
                .setBlockedBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_BODY"))
                .setReenterHint(translator.get("PURCHASE_PIN_ENTRY_SCREEN_RE_ENTER_HINT"))
                .setBlockedHint(translator.get("PURCHASE_PIN_ENTRY_SCREEN_BLOCKED_HINT"))
                .setPinType(PinType.PURCHASE)
                .build();

        showDialogOnTop(subscribePinDialog);
    }

    public void showSubscribeFailedNotification() {
        clearAllDialogs();
        showNotification(new Notification.Builder()
                .title(translator.get("ERR_RENTAL_GENERIC_TITLE"))
                .subtext(translator.get("ERR_RENTAL_GENERIC_BODY"))
                .iconId(R.drawable.ic_transaction_error)
                .timeout(NotificationTimeoutLength.LENGTH_LONG)
                .build());
    }

    /**
     * Non-blocking, so it stacks on top of any dialogs still open.
     */
    private void showPinChangedSuccessfullyNotification() {
        showNotificationDialog(translator.get("SUCCESSFUL_PIN_CHANGE"), "", R.drawable.ic_outline_info, NotificationTimeoutLength.LENGTH_MEDIUM, false);
    }

    public void showParentalControlCreatePinDialog(Consumer<String> consumer, CreatePinDialog.OnActionFailedCallback onActionFailedCallback, DialogFragment previousDialog) {
        // New access PIN entry, with wrong-format and mismatch texts; the consumer is the
        // on-success callback and the dialog dismisses itself after validation.
        CreatePinDialog createPinDialog =
                new CreatePinDialog.Builder<>()
                        .setDummyPinTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_WRONG_FORMAT_TITLE"))
                        .setDummyPinBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_WRONG_FORMAT_DESCRIPTION"))
                        .setDifferentTitle(translator.get("CHANGE_SYSTEM_PIN_SCREEN_INCORRECT_PIN_TITLE"))
                        .setDifferentBody(translator.get("CHANGE_SYSTEM_PIN_SCREEN_INCORRECT_PIN_BODY"))
                        .setOnActionFailedCallback(onActionFailedCallback)
                        .setTitle(translator.get("FTI_NEW_PIN_TITLE"))
                        .setBody(translator.get("FTI_NEW_PIN_DESCRIPTION"))
                        .setReenterTitle(translator.get("FTI_CONFIRM_PIN_TITLE"))
                        .setReenterBody(translator.get("FTI_CONFIRM_PIN_DESCRIPTION"))
                        .setBlockedTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_TITLE"))
                        .setBlockedBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_BODY"))
                        .setBlockedHint(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_HINT"))
                        .setPinType(PinType.ACCESS)
                        .setOnPinSuccessCallback(consumer)
                        .setDismissAfterValidation(true)
                        .build();

        showDialogOnTop(createPinDialog);
        // show commits asynchronously, so the listener set here is in place before the dialog
        // starts. On start the previous dialog is dismissed through a post on its view; with no
        // previous dialog or no view, nothing is dismissed.
        createPinDialog.setDialogListener(new BaseDialogFragment.DialogListener() {
            @Override
            public void onStart(BaseDialogFragment dialog) {
                Log.d(TAG, dialog + " started. Previous dialog: " + previousDialog);
                if (previousDialog != null) {
                    View v = previousDialog.getView();
                    if (v != null) {
                        v.post(previousDialog::dismiss);
                    }
                }
            }
        });
    }

    /**
     * Show the login dialog. Does nothing by default.
     *
     * @param onLoginSuccessCallback Callback with the relation between observable and the result.
     */
    public void showLoginDialog(BaseLoginDialog.OnLoginSuccessCallback onLoginSuccessCallback, StepCallback stepCallback) {
    }

    public void showParentalControlUnblockDialog(BaseContentItem item) {
        // The entered PIN is ignored; success only unlocks the item.
        showParentalControlPinDialog(pin -> parentalControlManager.unlockContent(item));
    }

    /**
     * Show parental control password dialog.
     *
     * @param pinSuccessCallback Callback executed if the user enter the code correctly.
     */
    public void showParentalControlPinDialog(Consumer<String> pinSuccessCallback) {
        showParentalControlPinDialog(pinSuccessCallback, false);
    }

    /**
     * @param pinSuccessCallback Callback executed if the user enter the code correctly.
     * @param shouldHideLockView Set to true in case of miniEpg pin to prevent having multiple lock views in the miniEpg.
     */
    public void showParentalControlPinDialog(Consumer<String> pinSuccessCallback, boolean shouldHideLockView) {
        // Access PIN dialog; shouldHideLockView is forwarded to the builder.
        FlavoredBasePinDialog parentalControlDialog =
                new PinDialog.Builder<>()
                        .setTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_TITLE"))
                        .setBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BODY"))
                        .setReenterTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_TITLE"))
                        .setReenterBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_BODY"))
                        .setReenterHint(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_HINT"))
                        .setBlockedTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_TITLE"))
                        .setBlockedBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_BODY"))
                        .setBlockedHint(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_HINT"))
                        .setPinType(PinType.ACCESS)
                        .setOnPinSuccessCallback(pinSuccessCallback)
                        .setDismissAfterValidation(true)
                        .setShouldHideLockView(shouldHideLockView)
                        .build();

        // Dummy mechanism to avoid double parental control dialog pop up.
        if (System.currentTimeMillis() > lastTimeOpenedParentalDialog + PARENTAL_DIALOG_DISPLAY_CHECK_OFFSET) {
            // Example: a dialog shown at 5000 ms blocks requests until after 6000 ms, so a call at
            // 5800 builds the dialog but drops it. The first request passes since
            // lastTimeOpenedParentalDialog starts at 0.
            showDialogOnTop(parentalControlDialog);
            lastTimeOpenedParentalDialog = System.currentTimeMillis();
        }
    }

    /**
     * Remember the last time when the parental dialog appeared in order to not open multiple times.
     */
    private long lastTimeOpenedParentalDialog = 0;

    /**
     * Execute the given runnable directly, or after the user enters the parental PIN if the rating is restricted.
     *
     * @param parentalRating The parental rating of the item.
     * @param runnable       The runnable to execute.
     */
    public void runUnlockRestrictedAction(ParentalRating parentalRating, Runnable runnable) {
        // Rating-based variant: no offline exemption, unlike the ContentItem overload, and nothing
        // is unlocked; the PIN only gates the runnable.
        if (parentalControlManager.isRestricted(parentalRating)) {
            showParentalControlPinDialog(pin -> runnable.run());
        } else {
            runnable.run();
        }
    }

    public void watchAsset(ContentItem item, Runnable runnable) {
        // Source stays empty for non-broadcast items. A broadcast whose channel is in the memory
        // cache with a TIF channel id counts as DVB; every other case, including a channel missing
        // from the cache, counts as OTT.
        String source = "";
        if (item instanceof Broadcast) {
            Broadcast broadcast = (Broadcast) item;
            TvChannel channel = Components.get(TvHandler.class).getChannelFromMemoryCache(broadcast.getChannelId());
            if (channel != null && channel.getTifChannelId() != null) {
                source = ContentSource.DVB.toString();
            } else {
                source = ContentSource.OTT.toString();
            }

        }
        watchAndUnlockContent(item, source, runnable);
    }

    /**
     * Prompts the user with PIN dialog to execute the runnable parameter, if necessary based of its parental rating.
     *
     * @param item     The content to check for restriction.
     * @param runnable The runnable to execute.
     */
    private void watchAndUnlockContent(ContentItem item, String contentSource, Runnable runnable) {
        // The PIN is skipped when running offline with channels. On the PIN path the item is
        // unlocked and the watch event logged only after a correct PIN, then the runnable runs.
        if (parentalControlManager.isRestricted(item)
                && !Components.get(FeatureControl.class).isOfflineWithChannels()) {
            showParentalControlPinDialog(pin -> {
                parentalControlManager.unlockContent(item);
                UILog.logWatchEvent(item,contentSource);
                runnable.run();
            });
        } else {
            UILog.logWatchEvent(item, contentSource);
            runnable.run();
        }
    }

    /**
     * Prompts the user with PIN dialog to execute the runnable parameter, if necessary based of its parental rating.
     *
     * @param item     The content to check for restriction.
     * @param runnable The runnable to execute.
     */
    public void runUnlockRestrictedAction(ContentItem item, Runnable runnable) {
        // Same gate as watchAndUnlockContent, without logging a watch event.
        if (parentalControlManager.isRestricted(item)
                && !Components.get(FeatureControl.class).isOfflineWithChannels()) {
            showParentalControlPinDialog(pin -> {
                parentalControlManager.unlockContent(item);
                runnable.run();
            });
        } else {
            runnable.run();
        }
    }

    public void showChangeParentalPinDialog() {
        // A failed change shows an alert and dismisses the PIN dialog; success shows a
        // non-blocking notification dialog.
        showDialogOnTop(
                new ChangePinDialog.Builder()
                        .setDummyPinTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_WRONG_FORMAT_TITLE"))
                        .setDummyPinBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_WRONG_FORMAT_DESCRIPTION"))
                        .setDifferentTitle(translator.get("CHANGE_SYSTEM_PIN_SCREEN_INCORRECT_PIN_TITLE"))
                        .setDifferentBody(translator.get("CHANGE_SYSTEM_PIN_SCREEN_INCORRECT_PIN_BODY"))
                        .setOnActionFailedCallback(this::showPinChangedFailedAlert)
                        .setTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_TITLE"))
                        .setBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BODY"))
                        .setReenterTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_TITLE"))
                        .setReenterBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_BODY"))
                        .setReenterHint(translator.get("SYSTEM_PIN_ENTRY_SCREEN_RE_ENTER_HINT"))
                        .setBlockedTitle(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_TITLE"))
                        .setBlockedBody(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_BODY"))
                        .setBlockedHint(translator.get("SYSTEM_PIN_ENTRY_SCREEN_BLOCKED_HINT"))
                        .setPinType(PinType.ACCESS)
                        .setOnPinSuccessCallback(pin -> showPinChangedSuccessfullyNotification())
                        .build());
    }

    /**
     * Flavor factory for the channel switch dialog; previousTopDialogTag is the tag found by
     * showChannelSwitchDialog, or null.
     */
    abstract protected BaseDialogFragment createSwitchChannelDialog(String channelNumber, String previousTopDialogTag);

    public void showPlayOptionsDialog(List<? extends PlayOption> playOptionList) {
        showPlayOptionsDialog(playOptionList, false);
    }

    public void showPlayOptionsDialog(List<? extends PlayOption> playOptionList, boolean buyAndWatch) {
        // Priority-gated, so a higher-priority dialog on screen keeps the options from showing.
        showDialog(PlayOptionsDialog.newInstance(playOptionList, buyAndWatch));
    }

    /**
     * Opens the system update settings fragment.
     */
    public void openSystemUpdateFragment() {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        // Currently inside the system update details.
        if (getContentFragment() instanceof SystemUpdateFragment) {
            // Reopening while the update page is on top does nothing, so no duplicate entry is
            // pushed.
            return;
        }

        // Hide all the non-blocking dialogs.
        clearAllDialogs();

        // Cancelable dialogs are dismissed before the push; showContentFragment then shows the
        // overlay.
        showContentFragment(SystemUpdateFragment.newInstance());
    }

    /**
     * Opens the parental control settings.
     */
    public void openParentalControlSettings() {
        // Parental settings and lock content screens are stacked above whatever dialog is open.
        showDialogOnTop(ParentalControlSettingsFragment.newInstance());
    }

    /**
     * Open the lock content setting screen of the parental control.
     */
    public void openLockContentSettings() {
        showDialogOnTop(LockContentFragment.newInstance());
    }

    /**
     * Displays a webview fragment with the given url.
     *
     * @param url Web View url.
     */
    public void showWebView(String url) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        WebViewFragment webViewFragment = WebViewFragment.newInstance(url);
        showContentFragment(webViewFragment);
    }

    /**
     * Opens the privacy settings.
     *
     * @param stepCallback Callback for the consent.
     */
    public void showPrivacySettingsFragment(StepCallback stepCallback) {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        BaseFragment privacySettingsFragment =
                uiComponentProvider.newPrivacySettingsScreen(stepCallback);

        showContentFragment(privacySettingsFragment);
    }

    public void showRecordingNotPlayableAlert() {
        // Non-cancelable and blocking keys, so only its OK button closes it; clearAllDialogs
        // leaves it in place, while showDialogFragment removes it.
        showDialogOnTop(new ActionBarDialog.Builder()
                .title(translator.get("ACTION_BAR_RECORDING_NOT_PLAYABLE_TITLE"))
                .description(translator.get("ACTION_BAR_RECORDING_NOT_PLAYABLE_BODY"))
                .dismissOnBtnClick(true)
                .blockKeys(true)
                .cancelable(false)
                .addButton(0, translator.get("OK_BUTTON"))
                .build());
    }

    /**
     * Add a UI fragment change listener.
     *
     * @param changeListener Listener to be notified when a fragment transaction is triggered.
     */
    public void addContentChangeListener(IContentChangeListener changeListener) {
        // Duplicates are not filtered; remove drops one occurrence per call.
        contentChangeListeners.add(changeListener);
    }

    public void removeContentChangeListener(IContentChangeListener changeListener) {
        contentChangeListeners.remove(changeListener);
    }

    private void notifyBackStackChanged(BaseFragment fragment) {
        // The for-each walks the live list, so listeners must not add or remove listeners from
        // inside a callback.
        for (IContentChangeListener listener : contentChangeListeners) {
            listener.onBackStackChanged(fragment);
        }
    }

    private void notifyContentShown(BaseFragment fragment) {
        for (IContentChangeListener listener : contentChangeListeners) {
            listener.onContentShown(fragment);
        }
    }

    private void notifyContentHide(BaseFragment fragment) {
        for (IContentChangeListener listener : contentChangeListeners) {
            listener.onContentHide(fragment);
        }
    }

    public void showEpgDatePickerDialogFragment(long start, OnDateSelectedListener listener) {
        showDialogOnTop(uiComponentProvider.newDatePickerDialogFragment(start, listener));
    }

    /**
     * Open the audio and subtitles settings dialog.
     */
    public void showAudioAndSubtitles() {
        showDialogOnTop(new AudioAndSubtitlesFragment());
    }

    public void showForgotPinDialog() {
        // HTML formatting is on for the description text.
        showDialogOnTop(new AlertDialog.Builder()
                .title(translator.get("SETTINGS_FORGOT_PIN_CODE"))
                .description(translator.get("SETTINGS_FORGOT_PIN_TEXT"))
                .addButton(0, translator.get("SETTINGS_FORGOT_PIN_OK"))
                .cancelable(true)
                .dismissOnBtnClick(true)
                .htmlFormattingEnabled(true)
                .build());
    }

    /**
     * Update the user UI language code on account services.
     *
     * @param languageCode ISO 639-1 language code.
     */
    public void updateUILanguage(String languageCode) {
        // Runs on the IO scheduler; the disposable captured in onSubscribe is the one
        // onActivityStopped disposes. The result is only logged.
        accountHandler.setUILanguage(languageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        uiLanguageDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "UI language was updated");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Could not update UI language");
                    }
                });
    }

    /**
     * Restart the startup flow, fti or normal.
     */
    public void restartStartupFlow() {
        // Completed FTI restarts the normal flow, otherwise the FTI flow; startupFlow must have
        // been set.
        startupFlow.setUpAndStartFlowByType(SystemUtils.isFtiCompleted(activity)
                ? FlowType.Normal : FlowType.Fti);
    }

    /**
     * Restart the app in offline mode so the live tv is not available.
     */
    public void restartAppOffline(boolean notAuthenticated) {
        // The player surface is hidden before the offline flow starts; notAuthenticated picks the
        // not-authenticated flow, otherwise the no-internet one.
        setPlayerVisibility(View.GONE);
        startupFlow.setUpAndStartFlowByType(notAuthenticated ? FlowType.NoAuthenticatedOffline : FlowType.NoInternetOffline);
    }

    /**
     * Start the fti onboarding process.
     */
    public void restartFti() {
        startupFlow.setUpAndStartFlowByType(FlowType.Fti);
    }

    public void showDetailPage() {
        if (activity.isInstanceStateSaved()) {
            return;
        }

        PlaybackDetailsManager.PlayerType currentPlayerType = playbackDetailsManager.getPlayerType();
        // Broadcast details for live, live replay, recording and replay, and the movie page by id
        // for VOD and trailer; missing player data only logs, and other player types open nothing.
        switch (currentPlayerType) {
            case LIVE_PLAYER:
            case LIVE_REPLAY_PLAYER:
                Broadcast livePlayerData = playbackDetailsManager.getLivePlayerData();
                if (livePlayerData == null) {
                    Log.d(TAG, "Cannot show detail page of the live event because live data is not available.");
                    return;
                }
                showBroadcastDetails(livePlayerData);
                break;
            case VOD_PLAYER:
                VodItem vodPlayerData = playbackDetailsManager.getVodPlayerData();
                if (vodPlayerData == null) {
                    Log.d(TAG, "Cannot show detail page of the vod playback because vod data is not available.");
                    return;
                }
                showVodMovieDetails(vodPlayerData.getId());
                break;
            case RECORDING_PLAYER:
                Recording recordingPlayerData = playbackDetailsManager.getRecordingPlayerData();
                if (recordingPlayerData == null) {
                    Log.d(TAG, "Cannot show detail page of the recording  because recording data is not available.");
                    return;
                }
                // A Recording goes through the broadcast path, so an episode is redirected to TV
                // series details.
                showBroadcastDetails(recordingPlayerData);
                break;
            case TRAILER_PLAYER:
                VodItem trailerPlayerData = playbackDetailsManager.getTrailerPlayerData();
                if (trailerPlayerData == null) {
                    Log.d(TAG, "Cannot show detail page of the trailer  because trailer data is not available.");
                    return;
                }
                showVodMovieDetails(trailerPlayerData.getId());
                break;
            case REPLAY_PLAYER:
                Broadcast replayPlayerData = playbackDetailsManager.getReplayPlayerData();
                if (replayPlayerData == null) {
                    Log.d(TAG, "Cannot show detail page of the replay event because replay data is not available.");
                    return;
                }
                showBroadcastDetails(replayPlayerData);
                break;
        }
    }

    /**
     * Flavor-specific screens and actions that each concrete navigator must implement.
     */
    public abstract void showFtiCompletedScreen(StepCallback stepCallback);

    public abstract void openSettings(SettingsMenuValues settingsMenuPage);

    public abstract void showClearMyListSettingsScreen();

    public abstract void showMyListInfoScreen(StepCallback stepCallback, boolean fromScan);

    public abstract void showSwitchChannelListScreen();

    public abstract void showMyListReorderingScreen(StepCallback stepCallback,
                                                    boolean editModeEnabled,
                                                    boolean fromScan);

    public abstract void showMyListSettingsScreen(String selectedItemTitle);

    public abstract void showMyListSettingsScreen();

    public abstract void showChannelLineupSettingsScreen();

    public abstract void showChannelLineupSettingsScreen(String selectedItemTitle);

    public abstract void popStartFragment();

    /**
     * Show local EPG grid.
     */
    public void showEpgGrid() {
    }

    /**
     * Show not successful fti screen.
     */
    public void showNotSuccessfulInstallationDialog() {
        // Non-cancelable, so one of its two buttons must be used: index 0 restarts the startup
        // flow, index 1 restarts offline as the no-internet case, and both then dismiss with state
        // loss allowed. Shown through showDialogFragment, so every other dialog is removed first.
        showDialogFragment(new AlertDialog.Builder()
                .title(translator.get("FTI_OFFLINE_MODE_TITLE"))
                .description(translator.get("FTI_OFFLINE_MODE_DESCRIPTION"))
                .addButton(0, translator.get("FTI_OFFLINE_MODE_RESTART_BUTTON"),
                        dialog -> {
                            restartStartupFlow();

                            dialog.dismissAllowingStateLoss();
                        })
                .addButton(1, translator.get("FTI_OFFLINE_MODE_SKIP_BUTTON"),
                        dialog -> {
                            restartAppOffline(false);

                            dialog.dismissAllowingStateLoss();
                        })
                .cancelable(false)
                .htmlFormattingEnabled(true)
                .build());
    }

    private void showPinChangedFailedAlert(DialogFragment dialog) {
        // The alert is stacked first, then the PIN dialog passed in is dismissed, leaving the
        // alert on screen.
        showDialogOnTop(new AlertDialog.Builder()
                .title(translator.get("UNSUCCESSFUL_PIN_CHANGE_TITLE"))
                .description(translator.get("UNSUCCESSFUL_PIN_CHANGE_DESCRIPTION"))
                .addButton(0, translator.get("OK_BUTTON"))
                .cancelable(true)
                .dismissOnBtnClick(true)
                .build());

        dialog.dismissAllowingStateLoss();
    }

    public void showNotificationForDeeplinkInOfflineMode() {
        // The offline mode priority keeps lower-priority dialogs from replacing this one through
        // showDialog.
        showDialog(new AlertDialog.Builder()
                        .title(translator.get("OFFLINE_MODE_DEEPLINK_ALERT_TITLE"))
                        .description(translator.get("OFFLINE_MODE_DEEPLINK_ALERT_BODY"))
                        .priority(BaseDialogFragment.OFFLINE_MODE_DIALOG_PRIORITY)
                        .cancelable(false)
                        .addButton(0, translator.get("OK_BUTTON"),
                                dialog -> dialog.dismiss())
                        .build()
        );
    }

    public void showNotificationDialog(String title,
                                       String subtext, int iconId,
                                       NotificationTimeoutLength timeout,
                                       boolean blockingDialog) {
        // blockingDialog only picks the display path: true clears every dialog and uses index 0,
        // false stacks on top; the dialog's cancelability is not set here.
        NotificationDialog notificationDialog = new NotificationDialog.Builder()
                .setTitle(title)
                .setSubtext(subtext)
                .setIconId(iconId)
                .setTimeout(timeout)
                .build();

        if (blockingDialog) {
            showDialogFragment(notificationDialog);
        } else {
            showDialogOnTop(notificationDialog);
        }
    }

    public void showInternetRestoredNotification() {
        // Non-cancelable alert at the offline-mode priority; its only button restarts the whole
        // application.
        showDialog(new AlertDialog.Builder()
                .title(translator.get("SCREEN_ALERT_CONNECTION_RESTORED_HEADER"))
                .description(translator.get("SCREEN_ALERT_CONNECTION_RESTORED_BODY"))
                .priority(BaseDialogFragment.OFFLINE_MODE_DIALOG_PRIORITY)
                .cancelable(false)
                .addButton(0, translator.get("OK_BUTTON"),
                        dialog -> SystemUtils.restartApplication(getActivity()))
                .build());
    }
}
