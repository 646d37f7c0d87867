/*
 * Shows a black overlay with a lock icon, title and hint over the player when the started content
 * is parental-restricted, and hides it when that restriction no longer applies. On attach it
 * registers with the playback details manager, the parental control manager and the navigator, and
 * it unregisters from all three on detach, so callbacks arrive only while the view is in a window.
 * Start-command results, player data updates and rating changes all go through
 * updateParentalControlRestriction, which either locks and force-stops live playback or records
 * the item as playing and hides the lock. Every visibility change is run on the main thread.
 */
package tv.caldelio.threeready.ui.pc.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.utils.BroadcastUtils;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsItem;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.PlayerErrors;
import tv.caldelio.threeready.player.commands.ForceStopCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.fragment.BasePlayerFragment;
import tv.caldelio.threeready.ui.generic.navigation.FlavoredNavigator;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * View to handle the parental control restrictions.
 * We'll show a lock view if the playback is blocked.
 */
public class PlaybackLockView extends RelativeLayout implements ParentalControlManager.ParentalControlListener {
    private static final String TAG = LogTag.makeTag(PlaybackLockView.class);

    @BindView(R.id.playback_lock_hint)
    protected TextView hintView;

    @BindView(R.id.playback_lock_icon)
    protected ImageView lockIconView;

    @BindView(R.id.playback_lock_title)
    protected TextView titleView;

    @BindView(R.id.playback_lock_container)
    protected LinearLayout lockContainer;

    /**
     * Field initialisers run before the constructor body, so these dependencies are resolved from
     * the component registry before the layout is inflated.
     */
    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    private final Navigator navigator = Components.get(Navigator.class);
    private final Translator translator = Components.get(Translator.class);
    private final TvHandler tvHandler = Components.get(TvHandler.class);

    /**
     * Optional, may stay null; it is called from inside the main-thread runnables of showLock and
     * hideLock.
     */
    private LockViewListener listener;

    /**
     * Id returned by registerCallback on attach; it must be passed back to unregisterCallback on
     * detach, so it only means something while the view is attached.
     */
    private int playerCallbackId;

    public PlaybackLockView(Context context) {
        this(context, null);
    }

