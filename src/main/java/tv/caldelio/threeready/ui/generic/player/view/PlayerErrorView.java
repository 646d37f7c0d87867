/*
 * Shows a playback error as a message line and a code line over the player, either at once or with
 * a short alpha fade. showError gets the error's config and message from ErrorHelper, keeps the
 * new error only when its priority is at least that of the one on screen, and fills both text
 * views. hideError and hideErrorWithoutAnimation clear the view and reset the priority so that any
 * next error is accepted. One animator field is shared by the fade-in and the fade-out, and it is
 * cancelled before each new fade and on detach.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.error.ErrorConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.exceptions.PlaybackException;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.utils.AnimatorListenerAdapter;
import tv.caldelio.threeready.ui.generic.utils.ErrorHelper;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Error view for the playback.
 */
public class PlayerErrorView extends RelativeLayout {
    private static final String TAG = LogTag.makeTag(PlayerErrorView.class);

    private final Translator mTranslator;
    protected final ErrorHelper mErrorHelper;

    @BindView(R2.id.error_text)
    TextView mErrorText;

    @BindView(R2.id.error_code_text)
    TextView mErrorCodeText;

    /**
     * The single animator behind both fades; it is replaced by each new fade after
     * cancelPreviousAnimation has stopped the running one.
     */
    private Animator mAnimator;
    /**
     * Priority of the error now on screen; MIN_VALUE means none is shown, so the first error
     * always passes the check in showError.
     */
    private int mCurrentErrorPriority = Integer.MIN_VALUE;

    public PlayerErrorView(Context context) {
        super(context);

        mTranslator = Components.get(Translator.class);
        mErrorHelper = Components.get(ErrorHelper.class);

        initialize();
    }

    public PlayerErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTranslator = Components.get(Translator.class);
        mErrorHelper = Components.get(ErrorHelper.class);

        initialize();
    }

    public PlayerErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTranslator = Components.get(Translator.class);
        mErrorHelper = Components.get(ErrorHelper.class);

        initialize();
    }

    public void initialize() {
        // The layout is inflated with this view as its parent and attached, so the error text
        // views end up inside this view's own hierarchy for binding.
        LayoutInflater.from(getContext()).inflate(R.layout.player_error_view, this, true);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds mErrorText and mErrorCodeText by id from this view's hierarchy; showError and both
        // hide methods use these fields and need them bound first.
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stop any running animator when the view is detached.
        cancelPreviousAnimation();
    }

    private void cancelPreviousAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            Log.all(TAG, "Cancelling previous animation");
            mAnimator.cancel();
        }
    }

    /**
     * Shows an error in the player
     * @param error error to show to the user
     * @param animate whether it should be faded in or shown immediately
     */
    public void showError(tv.caldelio.threeready.api.log.model.Error error, boolean animate) {
        // This runs before the priority check, so even an error that is then dropped still stops a
        // running fade.
        cancelPreviousAnimation();

        Log.all(TAG, "Show error: " + error);

        ErrorConfig errorConfig = mErrorHelper.getErrorConfig(error);

        String errorMessage = mErrorHelper.getErrorMessage(error);
        String errorCode = error.getErrorCode();
        String extraInfo = error.getExtraInfo();

        int errorPriority = errorConfig.getPriority();

        // A custom message with no code leaves errorCode null, and the code line is then cleared
        // below.
        if (TextUtils.isEmpty(error.getCustomMessage()) && TextUtils.isEmpty(error.getErrorCode())) {
            // Neither a custom message nor an error code, fall back to the unknown reason code.
            errorCode = PlaybackException.Reason.UNKNOWN.getCode();
        }

        // Ties go to the newer error: with a priority 5 error shown, another priority 5 error
        // replaces it, while a priority 4 error is ignored entirely, including the log call at the
        // end.
        if (mCurrentErrorPriority <= errorPriority) {
            mCurrentErrorPriority = errorPriority;

            // Set error text
            mErrorText.setText(Html.fromHtml(errorMessage, Html.FROM_HTML_MODE_COMPACT));

            // Set error code if present.
            if (errorCode == null) {
                mErrorCodeText.setText(null);
            } else {
                StringBuilder builder = new StringBuilder();
                // For example, code "1234" with extra info "abc" gives the translated ERR_CODE
                // label followed by " 1234 / abc"; empty extra info drops the " / " part.
                builder.append(mTranslator.get("ERR_CODE")).append(" ").append(errorCode);
                if (!TextUtils.isEmpty(extraInfo)) {
                    builder.append(" / ").append(extraInfo);
                }

                mErrorCodeText.setText(builder.toString());
            }

            if (animate) {
                fadeErrorIn();
            } else {
                // Alpha is set back to 1 because a cancelled fade may have left the view partly
                // transparent.
                setAlpha(1f);
                setVisibility(VISIBLE);
            }

            Log.error(TAG, "playback error", error);
        }
    }

    /**
     * Hides the error in the player.
     */
    public void hideError() {
        Log.d(TAG, "Hide player error");

        fadeErrorOut();
        // The priority is reset at once, not when the fade ends, so a new error of any priority
        // can replace this one during the fade-out.
        mCurrentErrorPriority = Integer.MIN_VALUE;
    }

    /**
     * Immediately hides the error in the player.
     */
    public void hideErrorWithoutAnimation() {
        cancelPreviousAnimation();

        Log.d(TAG, "Hide player error without animation");

        // This gives the same end state as the fade-out listener, without waiting for an
        // animation.
        setVisibility(GONE);
        mErrorCodeText.setText(null);
        mErrorText.setText(null);
        mCurrentErrorPriority = Integer.MIN_VALUE;
    }

    private void fadeErrorIn() {
        cancelPreviousAnimation();

        // Setting alpha to 0 before making the view visible keeps it from showing at full opacity
        // before the fade begins.
        setAlpha(0);
        setVisibility(VISIBLE);

        mAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0, 1);
        mAnimator.setDuration(50L);
        mAnimator.start();
    }

    private void fadeErrorOut() {
        cancelPreviousAnimation();

        mAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1, 0);
        mAnimator.setDuration(50L);

        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationFinished(Animator animation) {
                super.onAnimationFinished(animation);

                // Visibility and texts are cleared only after the fade, so the message stays
                // readable while it fades.
                setVisibility(GONE);
                mErrorCodeText.setText(null);
                mErrorText.setText(null);
            }
        });

        mAnimator.start();
    }
}
