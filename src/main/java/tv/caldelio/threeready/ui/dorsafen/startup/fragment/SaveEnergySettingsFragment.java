/*
 * Shows one startup step with a title, a description and a continue button, styled from the shared
 * LayoutConfig and labelled with translated strings. The StepCallback given to newInstance is
 * stored through setStepCallback. Pressing continue pops the start fragment through
 * ProjectNavigator and then tells the callback the step is finished. onCreateView inflates the
 * layout, then onViewCreated binds the three TextView fields before updateLayout uses them, so
 * updateLayout depends on binding having happened first.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ConfigConstants;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.generic.navigator.ProjectNavigator;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class SaveEnergySettingsFragment extends StartFragment {

    /**
     * Both collaborators are looked up with Components.get when the fragment object is
     * constructed, so they must already be registered by the time newInstance runs.
     */
    private final ProjectNavigator navigator = Components.get(ProjectNavigator.class);
    private final Translator translator = Components.get(Translator.class);

    @BindView(R.id.save_energy_title)
    TextView mPageTitle;

    @BindView(R.id.save_energy_description)
    TextView mPageDescription;

    @BindView(R.id.save_energy_continue)
    TextView mContinueButton;


    /**
     * Factory used instead of a constructor with arguments: the callback is attached with
     * setStepCallback right after creation.
     */
    public static SaveEnergySettingsFragment newInstance(StepCallback stepCallback) {
        SaveEnergySettingsFragment fragment = new SaveEnergySettingsFragment();
        fragment.setStepCallback(stepCallback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_save_energy_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before updateLayout, which uses the bound fields without null checks.
        ButterKnife.bind(this, view);
        updateLayout();
    }

    @Override
    public void updateLayout() {
        // Fetched on every call, so running updateLayout again uses whatever LayoutConfig
        // Components returns at that moment.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        View rootView = getView();
        // getView can return null outside the view's lifetime; in that case only the background
        // step is skipped.
        if (rootView != null) {
            rootView.setBackgroundColor(layoutConfig.getBackgroundColor());
        }
        // The fragment is popped through the navigator before the callback is notified that the
        // step is finished.
        mContinueButton.setOnClickListener(view -> {
            navigator.popStartFragment();
            stepCallback.onFinished();
        });
        mContinueButton.setBackground(UiUtils.createFtiButtonBackground(getContext(), layoutConfig));
        mContinueButton.setTextColor(layoutConfig.getButtonFocusedFontColor());
        mPageTitle.setTextColor(layoutConfig.getFontColor());
        // The description uses the title's font color with ALPHA_70 transparency applied.
        mPageDescription.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), ConfigConstants.ALPHA_70));
        mContinueButton.setTextColor(layoutConfig.getButtonFocusedFontColor());
        mPageTitle.setText(translator.get("FTI_SAVE_ENERGY_TITLE"));
        mPageDescription.setText(translator.get("FTI_SAVE_ENERGY_BODY"));
        mContinueButton.setText(translator.get("FTI_SAVE_ENERGY_BUTTON_CONTINUE"));
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