    public PlaybackLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PlaybackLockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setBackgroundColor(Color.BLACK);
        // Attaching to this view makes the lock layout its child, so setVisibility on this view
        // hides the container together with the black background.
        LayoutInflater.from(context).inflate(R.layout.playback_lock, this, true);
    }

    public void setListener(LockViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Texts are looked up again on each attach, from translation keys.
        titleView.setText(translator.get("CARDS_TITLE_CONTENT_LOCKED"));
        hintView.setText(translator.get("CONTENT_LOCKED_PLAYER_HINT_TEXT"));

        playerCallbackId = playbackDetailsManager.registerCallback(playerCallback);

        parentalControlManager.addListener(this);

        navigator.addContentChangeListener(contentChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Each unregister mirrors a registration in onAttachedToWindow, so callbacks stop reaching
        // a detached view.
        playbackDetailsManager.unregisterCallback(playerCallbackId);

        parentalControlManager.removeListener(this);

        navigator.removeContentChangeListener(contentChangeListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the four view fields that onAttachedToWindow, showLock, showContent and the
        // content listener dereference.
        ButterKnife.bind(this);
    }

    private void updateParentalControlRestriction() {
        // The check always uses whatever details were last started, not the details passed to the
        // callback that triggered it.
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(playbackDetailsManager.getStartedDetails().get());

        if (parentalControlManager.isRestricted(contentItem)) {
            Log.all(TAG, "updateParentalControlRestriction#Content is restricted");

            // Restricted content that is not live is left playing and unlocked here; only live
            // playback is stopped.
            if (playbackDetailsManager.isLive()) {
                Log.all(TAG, "updateParentalControlRestriction#Content is live");
                // Clear the currently restricted item.
                parentalControlManager.setCurrentlyPlaying(null);

                // In offline-with-channels mode no lock is drawn; instead a
                // ParentalControlledAsset event, carrying an exception built from
                // PARENTAL_CONTROLLED_ASSET, is fed to the manager against its exclusive details.
                if (Components.get(FeatureControl.class).isOfflineWithChannels()) {
                    // In offline mode with channels, report the asset as parental controlled.
                    Log.all(TAG, "updateParentalControlRestriction#Content is offline with channels");
                    playbackDetailsManager.onPlaybackEvent(PlaybackEvent.ParentalControlledAsset, playbackDetailsManager.getExclusiveDetails(), new PlaybackException(PlaybackException.Reason.createFromErrorReason(PlayerErrors.PARENTAL_CONTROLLED_ASSET)));
                } else {
                    // Show the lock view.
                    Log.all(TAG, "updateParentalControlRestriction#Showing lock");
                    showLock();
                }

                Log.all(TAG, "Offering StopCommand content restricted playbackDetailsManager.forceStop()");
                // Both branches end in a force stop; when the ForceStopCommand succeeds,
                // onCommandSuccess clears the currently playing item again.
                playbackDetailsManager.forceStop();
            }
        } else {
            // This is the counterpart of setting null for restricted live content: only
            // unrestricted items are recorded as playing.
            parentalControlManager.setCurrentlyPlaying(contentItem);

            // The visibility check keeps repeated updates from firing onLockViewHidden each time.
            if (getVisibility() == VISIBLE) {
                Log.all(TAG, "updateParentalControlRestriction#Hide lock");
                hideLock();
            }
        }
    }

    @Override
    public void onParentalRatingChanged(ParentalRating rating) {
        Log.all(TAG, "onParentalRatingChanged#updateParentalControlRestriction");
        updateParentalControlRestriction();
    }

    @Override
    public void onContentUnlocked(BaseContentItem item) {
        ContentItem contentItem = PlaybackDetailsItem.getContentItem(playbackDetailsManager.getStartedDetails().get());
        // Only an unlock of the started item hides the lock; a null item or another item's id
        // leaves it as it is. The playing item is not updated here.
        if (item != null && item.equalsById(contentItem)) {
            if (getVisibility() == VISIBLE) {
                hideLock();
            }
        }
    }

    public void showLock() {
        runOnUiThread(() -> {
            // Both the inner container and the view itself are made visible, since hideContent may
            // have hidden the container on its own.
            lockContainer.setVisibility(VISIBLE);
            setVisibility(VISIBLE);

            if (listener != null) {
                listener.onLockViewShown();
            }
        });
    }

    public void hideLock() {
        runOnUiThread(() -> {
            // INVISIBLE keeps the view's layout space. The container's visibility is left as it
            // was, and showLock restores it.
            setVisibility(INVISIBLE);

            if (listener != null) {
                listener.onLockViewHidden();
            }
        });
    }

    public void showContent() {
        // Only the inner container changes, so the black background stays whatever the view's own
        // visibility is.
        runOnUiThread(() -> lockContainer.setVisibility(VISIBLE));
    }

    public void hideContent() {
        runOnUiThread(() -> lockContainer.setVisibility(INVISIBLE));
    }

    // Runs directly on the main thread, otherwise posts to the view's queue.
    private void runOnUiThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            // When posted, the change and any listener call happen later, so a caller on another
            // thread still sees the old visibility right after the call.
            post(runnable);
        }
    }

    public interface LockViewListener {
        void onLockViewShown();

        void onLockViewHidden();
    }

    /**
     * Changes only the hint's visibility. The hint is hidden when a player fragment is shown, or
     * comes back on the back stack while the content overlay is displayed. It shows again whenever
     * content hides.
     */
    private final FlavoredNavigator.IContentChangeListener contentChangeListener = new FlavoredNavigator.IContentChangeListener() {
        @Override
        public void onBackStackChanged(BaseFragment fragment) {
            if (fragment instanceof BasePlayerFragment && navigator.isContentOverlayDisplayed()) {
                hintView.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onContentShown(BaseFragment fragment) {
            if (fragment instanceof BasePlayerFragment) {
                hintView.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onContentHide(BaseFragment fragment) {
            hintView.setVisibility(VISIBLE);
        }
    };

    private final IPlaybackDetailsCallback playerCallback = new IPlaybackDetailsCallback() {
        @Override
        public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable e) {
            // The interface's default handling runs first, before this view reacts.
            IPlaybackDetailsCallback.super.onPlaybackEvent(event, details, e);

            Log.all(TAG, "onPlaybackEvent PlaybackLockView(event[" + event + "]) ; Details:" + details, Log.Level.Verbose);

            // Computed once per event, because both the tuning branch and the offline check below
            // read it.
            boolean nowBroadcastRestricted = BroadcastUtils.isNowBroadcastRestricted(getContext());
            if (event == PlaybackEvent.TuningToChannel) {
                // When the now broadcast is restricted, the lock is not hidden here. Instead, once
                // startup is finished and the stream is on top, the content overlay is hidden so
                // the lock stays in view.
                if (!nowBroadcastRestricted) {
                    Log.all(TAG, "onPlaybackEvent#TuningToChannel#hide");
                    hideLock();
                } else if (navigator.isStartupFinished() && navigator.isStreamDisplayedOnTop()) {
                    Log.all(TAG, "onPlaybackEvent#TuningToChannel#hideContentOverlay");
                    navigator.hideContentOverlay();
                }

                // The empty-cache check runs on every channel tune, whether or not the broadcast
                // is restricted.
                if (tvHandler.isNowBroadcastMapEmpty()) {
                    Log.all(TAG, "Re-initializing NOW Broadcast cache");
                    tvHandler.reInitNowBroadcastCache();
                }
            } else if (event == PlaybackEvent.TuningToCatchup) {
                Log.all(TAG, "onPlaybackEvent#TuningToCatchup#hide");
                // Catch-up tuning always hides the lock, without checking restriction; a later
                // start result re-evaluates it.
                hideLock();
            }

            // In offline-with-channels mode a restricted channel tune hides the lock and reports
            // ParentalControlledAsset to the manager instead. This matches the offline branch of
            // updateParentalControlRestriction.
            if (event == PlaybackEvent.TuningToChannel && Components.get(FeatureControl.class).isOfflineWithChannels()) {
                if (nowBroadcastRestricted) {
                    Log.all(TAG, "onPlaybackEvent#TuningToChannel#offlineMode#hide");
                    hideLock();
                    playbackDetailsManager.onPlaybackEvent(PlaybackEvent.ParentalControlledAsset, playbackDetailsManager.getExclusiveDetails(), new PlaybackException(PlaybackException.Reason.createFromErrorReason(PlayerErrors.PARENTAL_CONTROLLED_ASSET)));
                }
            }
        }

        @Override
        public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
            if (command instanceof ForceStopCommand) {
                // Clear the currently restricted content.
                parentalControlManager.setCurrentlyPlaying(null);
            } else if (command instanceof StartCommand) {
                Log.all(TAG, "onCommandSuccess: + " + command + "#updateParentalControlRestriction");
                updateParentalControlRestriction();
            }
        }

        @Override
        public void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason reason, Throwable throwable) {
            // A cancelled command triggers no re-check, so a start that is replaced by another one
            // does not re-evaluate against stale details.
            if (reason == FailureReason.Cancelled) {
                Log.d(TAG, "onCommandFailure with reason Cancelled. Ignore command failure.");
                return;
            }

            // Failed starts are re-checked like successful ones, so the lock matches whatever
            // details remain started after the failure.
            if (command instanceof StartCommand) {
                Log.all(TAG, "onCommandFailure: + " + command + "#updateParentalControlRestriction");
                updateParentalControlRestriction();
            }
        }

        @Override
        public void onPlayerDataUpdate() {
            // While the lock is showing and a start is still running, the re-check is skipped.
            // That start's success or failure callback re-evaluates once the command finishes,
            // unless it was cancelled.
            if (getVisibility() == VISIBLE
                    && playbackDetailsManager.isCommandStarting(StartCommand.class)) {
                return;
            }

            Log.all(TAG, "onPlayerDataUpdate#updateParentalControlRestriction");
            updateParentalControlRestriction();
        }
    };
}
