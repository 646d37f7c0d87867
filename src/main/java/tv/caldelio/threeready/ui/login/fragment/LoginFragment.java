/*
 * Runs a two-step sign-in screen inside a full-screen translucent dialog that the user cannot
 * cancel. One EditText is reused for both steps: first the account name, then the password, with
 * the title, input type and editor-action listener swapped at each step. When a LoginError arrives
 * in the arguments, an error dialog is shown on top first, and its button brings the user back to
 * the account-name step. The account name survives the switch between steps in mUsername, and
 * pressing Done on the password step stores mPassword and calls login().
 */
package tv.caldelio.threeready.ui.login.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.log.model.LoginError;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.utils.SystemUtils;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Fragment, which allow the user to authenticate it self in the app.
 */
public class LoginFragment extends BaseDialogFragment {

    /**
     * Argument key under which newInstance stores the LoginError and onCreate reads it back.
     */
    private static final String EXTRA_LOGIN_FAILED = "EXTRA_LOGIN_FAILED";

    /**
     * Id of the error dialog's single button; onButtonClick compares against it to know when to
     * close the dialog and return to the form.
     */
    private static final int ERROR_BUTTON_ID = 0;

    /**
     * Looked up when the fragment instance is constructed, so the Translator must already be
     * registered in Components at that point.
     */
    private final Translator mTranslator = Components.get(Translator.class);

    @BindView(R.id.login_title)
    TextView mTitle;
    @BindView(R.id.login_input)
    EditText mInput;
    @BindView(R.id.login_show_password)
    CheckBox mShowPassword;

    /**
     * Account name from the first step, kept so showEmailLayout can refill the field when the step
     * is shown again, for example after the error dialog.
     */
    private String mUsername;
    /**
     * Password from the second step; stays null until Done is pressed on that step.
     */
    private String mPassword;
    /**
     * Released in onDestroyView through RxUtils.disposeSilently.
     */
    private Disposable mLoginDisposable;
    private AlertDialog mErrorDialog;
    /**
     * Non-null when the fragment was created after a failed login; onViewCreated uses it to choose
     * between opening with the error dialog or with the account-name step.
     */
    private LoginError mLoginError;

    /**
     * Passing null as the error makes the screen start directly on the account-name step.
     */
    public static LoginFragment newInstance(LoginError error) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_LOGIN_FAILED, error);
        loginFragment.setArguments(args);
        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on each creation, so the account-name field always starts empty for a new
        // fragment.
        mUsername = "";

        // Arguments are absent when the fragment was built without newInstance; mLoginError then
        // stays null and no error dialog is shown.
        if (getArguments() != null) {
            mLoginError = (LoginError) getArguments().getSerializable(EXTRA_LOGIN_FAILED);
        }
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds mTitle, mInput and mShowPassword; every later method that touches these fields
        // depends on this call having run.
        ButterKnife.bind(this, view);

        // Set screen background color.
        view.setBackgroundColor(Components.get(LayoutConfig.class).getBackgroundColor());

        // With an error, the account-name step is not built here; hideErrorDialog builds it once
        // the user presses the dialog button.
        if (mLoginError != null) {
            createErrorDialog();
            navigator.showDialogOnTop(mErrorDialog);
        } else {
            showEmailLayout();
            // Focus plus the soft keyboard let the user start typing immediately.
            mInput.requestFocus();
            SystemUtils.showSoftInput(getActivity(), mInput);
        }
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.disposeSilently(mLoginDisposable);
    }

    /**
     * Show the login with email layout.
     */
    public void showEmailLayout() {
        mTitle.setText(mTranslator.get("SCREEN_LOGIN_ACCOUNT_NAME_FIELD"));
        mTitle.setTextColor(Components.get(LayoutConfig.class).getFontColor());

        // Every step resets the input type, text and listener, because the same EditText serves
        // both steps.
        mInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mInput.setText(mUsername);
        UiUtils.setCursorColor(mInput, getContext().getColor(R.color.login_input_color));

        // Done stores the typed account name, hides the keyboard and moves on to the password
        // step. Returning true consumes every editor action, not only Done.
        mInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mUsername = mInput.getText().toString();
                mInput.setText(mUsername);
                SystemUtils.hideSoftInput(getActivity());
                showPasswordLayout();
            }
            return true;
        });
    }

    /**
     * Show the login with password layout.
     */
    public void showPasswordLayout() {
        mTitle.setText(mTranslator.get("SCREEN_LOGIN_PASSWORD_FIELD"));
        mTitle.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        // Only the password step makes the show-password checkbox visible.
        mShowPassword.setVisibility(View.VISIBLE);
        mShowPassword.setText(mTranslator.get("SCREEN_LOGIN_SHOW_PASSWORD"));

        mInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Refills the field with the last submitted password, or leaves it empty while mPassword
        // is still null.
        mInput.setText(mPassword);
        // The password is masked by default; the checkbox listener below switches between masked
        // and plain text.
        mInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        UiUtils.setCursorColor(mInput, getContext().getColor(R.color.login_input_color));

        // Done saves the password and calls login(); as on the first step, every editor action is
        // consumed.
        mInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPassword = mInput.getText().toString();
                login();
            }
            return true;
        });

        // Checked shows the characters in clear through HideReturnsTransformationMethod; unchecked
        // masks them again.
        mShowPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        mInput.requestFocus();
        SystemUtils.showSoftInput(getActivity(), mInput);
    }

    /**
     * Login error dialog creation.
     */
    public void createErrorDialog() {
        // Builds a dialog that cannot be cancelled and closes itself when its button is clicked.
        // The button width comes from a dimension resource read through the navigator's activity.
        mErrorDialog = new AlertDialog.Builder()
                .title(mTranslator.get("SCREEN_PASSWORDFIELD_EMAILFIELD_INCORRECT_TITLE"))
                .description(mTranslator.get("SCREEN_PASSWORDFIELD_EMAILFIELD_INCORRECT_BODY"))
                .addButton(ERROR_BUTTON_ID, mTranslator.get("TRY_AGAIN_BUTTON"), navigator.getActivity().getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.try_again_button_width))
                .cancelable(false)
                .dismissOnBtnClick(true)
                .build();
        // Only ERROR_BUTTON_ID leads back to the form; clicks reporting any other id are ignored.
        mErrorDialog.setDialogListener(new BaseButtonDialog.DialogListener(){
            @Override
            public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                if(buttonId == ERROR_BUTTON_ID) {
                    hideErrorDialog();
                }
            }
        });
    }

    /**
     * Hide the error popup and show the login screen.
     */
    public void hideErrorDialog() {
        // The dialog is dismissed first, then the account-name step is rebuilt with the last typed
        // account name.
        mErrorDialog.dismiss();
        showEmailLayout();
        SystemUtils.showSoftInput(getActivity());
    }

    /**
     * Hide the soft keyboard once the password is submitted.
     */
    private void login() {
        // Called from the password step's Done action after mPassword has been stored.
        SystemUtils.hideSoftInput(getActivity());
    }
}
