/*
 * Abstract login dialog that inflates the login_dialog layout into a full-screen translucent
 * Dialog, binds its inputs, labels, buttons, spinner and container with ButterKnife, then calls
 * updateLayout so subclasses can fill in text and state. Its Builder creates the concrete dialog
 * in its constructor through getLoginDialog, subclasses wire login-success and step callbacks onto
 * it, and build returns that same instance.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public abstract class BaseLoginDialog extends BaseDialogFragment {

    @BindView(R.id.username)
    EditText username;

    @BindView(R.id.login_password)
    EditText password;

    @BindView(R.id.email_label)
    TextView emailLabel;

    @BindView(R.id.password_label)
    TextView passwordLabel;

    @BindView(R.id.login_button)
    FontTextView login;

    @BindView(R.id.no_account_button)
    FontTextView noAccountBtn;

    @BindView(R.id.forgot_pwd_button)
    FontTextView forgotPwd;

    @BindView(R.id.loading_spinner)
    View loadingSpinner;

    @BindView(R.id.container)
    ViewGroup container;

    protected LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    protected Translator translator = Components.get(Translator.class);
    protected AccountHandler accountHandler = Components.get(AccountHandler.class);
    /**
     * Hides the navigator field inherited from BaseDialogFragment; code in this class and its
     * subclasses reads this one.
     */
    protected Navigator navigator = Components.get(Navigator.class);

    public abstract void updateLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_dialog, container, false);
        // Binding comes first so the view fields are set before updateLayout runs.
        ButterKnife.bind(this, view);
        updateLayout();

        return view;
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public abstract static class Builder<T extends BaseLoginDialog> {
        protected final T loginDialog;

        protected abstract T getLoginDialog();

        /**
         * getLoginDialog runs from this constructor, before any subclass Builder fields are
         * initialised, so implementations cannot rely on their own fields.
         */
        public Builder() {
            loginDialog = getLoginDialog();
        }

        public abstract Builder<T> setOnLoginSuccessCallback(OnLoginSuccessCallback onLoginSuccessCallback);

        public abstract Builder<T> setStepCallback(StepCallback stepCallback);

        /**
         * Returns the same dialog on every call; each Builder yields exactly one instance.
         */
        public T build() {
            return loginDialog;
        }
    }

    public interface OnLoginSuccessCallback {
        void onSuccess();
    }
}
