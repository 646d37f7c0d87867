/*
 * Shows the channel logo, channel number and current program title as an overlay while the user
 * zaps, then tunes to the chosen channel when the zap animation ends. On attach it loads the
 * zapping info list and registers a playback callback, and both keep currentChannelPosition on the
 * channel that is playing, except while a zap animation runs. Channel up and down keys move that
 * position through the list, sampled so that a held key does not zap on every repeat. Each zap
 * cancels the previous animation and starts a fade-in and fade-out set, which binds the info when
 * it starts and tunes when it finishes. Detach cancels the animation, the list load and the
 * callback, so attach and detach must come in pairs.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.tv.model.ZappingInfo;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.RestartMode;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackEvent;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.AnimatorListenerAdapter;
import tv.caldelio.threeready.ui.generic.utils.AnimatorUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * View responsible for showing channel specific information during zapping
 */
public class ZappingInfoView extends RelativeLayout {
    private static final String TAG = LogTag.makeTag(ZappingInfoView.class);

    /**
     * These services are looked up once per instance, when the view is constructed, and are kept
     * for the life of the view.
     */
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    private final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    private final Navigator navigator = Components.get(Navigator.class);
    private final Translator translator = Components.get(Translator.class);
    @BindView(R.id.player_channel_logo)
    protected FrameLayout logoView;
    @BindView(R.id.player_animation_overlay)
    protected View overlayView;
    @BindView(R.id.player_channel_number)
    protected FontTextView channelNumber;
    @BindView(R.id.player_channel_logo_image)
    protected ImageView logoViewImage;
    @BindView(R.id.player_channel_logo_text)
    protected TextView logoViewText;
    /**
     * Starts empty so that key handling and position lookups work before the load completes; the
     * shown code only replaces the whole list and never changes it in place.
     */
    private List<ZappingInfo> zappingInfoList = new ArrayList<>();
    @BindView(R.id.player_program_title)
    protected FontTextView programTitleView;
    private Disposable zappingInfoDisposable;
    /**
     * Index into zappingInfoList of the channel the overlay refers to. It can be -1 when the next
     * or previous search finds no other entry, and then getCurrentZappingInfo returns null and the
     * zap is dropped.
     */
    private int currentChannelPosition;
    private AnimatorSet zapAnimator;
    /**
     * Wall-clock milliseconds of the first key-down in the current press; 0 means no press is in
     * progress, and onKeyUp resets it.
     */
    private long firstEventPressedTime;
    /**
     * Time the last channel key was acted on. It is 0 after key-up, so the first press of a new
     * gesture always passes the sampling check.
     */
    private long lastProcessedEventTime;
    /**
     * Id returned by registerCallback, needed to unregister the same callback on detach.
     */
    private int playbackCallbackId;
    /**
     * Only StartCommand results matter here: a success and a failure both resync the position to
     * whatever channel the manager now reports. Other commands and playback events are ignored.
     */
    final IPlaybackCallback playbackCallback = new IPlaybackCallback() {
        @Override
        public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
            if (!(command instanceof StartCommand)) {
                return;
            }

            onPlaybackChanged();
        }

