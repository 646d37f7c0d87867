/*
 * Shows the first-start privacy settings screen. Once the view is inflated and bound, updateLayout
 * colors the background, buttons and texts from the injected LayoutConfig and fills the texts from
 * Translator keys. The agree button pops this fragment and then reports the step as finished
 * through the StepCallback given to newInstance. The more-info button opens the next screen with
 * that same callback. Subscriptions collected in mDisposables are disposed when the view is
 * destroyed, and the back key is swallowed while a step callback is set.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ConfigConstants;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.generic.navigator.ProjectNavigator;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Fragment to show the privacy settings of the application
 * during the first start up.
 */
public class PrivacySettingsFragment extends StartFragment {

    /**
     * Navigator and Translator are looked up in the component registry once, when the fragment
     * object is constructed, not on each use.
     */
    private final ProjectNavigator mNavigator = Components.get(ProjectNavigator.class);
    /**
     * Filled only by mSetConsentObserver's onSubscribe. onDestroyView disposes every entry in one
     * call.
     */
    List<Disposable> mDisposables = new ArrayList<>();
    private final Translator mTranslator = Components.get(Translator.class);

    @BindView(R.id.privacy_settings_agree_button)
    TextView mAgreeButton;
    @BindView(R.id.privacy_settings_more_info_button)
    TextView mMoreInfoButton;
    @BindView(R.id.privacy_settings_decline_button)
    TextView mDeclineButton;

    @BindView(R.id.privacy_title_tv)
    TextView mPrivacySettingsTitle;
    @BindView(R.id.text_content_tv)
    TextView mPrivacySettingsBody;
    @BindView(R.id.note_bene_tv)
    TextView mPrivacySettingsNote;

    /**
     * The callback is stored before any lifecycle method runs, because onBackPressed and the click
     * handlers set up in updateLayout read stepCallback.
     */
    public static PrivacySettingsFragment newInstance(StepCallback callback) {
        PrivacySettingsFragment fragment = new PrivacySettingsFragment();
        fragment.setStepCallback(callback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before updateLayout, which dereferences every bound view without a
        // null check.
        ButterKnife.bind(this, view);

        updateLayout();
    }

    @Override
    public boolean onBackPressed() {
        // With no step callback, back handling falls through to StartFragment. With one, returning
        // true consumes the key, so the user cannot leave this step with it.
        if (stepCallback == null) {
            return super.onBackPressed();
        }

        // intercept back press in user flow
        return true;
    }

    @Override
    public void updateLayout() {
        // LayoutConfig is fetched on every call, so re-running updateLayout applies whatever the
        // registry holds at that moment.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // getView() can be null if this runs outside the view's lifetime. In that case only the
        // background color is skipped.
        if (getView() != null) {
            getView().setBackgroundColor(layoutConfig.getBackgroundColor());
        }

        // Forwarding the same callback lets the more-info screen, and whatever it opens, carry on
        // the start-up flow.
        mMoreInfoButton.setOnClickListener(v -> mNavigator.showPrivacySettingsMoreInfoFragment(stepCallback));

        mAgreeButton.setBackground(UiUtils.createFtiButtonBackground(getContext(), layoutConfig));
        mDeclineButton.setBackground(UiUtils.createFtiButtonBackground(getContext(), layoutConfig));
        mMoreInfoButton.setBackground(UiUtils.createFtiButtonBackground(getContext(), layoutConfig));

        mAgreeButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        mDeclineButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        mMoreInfoButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));

        mPrivacySettingsTitle.setTextColor(layoutConfig.getFontColor());
        // The body text takes the font color with ConfigConstants.ALPHA_70 transparency applied,
        // while the title and note use the font color unchanged.
        mPrivacySettingsBody.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), ConfigConstants.ALPHA_70 ));
        mPrivacySettingsNote.setTextColor(layoutConfig.getFontColor());

        mPrivacySettingsTitle.setText(mTranslator.get("FTI_PRIVACY_SETTINGS_TITLE"));
        mPrivacySettingsBody.setText(mTranslator.get("FTI_PRIVACY_SETTINGS_BODY"));
        mPrivacySettingsNote.setText(mTranslator.get("FTI_PRIVACY_SETTINGS_NOTE"));

        mAgreeButton.setText(mTranslator.get("FTI_PRIVACY_SETTINGS_BUTTON_AGREE"));
        // The fragment is popped before onFinished runs, so the navigator has already removed this
        // screen when the callback moves on.
        mAgreeButton.setOnClickListener(v -> {
            mNavigator.popStartFragment();
            stepCallback.onFinished();
        });

        mDeclineButton.setText(mTranslator.get("FTI_PRIVACY_SETTINGS_BUTTON_DECLINE"));
        mMoreInfoButton.setText(mTranslator.get("FTI_PRIVACY_SETTINGS_BUTTON_MORE_INFO"));
    }

    /**
     * Ends the step whether the consent call succeeds or fails. onError logs the throwable and
     * then does exactly what onComplete does: pop the fragment, then call onFinished. onNext
     * ignores its value.
     */
    private Observer<Void> mSetConsentObserver = new Observer<Void>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            mDisposables.add(d);
        }

        @Override
        public void onNext(@NonNull Void aVoid) {
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Log.e(TAG, "Could not set the GDPR consent.", e);
            mNavigator.popStartFragment();
            stepCallback.onFinished();
        }

        @Override
        public void onComplete() {
            mNavigator.popStartFragment();
            stepCallback.onFinished();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any subscription still pending, so the observer cannot pop fragments or finish
        // the step after the view is gone.
        RxUtils.disposeSilently(mDisposables);
    }
}
