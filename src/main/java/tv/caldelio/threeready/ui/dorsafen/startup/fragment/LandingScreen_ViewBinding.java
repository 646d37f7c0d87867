/*
 * Links LandingScreen's five view fields to its layout's views and releases them on unbind.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;

public class LandingScreen_ViewBinding implements Unbinder {
  private LandingScreen target;

  @UiThread
  public LandingScreen_ViewBinding(LandingScreen target, View source) {
    this.target = target;

    // Each call throws IllegalStateException when the id is absent from source or the view is not
    // of the requested type; the quoted field name is part of the message.
    target.login = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'login'", FontTextView.class);
    target.subscribe = Utils.findRequiredViewAsType(source, R.id.subscribe, "field 'subscribe'", FontTextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingScreen target = this.target;
    // Clearing target before the fields makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's hold on the views after unbinding.
    target.login = null;
    target.subscribe = null;
    target.note = null;
    target.title = null;
    target.body = null;
  }
}
