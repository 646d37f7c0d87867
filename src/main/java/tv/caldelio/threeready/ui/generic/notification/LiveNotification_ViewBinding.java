/*
 * Butter Knife binding for LiveNotification: the constructor stores the required title TextView
 * from the inflated view, and unbind sets it to null, throwing IllegalStateException on a second
 * call.
 */
package tv.caldelio.threeready.ui.generic.notification;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class LiveNotification_ViewBinding implements Unbinder {
  private LiveNotification target;

  public LiveNotification_ViewBinding(LiveNotification target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveNotification target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
