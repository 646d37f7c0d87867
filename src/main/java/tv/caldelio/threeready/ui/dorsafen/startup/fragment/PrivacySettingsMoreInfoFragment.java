/*
 * Shows extra privacy information with a scrollable body, a watch-video button and a back button.
 * updateLayout applies colors and translated texts. It also builds a fade-out animator whose end
 * opens the tutorial player with the translated video link and the step callback. Clicking watch
 * video hands the same player data to PlaybackDetailsManager and starts the fade. The scroll
 * view's position and layout changes decide whether a scroll indicator arrow shows and whether the
 * body can take focus. The back key is always consumed, the back button pops the fragment instead,
 * and the animator is cancelled with the view.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ConfigConstants;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.TutorialPlayerData;
import tv.caldelio.threeready.ui.generic.utils.AnimatorListenerAdapter;
import tv.caldelio.threeready.ui.generic.utils.AnimatorUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.ScrollPositionDetectionScrollView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.generic.navigator.ProjectNavigator;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Fragment which shows additional information about the privacy settings,
 * and the "watch video" button.
 */
public class PrivacySettingsMoreInfoFragment extends StartFragment {
    private static final String TAG = "tv.caldelio.threeready.ui.dorsafen.startup.fragment.PrivacySettingsMoreInfoFragment";

    private final ProjectNavigator mNavigator = Components.get(ProjectNavigator.class);
    private final Translator mTranslator = Components.get(Translator.class);
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    @BindView(R.id.more_info_title)
    TextView mMoreInfoTitle;
    @BindView(R.id.more_info_body)
    TextView mMoreInfoBody;
    @BindView(R.id.more_info_first_button)
    TextView mWatchVideoButton;
    @BindView(R.id.more_info_second_button)
    TextView mBackButton;
    @BindView(R.id.more_info_scroll_indicator)
    ImageView mScrollIndicator;
    @BindView(R.id.more_info_body_scrollview)
    ScrollPositionDetectionScrollView mScrollView;

    /**
     * Replaced on every updateLayout call. The click handler reads it to skip clicks during the
     * fade, and onDestroyView cancels it.
     */
    private Animator mFadeOutAnimator;

    public static PrivacySettingsMoreInfoFragment newInstance(StepCallback callback) {
        PrivacySettingsMoreInfoFragment fragment = new PrivacySettingsMoreInfoFragment();
        fragment.setStepCallback(callback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        updateLayout();
    }

    @Override
    public boolean onBackPressed() {
        // intercept the back press in user flow
        return true;
    }

    @Override
    public void updateLayout() {
        // The translated value is passed on as the tutorial video source and logged as is.
        String videoLink = mTranslator.get("FTI_PRIVACY_SETTINGS_VIDEO_LINK");

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        if (getView() != null) {
            getView().setBackgroundColor(layoutConfig.getBackgroundColor());
        }

        Log.d(TAG, "Start trailer playback. " + videoLink);
        TutorialPlayerData playerData = new TutorialPlayerData(videoLink, 0);

        // The animator is created every time updateLayout runs, with a single listener that
        // opens the player; clicks while the fade is running are ignored.
        mFadeOutAnimator = getFadeOutAnimation();
        // The listener captures playerData and stepCallback, so the player opens with the values
        // current when this updateLayout ran.
        mFadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationFinished(Animator animation) {
                super.onAnimationFinished(animation);
                mNavigator.showTutorialPlayer(playerData, stepCallback);
            }
        });
        // The scrollbar stays hidden until the scroll view first gains focus. The focus listener
        // then enables it and turns fading off while focus is held, so the bar stays visible.
        // Losing focus turns fading back on.
        mScrollView.setVerticalScrollBarEnabled(false);
        mWatchVideoButton.setOnClickListener(v -> {
            if (mFadeOutAnimator.isStarted()) {
                return;
            }
            // The tutorial is registered with PlaybackDetailsManager at click time, while the
            // player screen itself only opens when the fade finishes.
            playbackDetailsManager.startTutorial(playerData);
            mFadeOutAnimator.start();
        });
        // Leaves this screen through the navigator, unlike the back key, which onBackPressed
        // consumes.
        mBackButton.setOnClickListener(v -> mNavigator.popStartFragment());

        mWatchVideoButton.setBackground(UiUtils.createFtiButtonBackground(getContext(), layoutConfig));
        mBackButton.setBackground(UiUtils.createFtiButtonBackground(getContext(), layoutConfig));

        mScrollView.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                v.setVerticalScrollBarEnabled(true);
            }
            v.setScrollbarFadingEnabled(!hasFocus);
        });
        // The arrow shows while there is more below (START or MIDDLE) and hides at END. Any other
        // value leaves it as it was.
        mScrollView.setScrollListener(scrollPosition -> {
            switch (scrollPosition) {
                case START:
                case MIDDLE:
                    mScrollIndicator.setVisibility(View.VISIBLE);
                    break;
                case END:
                    mScrollIndicator.setVisibility(View.INVISIBLE);
                    break;
            }
        });

        // isScrollable depends on the laid-out size of the body. So the check runs once now and
        // again whenever the scroll view's layout changes.
        updateScrollViewArrow();
        mScrollView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            updateScrollViewArrow();
        });

        mMoreInfoTitle.setTextColor(layoutConfig.getFontColor());
        mMoreInfoBody.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), ConfigConstants.ALPHA_70 ));

        mWatchVideoButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        mBackButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));

        mMoreInfoTitle.setText(mTranslator.get("FTI_PRIVACY_SETTINGS_MORE_INFO_TITLE"));
        mMoreInfoBody.setText(mTranslator.get("FTI_PRIVACY_SETTINGS_MORE_INFO_BODY"));

        mWatchVideoButton.setText(mTranslator .get("FTI_PRIVACY_SETTINGS_MORE_INFO_BUTTON_WATCH_VIDEO"));
        mBackButton.setText(mTranslator .get("FTI_PRIVACY_SETTINGS_MORE_INFO_BUTTON_BACK"));

        // Initial focus goes to the back button, not the watch-video button.
        mBackButton.requestFocus();
    }

    /**
     * A body that cannot scroll gets no arrow and is made unfocusable, so focus only lands on it
     * when there is content to move through.
     */
    private void updateScrollViewArrow() {
        if(mScrollView.isScrollable()) {
            mScrollIndicator.setVisibility(View.VISIBLE);
            mScrollView.setFocusable(true);
        } else {
            mScrollIndicator.setVisibility(View.INVISIBLE);
            mScrollView.setFocusable(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a fade that is still running once the view is destroyed.
        AnimatorUtils.cancelAnimators(mFadeOutAnimator);
    }
}
