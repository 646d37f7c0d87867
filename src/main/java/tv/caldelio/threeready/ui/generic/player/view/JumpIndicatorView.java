/*
 * Shows a pending seek amount while the left or right key is held, and applies that amount once
 * the presses stop. Key-down events go into an RxJava stream that is sampled at an interval taken
 * from PlaybackSettings. Each sampled event adds a skip step to mJumpMillis and refreshes the
 * labels. A delayed runnable fires half a second after the last refresh, hides the labels and
 * hands the total to PlaybackDetailsManager. Key-up handles only the live cases where seeking is
 * refused, by showing the live notification. Both key handlers swallow all input while an app
 * channel plays.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.PlaybackSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.tv.view.SeekDirection;

public class JumpIndicatorView extends RelativeLayout {

    static final String TAG = LogTag.makeTag(JumpIndicatorView.class);

    /**
     * 1000 ms / 2 = 500 ms. This is how long the labels stay after the last update before the jump
     * is applied.
     */
    private static final long JUMP_INDICATOR_SHOW_TIMEOUT = TimeUnit.SECONDS.toMillis(1) / 2;
    /**
     * Gap between each label and its arrow icon; init converts it to pixels.
     */
    private static final int COMPOUND_ICON_PADDING_DP = 9;

    private final Translator mTranslator = Components.get(Translator.class);
    private final PlaybackDetailsManager playbackManager = Components.get(PlaybackDetailsManager.class);
    private final Navigator navigator = Components.get(Navigator.class);

    @BindView(R.id.jump_back_text)
    protected TextView jumpBackText;

    @BindView(R.id.jump_forward_text)
    protected TextView jumpForwardText;

    private Disposable keyEventDisposable;
    /**
     * Set by Observable.create when init subscribes. onKeyDown pushes into it, so key handling
     * depends on init having run.
     */
    private ObservableEmitter<KeyEvent> keyEventEmitter;

    /**
     * Pending signed jump in milliseconds: negative rewinds, positive goes forward, and zero means
     * nothing is pending.
     */
    private volatile long mJumpMillis = 0;

    /**
     * Runs when the timeout fires: it hides both labels and applies the pending jump. For live OTT
     * playback that can seek and has broadcast data, a rewind restarts playback as live replay at
     * an absolute position, and a forward jump is dropped. Every other case passes the relative
     * amount to playbackManager.jump.
     */
    private final Runnable hideJumpRunnable = new Runnable() {
        @Override
        public void run() {
            jumpBackText.setVisibility(GONE);
            jumpForwardText.setVisibility(GONE);

            final long jump = mJumpMillis;

            if (playbackManager != null && jump != 0) {
                Broadcast broadcast = playbackManager.getLivePlayerData();
                PlaybackDetails details = playbackManager.getExclusiveDetails();
                if (details.getType() == PlaybackType.LiveTvOtt
                        && playbackManager.canSeek()
                        && broadcast != null) {

                    if (jump > 0) {
                        mJumpMillis = 0;
                        return;
                    }

                    // Clamped at zero. For example, position 20 000 ms with a jump of -30 000 ms
                    // starts replay at 0 rather than -10 000.
                    long position = Math.max(0, details.getPosition() + jump);
                    playbackManager.startLiveReplayPosition(PlaybackEventAction.REWIND, playbackManager.getChannelData(), broadcast, position, false);
                } else {
                    playbackManager.jump(jump);
                }

                // Reset after the jump is applied, so a later timeout with no new key press does
                // nothing.
                mJumpMillis = 0;
            }
        }
    };

    public JumpIndicatorView(Context context) {
        super(context);
        init();
    }

    public JumpIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JumpIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both the key stream and the pending timeout, so no jump is applied after the view
        // leaves the window.
        RxUtils.disposeSilently(keyEventDisposable);
        removeCallbacks(hideJumpRunnable);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While an app channel plays, the arrow keys and every other key are consumed here with no
        // effect.
        if (playbackManager.isAppChannelPlaying())
            return true;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d(TAG, "onKeyUp() called with: keyCode = [" + keyCode + "], can seek = ["
                        + (!isLivePlayer() || playbackManager.canSeek()) + "]");

                // No forward jump on live, show notification message.
                if (isLivePlayer()) {
                    // Replace timeout to not hide immediate.
                    removeCallbacks(hideJumpRunnable);
                    postDelayed(hideJumpRunnable, JUMP_INDICATOR_SHOW_TIMEOUT);

                    navigator.showLiveNotification();
                }
                // Returns true in every case, so a released right key never reaches the parent,
                // even when nothing is shown.
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.d(TAG, "onKeyUp() called with: keyCode = [" + keyCode + "], can seek = ["
                        + (!isLivePlayer() || playbackManager.canSeek()) + "]");

                // No seek option available, show notification message.
                if (isLivePlayer() && !playbackManager.canSeek()) {
                    // Replace timeout to not hide immediate.
                    removeCallbacks(hideJumpRunnable);
                    // Only a live player that cannot seek reaches this branch; other players rely
                    // on the jump built up in onKeyDown.
                    postDelayed(hideJumpRunnable, JUMP_INDICATOR_SHOW_TIMEOUT);

                    navigator.showLiveNotification();
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (playbackManager.isAppChannelPlaying())
            return true;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d(TAG, "onKeyDown() called with: keyCode = [" + keyCode + "], event = [" + event + "]");
                // Events are forwarded only when seeking is possible. Otherwise the key is still
                // consumed, and onKeyUp shows the notification.
                if (!isLivePlayer() || playbackManager.canSeek()) {
                    // Each key repeat arrives here while the key is held, and sample passes on at
                    // most one of them per sampling period.
                    keyEventEmitter.onNext(event);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    boolean isLivePlayer() {
        return playbackManager.getPlayerType() == PlaybackDetailsManager.PlayerType.LIVE_PLAYER;
    }

    private void init() {
        // Inflation and binding must come before the text setup and the subscription below,
        // because both touch the bound labels.
        inflate(getContext(), R.layout.jump_indicator_layout, this);
        ButterKnife.bind(this);

        PlaybackSettings settings = Components.get(PlaybackSettings.class);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // Use the focused button font color for the jump texts.
        jumpBackText.setTextColor(layoutConfig.getButtonFocusedFontColor());
        jumpForwardText.setTextColor(layoutConfig.getButtonFocusedFontColor());

        // 9 dp becomes 9 × the display density in pixels, for example 18 px at density 2.0; the
        // int cast truncates any fraction.
        final int iconPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COMPOUND_ICON_PADDING_DP, getResources().getDisplayMetrics());
        jumpForwardText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_jump_right, 0);
        jumpForwardText.setCompoundDrawablePadding(iconPadding);
        jumpBackText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_jump_left, 0, 0, 0);
        jumpBackText.setCompoundDrawablePadding(iconPadding);

        // The sampling period is one second divided by the long-press factor. A factor of 4 gives
        // 250 ms, so at most four skip steps are taken per second. A factor of zero throws
        // ArithmeticException here.
        long SKIP_TIME_FACTOR_MS = TimeUnit.SECONDS.toMillis(1) / settings.getLongPressSkipFactor();
        // create stores the emitter when subscribed. The trampoline scheduler subscribes on the
        // calling thread, so keyEventEmitter is set before init returns. observeOn delivers the
        // sampled events on the main thread, where the labels can be changed.
        Observable.<KeyEvent>create(e -> keyEventEmitter = e)
                .sample(SKIP_TIME_FACTOR_MS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<KeyEvent>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "onSubscribe() called with: d = [" + d + "]");
                        // Kept so that onDetachedFromWindow can dispose the stream.
                        keyEventDisposable = d;
                    }

                    @Override
                    public void onNext(KeyEvent keyEvent) {
                        Log.d(TAG, "onNext() called with: keyEvent = [" + keyEvent + "]");
                        accumulateJump(getSeekDirection(keyEvent));
                        showJumpIndicator();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError() called", e);
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete() called");
                    }
                });
        Log.d(TAG, "Sampling time for jumps: " + SKIP_TIME_FACTOR_MS + " millis");
    }

    private static SeekDirection getSeekDirection(KeyEvent keyEvent) {
        // Any key other than left counts as forward; only the two arrow keys are fed into the
        // stream.
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? SeekDirection.REWIND : SeekDirection.FORWARD;
    }

    /**
     * Adds one skip step in the given direction, and a change of direction first discards the
     * opposite pending amount. For example, with a 10 s skip back, +30 000 becomes 0 and then -10
     * 000.
     */
    private void accumulateJump(final SeekDirection seekDirection) {
        PlaybackSettings settings = Components.get(PlaybackSettings.class);

        long skipBackMillis = settings.getSkipBack(TimeUnit.MILLISECONDS);
        long skipForwardMillis = settings.getSkipForward(TimeUnit.MILLISECONDS);

        switch (seekDirection) {
            case REWIND:
                if (mJumpMillis > 0) {
                    mJumpMillis = 0;
                }

                mJumpMillis -= skipBackMillis;
                break;

            case FORWARD:
                if (mJumpMillis < 0) {
                    mJumpMillis = 0;
                }

                mJumpMillis += skipForwardMillis;
                break;
            default:
                break;
        }
    }

    private void showJumpIndicator() {
        if (mJumpMillis == 0) {
            return;
        }

        PlaybackDetails details = playbackManager.getExclusiveDetails();
        long position = details.getPosition();
        // Local copy, the displayed value may be clamped without changing the pending jump.
        long jumpMillis = mJumpMillis;
        long jumpPosition = position + jumpMillis;

        if (jumpPosition > position) {
            jumpBackText.setVisibility(View.GONE);

            boolean showJump = true;
            long bufferEndPosition = details.getBufferEnd() - details.getStart();
            if (jumpPosition > bufferEndPosition) {
                Log.d(TAG, "jump out of end bounds: " + jumpPosition + " > " + bufferEndPosition);
                // Example: position 60 000, jump +30 000 and a relative buffer end of 80 000 give
                // jumpPosition 90 000, so the label shows 20 000 ms.
                jumpMillis = bufferEndPosition - position;

                PlaybackDetailsManager.PlayerType playerType = playbackManager.getPlayerType();
                // If playback is not paused and the player is live, live replay or radio, jumping
                // past the buffer end shows the live notification instead of the forward label.
                if(details.getState() != PlaybackState.Paused &&
                        (playerType == PlaybackDetailsManager.PlayerType.LIVE_PLAYER ||
                         playerType == PlaybackDetailsManager.PlayerType.LIVE_REPLAY_PLAYER ||
                         playerType == PlaybackDetailsManager.PlayerType.RADIO_PLAYER)) {
                    navigator.showLiveNotification();
                    showJump = false;
                }
            }

            // Converted to whole seconds with truncation, so 20 900 ms shows as 20. Anything under
            // one second hides the label.
            int fastForwardValue = (int) TimeUnit.MILLISECONDS.toSeconds(jumpMillis);
            String tryTimeStr = StringUtils.formatJumpString(fastForwardValue, mTranslator);

            jumpForwardText.setText(tryTimeStr);
            jumpForwardText.setVisibility(fastForwardValue > 0 && showJump ? View.VISIBLE : View.GONE);
        }

        if (jumpPosition < position) {
            jumpForwardText.setVisibility(View.GONE);

            long bufferStartPosition = details.getBufferStart() - details.getStart();

            // Example: position 60 000 and jump -90 000 give jumpPosition -30 000. That is below a
            // relative buffer start of 5 000, so the label shows 55 s.
            long rewindTime = -jumpMillis;
            if (jumpPosition < bufferStartPosition) {
                Log.d(TAG, "jump out of start bounds: " + rewindTime + " < " + bufferStartPosition);

                // Jumped out of the buffer, show the distance to the buffer start.
                rewindTime = position - bufferStartPosition;
            }

            int rewindSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(rewindTime);
            String tryTimeStr = StringUtils.formatJumpString(rewindSeconds, mTranslator);

            jumpBackText.setText(tryTimeStr);
            jumpBackText.setVisibility(rewindSeconds > 0 ? View.VISIBLE : View.GONE);
        }

        // Don't jump if the position can't be changed on live.
        if (isLivePlayer() && jumpPosition == position) {
            mJumpMillis = 0;
            return;
        }

        // Reset the timeout.
        removeCallbacks(hideJumpRunnable);
        // Each sampled key press moves the apply time to 500 ms after the latest update, so the
        // jump is applied only once input pauses.
        postDelayed(hideJumpRunnable, JUMP_INDICATOR_SHOW_TIMEOUT);
    }
}
