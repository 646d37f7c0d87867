/*
 * Presents an introduction step that comes before the user preferences screen. An OK button asks
 * the Navigator to show that screen, passing on the StepCallback from newInstance. A skip button
 * finishes the step directly through the same callback. Views are bound in onViewCreated before
 * updateLayout styles the texts with translation keys and LayoutConfig colors, and then gives
 * focus to OK.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class UserPreferencesIntroScreen extends StartFragment {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.body)
    TextView body;

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.ok_button)
    FontTextView okButton;

    @BindView(R.id.skip_button)
    FontTextView skipButton;

    /**
     * Stores the callback through setStepCallback so both button handlers can reach it later.
     */
    public static UserPreferencesIntroScreen newInstance(StepCallback stepCallback) {
        UserPreferencesIntroScreen retObj = new UserPreferencesIntroScreen();
        retObj.setStepCallback(stepCallback);
        return retObj;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_preferences_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        updateLayout();
    }

    /**
     * Back key releases are consumed by returning true; every other key goes to the base
     * implementation.
     */
    @Override
    public boolean onKeyUp(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(event);
    }

    @Override
    public void updateLayout() {
        LayoutConfig layout = Components.get(LayoutConfig.class);
        ButtonStyle buttonStyle = Components.get(ButtonStyle.class);

        decorateTextView(title,
                "FTI_USER_PREFERENCES_INTRO_TITLE",
                layout.getFontColor());

        // The body uses the transparent font color, while the title and both buttons get the full
        // font color.
        decorateTextView(body,
                "FTI_USER_PREFERENCES_INTRO_BODY",
                layout.getTransparentFontColor());

        decorateTextView(okButton,
                "FTI_USER_PREFERENCES_INTRO_OK_BUTTON",
                layout.getFontColor());
        // Set after decorateTextView, so this color state list replaces the plain font color
        // passed there and the text color can follow the button's state.
        okButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layout));
        okButton.setOnClickListener((view) -> {
            // Navigator is looked up on each click rather than held in a field, and the current
            // callback is handed to it.
            Components.get(Navigator.class).showUserPreferencesScreen(stepCallback);
        });

        decorateTextView(skipButton,
                "FTI_USER_PREFERENCES_INTRO_SKIP_BUTTON",
                layout.getFontColor());
        skipButton.setTextColor(UiUtils.createButtonBrandingColorStateList(layout));
        skipButton.setOnClickListener((view) -> {
            // Skipping finishes the step without opening the preferences screen.
            stepCallback.onFinished();
        });

        // Initial focus goes to OK, making it the default button.
        okButton.requestFocus();
    }
}
