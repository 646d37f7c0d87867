/*
 * Shows the first startup step, with login and subscribe buttons under translated title and body
 * text. Both buttons report the step as finished to the same callback, so nothing in this class
 * tells the two choices apart. Back presses are swallowed, and the soft keyboard is hidden
 * whenever the login button gains focus.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.R2;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * FTI landing screen with the login and subscribe options.
 */
public class LandingScreen extends StartFragment {

    @BindView(R2.id.login_button)
    FontTextView login;

    @BindView(R2.id.subscribe)
    FontTextView subscribe;

    @BindView(R2.id.note)
    TextView note;

    @BindView(R2.id.title)
    TextView title;

    @BindView(R2.id.body)
    TextView body;

    /**
     * Both are looked up when the fragment is constructed.
     */
    private Translator translator = Components.get(Translator.class);
    private LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

    public static LandingScreen newInstance(StepCallback callback) {
        LandingScreen fragment = new LandingScreen();
        fragment.setStepCallback(callback);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_landing_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding comes first because updateLayout writes to the bound views.
        ButterKnife.bind(this, view);

        updateLayout();
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Returning true marks back as handled, so the user cannot leave this first step with it;
        // other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyUp(event);
    }

    @Override
    public void updateLayout() {
        title.setText(translator.get("FTI_LANDING_SCREEN_TITLE"));
        title.setTextColor(layoutConfig.getFontColor());

        body.setText(translator.get("FTI_LANDING_MESSAGE"));
        body.setTextColor(layoutConfig.getTransparentFontColor());

        login.setText(translator.get("SCREEN_LOGIN_BUTTON"));
        login.setTextColor(layoutConfig.getFontColor());
        login.setOnClickListener(v -> stepCallback.onFinished());
        // The listener is set before login.requestFocus below, so the initial focus already
        // triggers the keyboard hide.
        login.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hide the soft keyboard when the login button gets the focus.
                if (hasFocus) {
                    // The root view's window token identifies this fragment's window to the input
                    // method manager, and flag 0 passes no extra hide options.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getRootView().getWindowToken(), 0);
                }
            }
        });

        subscribe.setText(translator.get("SCREEN_SUBSCRIBE_BUTTON"));
        subscribe.setTextColor(layoutConfig.getFontColor());
        subscribe.setOnClickListener(v -> stepCallback.onFinished());
        // Login gets the starting focus, which also fires the focus listener above.
        login.requestFocus();
    }

}
