/*
 * Binds the login dialog's views: the constructor looks up each id in the source view and assigns
 * the matching typed field, and unbind sets all of them back to null. Every lookup is required, so
 * a missing id or a view of the wrong type fails at binding time with an exception naming the
 * field.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class BaseLoginDialog_ViewBinding implements Unbinder {
  private BaseLoginDialog target;

  public BaseLoginDialog_ViewBinding(BaseLoginDialog target, View source) {
    this.target = target;

    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'password'", EditText.class);
    target.emailLabel = Utils.findRequiredViewAsType(source, R.id.email_label, "field 'emailLabel'", TextView.class);
    target.passwordLabel = Utils.findRequiredViewAsType(source, R.id.password_label, "field 'passwordLabel'", TextView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'login'", FontTextView.class);
    target.noAccountBtn = Utils.findRequiredViewAsType(source, R.id.no_account_button, "field 'noAccountBtn'", FontTextView.class);
    target.forgotPwd = Utils.findRequiredViewAsType(source, R.id.forgot_pwd_button, "field 'forgotPwd'", FontTextView.class);
    // Declared as a plain View, so no type check is made for this id.
    target.loadingSpinner = Utils.findRequiredView(source, R.id.loading_spinner, "field 'loadingSpinner'");
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    BaseLoginDialog target = this.target;
    // A second unbind throws; the target reference is cleared first so this binding no longer
    // touches the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username = null;
    target.password = null;
    target.emailLabel = null;
    target.passwordLabel = null;
    target.login = null;
    target.noAccountBtn = null;
    target.forgotPwd = null;
    target.loadingSpinner = null;
    target.container = null;
  }
}
