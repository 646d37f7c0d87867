/*
 * Connects LoginFragment's three view fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind. The constructor must run before the fragment reads
 * those fields, and unbind may be called only once per binding.
 */
package tv.caldelio.threeready.ui.login.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

/**
 * Login fragment view binding class.
 */
public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    @UiThread
    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or
        // points at a view of another type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'mTitle'", TextView.class);
        target.mInput = Utils.findRequiredViewAsType(source, R.id.login_input, "field 'mInput'", EditText.class);
        target.mShowPassword = Utils.findRequiredViewAsType(source, R.id.login_show_password, "field 'mShowPassword'", CheckBox.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped first so the binding no longer holds the fragment, and
        // later unbind calls hit the check above.
        this.target = null;

        target.mTitle = null;
        target.mInput = null;
        target.mShowPassword = null;
    }
}