        @Override
        public void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason reason, Throwable throwable) {
            if (!(command instanceof StartCommand)) {
                return;
            }

            onPlaybackChanged();
        }

        /**
         * Handles the play command of the playback details manager.
         */
        private void onPlaybackChanged() {
            syncCurrentChannelPosition();
        }

        @Override
        public void onPlaybackEvent(PlaybackEvent event, PlaybackDetails details, Throwable throwable) {
        }
    };
    /**
     * Used both as the minimum gap between processed key repeats and as the hold time after which
     * isLongPress reports true.
     */
    private final long longPressSampleRate = getResources().getInteger(R.integer.channel_switch_long_press_sample_rate);
    private final long zapAnimationDuration = getResources().getInteger(R.integer.channel_switch_animation_duration);
    private final long zapAnimationFadeOutDelay = getResources().getInteger(R.integer.channel_switch_fade_out_animation_delay);
    /**
     * Assigned in the constructor after binding, because it needs the bound logo image and text
     * views.
     */
    private final ChannelLogoTarget channelLogoTarget;

    public ZappingInfoView(Context context) {
        this(context, null);
    }

    public ZappingInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZappingInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ZappingInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Inflates the layout into this view and binds the annotated fields. This must run before
        // any field access, including the ChannelLogoTarget creation below.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.channel_switch_info, this, true));

        channelLogoTarget = new ChannelLogoTarget(logoViewImage, logoViewText);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh list is loaded on every attach; loadZappingInfoList first disposes any earlier
        // subscription.
        loadZappingInfoList();
        playbackCallbackId = playbackDetailsManager.registerCallback(playbackCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnimatorUtils.cancelAnimators(zapAnimator);
        Glide.with(this).clear(logoView);
        RxUtils.disposeSilently(zappingInfoDisposable);
        // Uses the id saved in onAttachedToWindow, so the callback stops resyncing the position
        // once the view is gone.
        playbackDetailsManager.unregisterCallback(playbackCallbackId);
    }

    /**
     * Loads the zapping info list of the channels.
     */
    private void loadZappingInfoList() {
        // Disposing first keeps an older load from overwriting the list after a newer one.
        RxUtils.disposeSilently(zappingInfoDisposable);
        Components.get(TvHandler.class).getZappingInfoList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ZappingInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that detach or a later reload can cancel this subscription.
                        zappingInfoDisposable = d;
                    }

                    @Override
                    public void onNext(List<ZappingInfo> zappingInfoList) {
                        // Every emission replaces the list, and onNext runs on the main thread, so
                        // it cannot race the key handlers.
                        ZappingInfoView.this.zappingInfoList = zappingInfoList;
                        // Make sure the correct channel is shown.
                        syncCurrentChannelPosition();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the previous list stays in place; if it is still empty, the key
                        // handlers pass every key through untouched.
                        Log.d(TAG, "Could not load programs.", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Zap to next channel.
     */
    public void zapToNextChannel() {
        // Passes false for numerical input, so the finished animation tunes only when the stream
        // is on top and the channel is entitled.
        zapToPosition(PlaybackEventAction.CH_UP, getNextChannelPosition(), false);
    }

    /**
     * Zap to previous channel
     */
    public void zapToPreviousChannel() {
        zapToPosition(PlaybackEventAction.CH_DOWN, getPreviousChannelPosition(), false);
    }

    /**
     * Zap to channel by channel id
     *
     * @param action                 The playback action which triggered the change.
     * @param channelId              The id of the channel which need to zap to.
     * @param tuneFromNumericalInput If a new player should be opened after the zapping is finished.
     */
    public void zapToChannel(PlaybackEventAction action, String channelId, boolean tuneFromNumericalInput) {
        // An id not in the list maps to position 0, so the zap goes to the first channel rather
        // than being dropped.
        zapToPosition(action, getPositionForChannel(channelId), tuneFromNumericalInput);
    }

    /**
     * Zap to a position in the current zappingInfoList.
     *
     * @param action                 The playback action which triggered the change.
     * @param position               Position where need to zap
     * @param tuneFromNumericalInput If a new player should be opened after the zapping is finished.
     */
    private void zapToPosition(PlaybackEventAction action, int position, boolean tuneFromNumericalInput) {
        // The position is stored before it is validated. An invalid position stays until the next
        // valid zap or resync, and any zap made meanwhile does nothing.
        currentChannelPosition = position;

        ZappingInfo zappingInfo = getCurrentZappingInfo();
        if (zappingInfo == null) {
            return;
        }

        // Stop any currently running animation.
        AnimatorUtils.cancelAnimators(zapAnimator);

        // Besides building the set, getPressAnimation forces this view visible and hides the title
        // during a long press.
        zapAnimator = getPressAnimation();
        zapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator, boolean inverted) {
                // The info captured at call time is bound only when the animation actually starts,
                // so the content switches together with the fade-in.
                bindZappingInfo(zappingInfo);
            }
        });

        Log.d(TAG, "Start zap animation for channel " + zappingInfo.getChannel().getId());
        zapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationFinished(Animator animator) {
                // Tune to channel if in stream mode and the channel is entitled, or if
                // the change is initiated by a numerical input.
                boolean tuneToChannel = (navigator.isStreamDisplayedOnTop()
                        && zappingInfo.getChannel().isEntitled())
                        || tuneFromNumericalInput;
                // For example, with the stream on top and an entitled channel the flag is true;
                // with the stream covered and no numerical input it is false, and playback still
                // starts, but the navigation does not change.
                tuneToChannel(action, zappingInfo.getChannel(), tuneToChannel);
            }
        });

        zapAnimator.start();
    }

    /**
     * Walks forward with wraparound and skips null entries. With size 5 and current 4, it checks
     * (4+1)%5 = 0 first. With one entry, or no other non-null entry, it returns -1.
     */
    private int getNextChannelPosition() {
        for (int nextPosition = 1; nextPosition < zappingInfoList.size(); nextPosition++) {
            int nextChannelPos = (currentChannelPosition + nextPosition) % zappingInfoList.size();
            if (zappingInfoList.get(nextChannelPos) != null) {
                return nextChannelPos;
            }
        }

        return -1;
    }

    /**
     * Walks backward with wraparound. With size 5 and current 0, it tries 0-1 = -1, which becomes
     * 4. A single-entry list returns -1.
     */
    private int getPreviousChannelPosition() {
        for (int prevPosition = 1; prevPosition < zappingInfoList.size(); prevPosition++) {
            int prevChannelPos = (currentChannelPosition - prevPosition);
            if (prevChannelPos < 0) {
                prevChannelPos += zappingInfoList.size();
            }
            if (zappingInfoList.get(prevChannelPos) != null) {
                return prevChannelPos;
            }
        }

        return -1;
    }


    /**
     * Find the position of the given channel, or 0 if it's not in the list.
     */
    private int getPositionForChannel(String channelId) {
        // Matching ignores case and stops at the first hit. An empty list or an unmatched id,
        // including null, gives 0.
        int position = 0;
        if (zappingInfoList.size() < 1) {
            // No channel available yet.
            return position;
        }
        for (int i = 0; i < zappingInfoList.size(); i++) {
            if (zappingInfoList.get(i).getChannel().getId().equalsIgnoreCase(channelId)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * The current zapping info which is displayed at this moment.
     */
    private ZappingInfo getCurrentZappingInfo() {
        // Guards against a -1 from the neighbour searches and against an index left over from a
        // longer list.
        if (zappingInfoList == null
                || zappingInfoList.isEmpty()
                || currentChannelPosition < 0
                || currentChannelPosition >= zappingInfoList.size()) {
            return null;
        }
        return zappingInfoList.get(currentChannelPosition);
    }

    /**
     * Build an animator list which is used by the overlay view to make in/out fade.
     *
     * @param fadeIn True if needs to fade in all elements otherwise false.
     * @return The list of all animators used for fade.
     */
    private List<ObjectAnimator> getFadeAnimatorList(boolean fadeIn) {
        List<ObjectAnimator> animators = new ArrayList<>();

        // Set initial values.
        float startEnd;
        float endValue;
        float startEndPlayer;
        float endValuePlayer;
        // Fade-in fades from transparent to opaque and makes every element visible first, which
        // undoes the GONE set by skipZapAnimator. Fade-out goes from opaque to transparent.
        if (fadeIn) {
            startEnd = 0.0f;
            endValue = 1.0f;
            startEndPlayer = 0.0f;
            endValuePlayer = 1.0f;

            logoView.setVisibility(View.VISIBLE);
            programTitleView.setVisibility(View.VISIBLE);
            channelNumber.setVisibility(View.VISIBLE);
            overlayView.setVisibility(View.VISIBLE);

        } else {
            startEnd = 1.0f;
            endValue = 0.0f;
            startEndPlayer = 1.0f;
            endValuePlayer = 0.0f;
        }

        // During a long press, or while a zap animation is still running, the overlay animates
        // from 1 to 1, so it stays opaque instead of flashing between zaps.
        if (isLongPress() || AnimatorUtils.isRunning(zapAnimator)) {
            // Always keep the overlay visible
            startEndPlayer = 1.0f;
            endValuePlayer = 1.0f;
        }

        ObjectAnimator channelLogo = ObjectAnimator.ofFloat(logoView, View.ALPHA, startEnd, endValue);
        animators.add(channelLogo);
        ObjectAnimator channelProgram = ObjectAnimator.ofFloat(programTitleView, View.ALPHA, startEnd, endValue);
        animators.add(channelProgram);
        ObjectAnimator channelNumber = ObjectAnimator.ofFloat(this.channelNumber, View.ALPHA, startEnd, endValue);
        animators.add(channelNumber);

        // The overlay gets an animator only on fade-in. The fade-out set never touches it, so the
        // overlay keeps whatever alpha the fade-in left.
        if (fadeIn) {
            ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(overlayView, View.ALPHA, startEndPlayer, endValuePlayer);
            animators.add(overlayAnimator);
        }
        return animators;
    }

    /**
     * Build the fade animation of the overlay view.
     * It starts after the duration of the zapping animation.
     */
    public AnimatorSet getOverlayFadeAnimation() {
        // The overlay animator runs from 0 to 0 after a delay of zapAnimationDuration, so when it
        // starts it simply sets the overlay transparent. The set's duration applies to that child.
        AnimatorSet animatorSet = new AnimatorSet();
        for (ObjectAnimator objectAnimator : getFadeAnimatorList()) {
            objectAnimator.setStartDelay(zapAnimationDuration);
            animatorSet.play(objectAnimator);
        }
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(zapAnimationDuration);
        return animatorSet;
    }

    private List<ObjectAnimator> getFadeAnimatorList() {
        List<ObjectAnimator> animators = new ArrayList<>();
        // Start and end values are both 0, so this animator only sets alpha to 0 and does not
        // fade.
        ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(overlayView, View.ALPHA, 0.0f, 0.0f);
        animators.add(overlayAnimator);
        return animators;
    }

    /**
     * Gets the animable properties while pressing up or down.
     *
     * @return The animation set with the properties which need to be animated.
     */
    private AnimatorSet getPressAnimation() {
        // Fade in.
        List<ObjectAnimator> fadeAnimatorList = getFadeAnimatorList(true);
        // All fade-in animators play together, so the logo, the title, the number and possibly the
        // overlay appear at once.
        List<Animator> inAnimations = new ArrayList<>(fadeAnimatorList);
        AnimatorSet in = new AnimatorSet();
        in.playTogether(inAnimations);

        // Fade out with delay.
        AnimatorSet out = new AnimatorSet();
        List<ObjectAnimator> outAnimations = getFadeAnimatorList(false);
        for (ObjectAnimator objectAnimator : outAnimations) {
            // Each fade-out animator waits zapAnimationFadeOutDelay before starting. This is how
            // long the info stays readable after the fade-in.
            objectAnimator.setStartDelay(zapAnimationFadeOutDelay);
            out.play(objectAnimator);
        }

        // Play both animations.
        AnimatorSet zapAnimation = new AnimatorSet();
        // Fade-out starts only after fade-in ends. With each child taking zapAnimationDuration,
        // the whole zap lasts about twice that duration plus the fade-out delay.
        zapAnimation.playSequentially(in, out);
        zapAnimation.setInterpolator(new DecelerateInterpolator());
        zapAnimation.setDuration(zapAnimationDuration);

        // Make sure the view is visible.
        setVisibility(VISIBLE);
        // While the key is held, only the logo and number are shown, so rapid zapping does not
        // flash program titles.
        programTitleView.setVisibility(isLongPress()? GONE: VISIBLE);

        return zapAnimation;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until the list loads, channel keys fall through to the default handling and are not
        // sampled.
        if (zappingInfoList == null || zappingInfoList.isEmpty()) {
            return super.onKeyDown(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_CHANNEL_UP:
                // Only the first key-down of a press records the start time, which isLongPress
                // measures against.
                if (firstEventPressedTime == 0) {
                    firstEventPressedTime = System.currentTimeMillis();
                }

                // For example, with a rate of 200, a last processed time of 1000 and a repeat at
                // 1150, the repeat is skipped; a repeat at 1250 zaps. The result of super is
                // returned either way, so the key is not consumed here.
                if (System.currentTimeMillis() - lastProcessedEventTime > longPressSampleRate) {
                    zapToNextChannel();
                    lastProcessedEventTime = System.currentTimeMillis();
                }
                return super.onKeyDown(keyCode, event);

            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                if (firstEventPressedTime == 0) {
                    firstEventPressedTime = System.currentTimeMillis();
                }

                if (System.currentTimeMillis() - lastProcessedEventTime > longPressSampleRate) {
                    zapToPreviousChannel();
                    lastProcessedEventTime = System.currentTimeMillis();
                }
                return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (zappingInfoList == null || zappingInfoList.isEmpty()) {
            return super.onKeyUp(keyCode, event);
        }

        // Any key-up, not only a channel key, ends the press. Then the next press zaps at once and
        // long-press timing starts again.
        firstEventPressedTime = 0;
        lastProcessedEventTime = 0;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * True if the current key action is a long press gesture.
     */
    private boolean isLongPress() {
        // For example, with a rate of 200 and a first press at 1000, at time 1300 we get 1300-200
        // = 1100 > 1000, which is a long press; at 1150 it is not.
        return firstEventPressedTime > 0 && System.currentTimeMillis() - longPressSampleRate > firstEventPressedTime;
    }

    /**
     * Load ui components with data from zapping info.
     */
    private void bindZappingInfo(ZappingInfo zappingInfo) {
        // Resets to image mode and clears any pending logo request, so a late result for the
        // previous channel cannot land on this one.
        logoViewText.setVisibility(GONE);
        logoViewImage.setVisibility(VISIBLE);

        Glide.with(this).clear(channelLogoTarget);

        if (zappingInfo == null) {
            return;
        }

        // The name is set in advance as the fallback that ChannelLogoTarget shows when the logo
        // fails to load.
        logoViewText.setText(zappingInfo.getChannel().getName());
        Glide.with(this)
                .load(new TvChannelReference(zappingInfo.getChannel().getId()))
                .dontAnimate()
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.EXTRA_LARGE_CHANNEL_LOGO)
                .into(channelLogoTarget);

        if (zappingInfo.getBroadcast() == null) {
            programTitleView.setText("");
        } else {
            // When parental control blocks the broadcast, the title is replaced by a translated
            // placeholder.
            if (parentalControlManager.isBlocked(zappingInfo.getBroadcast())) {
                programTitleView.setText(translator.get("CARDS_TITLE_CONTENT_LOCKED"));
            } else {
                programTitleView.setText(zappingInfo.getBroadcast().getTitle());
            }
        }

        if (zappingInfo.getChannel() == null) {
            channelNumber.setText("");
        } else {
            channelNumber.setText(String.valueOf(zappingInfo.getChannel().getActiveChannelNumber()));
        }
    }

    /**
     * Perform the tuning to new channel.
     * Radio channels are started in the radio player,
     * app and tv channels are started as live channels.
     */
    private void tuneToChannel(PlaybackEventAction action, TvChannel channel, boolean tuneToChannel) {
        Log.d(TAG, "Finish up zapping with tuning to channel.");
        // App channels and other non-radio channels go through startChannel. Radio always starts
        // in the radio player, whatever the flag, and opens that player only when the content
        // overlay is up.
        if (ChannelType.APP.equals(channel.getType())) {
            startChannel(action, channel, tuneToChannel, true);
        } else if (ChannelType.RADIO.equals(channel.getType())) {
            Log.d(TAG, "Tuning to radio channel: " + channel.getName());
            playbackDetailsManager.startRadio(channel, RestartMode.LiveChannel);
            if (navigator.isContentOverlayDisplayed()) {
                navigator.showRadioPlayer(channel.getId());
            }
        } else {
            startChannel(action, channel, tuneToChannel, false);
        }
    }

    /**
     * Start the channel from given action and update the navigation.
     *
     * @param action           The playback action which triggered the change.
     * @param channel          TvChannel which need to be tuned to
     * @param shouldTuneToTV   True if the content overlay should be left for the player after tuning.
     * @param isNonTvChannel   True for app channels, which hide the content overlay instead of opening the live player.
     */
    private void startChannel(PlaybackEventAction action, TvChannel channel, boolean shouldTuneToTV, boolean isNonTvChannel) {
        Log.d(TAG, "Tuning to channel: " + channel.getName());
        // Playback always starts. The navigation changes only when the content overlay is shown
        // and tuning was requested; otherwise any player fragment just stops its zapping
        // animation.
        playbackDetailsManager.startChannel(action, channel, RestartMode.LiveChannel);
        if (navigator.isContentOverlayDisplayed() && shouldTuneToTV) {
            if (isNonTvChannel) {
                navigator.hideContentOverlay();
            } else {
                navigator.showLivePlayer(channel.getId());
            }
        } else if (navigator.getPlayerFragment() != null) {
            navigator.getPlayerFragment().hideZappingAnimation();
        }
    }

    /**
     * @return true if the zap overlay animation is still running
     */
    public boolean isZapAnimatorRunning() {
        // Returns false before the first zap, while zapAnimator is still null.
        return zapAnimator != null && zapAnimator.isRunning();
    }

    /**
     * Stop the zap animation immediately.
     * Tune to the current channel.
     */
    public void skipZapAnimator(PlaybackEventAction action) {
        // Stop any running animations and hide all views.
        AnimatorUtils.cancelAnimators(zapAnimator);
        // The views are hidden with GONE, and the next fade-in makes them visible again.
        logoView.setVisibility(GONE);
        programTitleView.setVisibility(GONE);
        channelNumber.setVisibility(GONE);
        overlayView.setVisibility(GONE);

        ZappingInfo currentZappingInfo = getCurrentZappingInfo();
        if (currentZappingInfo == null) {
            return;
        }

        // Tune to the channel without opening the player.
        tuneToChannel(action, currentZappingInfo.getChannel(), false);
    }

    /**
     * Make sure the currently played channel is set as the current channel.
     */
    private void syncCurrentChannelPosition() {
        // Skipped while a zap animation runs, so a playback change does not move the position away
        // from where the user is zapping. The next StartCommand result or list load resyncs it.
        if (!AnimatorUtils.isRunning(zapAnimator)) {
            currentChannelPosition = getPositionForChannel(playbackDetailsManager.getChannelId());
        }
    }

    /**
     * Custom channel logo target which handles the logo failures.
     */
    private static final class ChannelLogoTarget extends DrawableImageViewTarget {
        /**
         * Holds both views so a load result can switch between the logo image and the channel-name
         * text. Being static, it keeps no reference to the outer view.
         */
        private final ImageView logoViewImage;
        private final TextView logoViewText;

        public ChannelLogoTarget(ImageView logoViewImage, TextView logoViewText) {
            super(logoViewImage);
            this.logoViewImage = logoViewImage;
            this.logoViewText = logoViewText;
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // Calling super first lets the base target apply the error drawable before the image
            // is hidden.
            super.onLoadFailed(errorDrawable);

            // Show the fallback text if loading the logo failed.
            logoViewText.setVisibility(VISIBLE);
            logoViewImage.setVisibility(GONE);
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            // Calling super first sets the drawable on the image view, then the visibility switch
            // reveals it.
            super.onResourceReady(resource, transition);

            // Show the logo upon successful loading.
            logoViewImage.setVisibility(VISIBLE);
            logoViewText.setVisibility(GONE);
        }
    }
}
