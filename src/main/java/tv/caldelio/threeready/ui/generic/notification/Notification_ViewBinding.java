/*
 * Binds five fields of Notification to views found in source and clears them again. The text and
 * icon fields are looked up and cast to their widget types, while background is taken as a plain
 * View. Each missing view fails with an exception naming the field. unbind nulls the fields, drops
 * its target and throws if called a second time.
 */
package tv.caldelio.threeready.ui.generic.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class Notification_ViewBinding implements Unbinder {
  private Notification target;

  public Notification_ViewBinding(Notification target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'titleView'", TextView.class);
    target.subTextView = Utils.findRequiredViewAsType(source, R.id.notification_subtext, "field 'subTextView'", TextView.class);
    target.errorCodeName = Utils.findRequiredViewAsType(source, R.id.notification_code_name, "field 'errorCodeName'", TextView.class);
    target.notificationIcon = Utils.findRequiredViewAsType(source, R.id.notification_icon, "field 'notificationIcon'", ImageView.class);
    // This field alone is bound without a type check, as a plain View.
    target.background = Utils.findRequiredView(source, R.id.top_notification_background, "field 'background'");
  }

  @Override
  public void unbind() {
    Notification target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.subTextView = null;
    target.errorCodeName = null;
    target.notificationIcon = null;
    target.background = null;
  }
}
