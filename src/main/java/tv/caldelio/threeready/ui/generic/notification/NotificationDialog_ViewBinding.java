/*
 * Binds the @BindView fields of NotificationDialog to views in the inflated layout and clears them
 * again. The constructor looks up each id in source and casts the view, failing with an exception
 * that names the field when a view is missing or has the wrong type. unbind nulls the same fields
 * and may be called only once.
 */
package tv.caldelio.threeready.ui.generic.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class NotificationDialog_ViewBinding implements Unbinder {
  private NotificationDialog target;

  public NotificationDialog_ViewBinding(NotificationDialog target, View source) {
    this.target = target;

    // Each lookup must match the id and widget type that the field declares.
    target.notificationView = Utils.findRequiredViewAsType(source, R.id.notification_view, "field 'notificationView'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.notification_icon, "field 'icon'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'titleView'", TextView.class);
    target.subTextView = Utils.findRequiredViewAsType(source, R.id.notification_subtext, "field 'subTextView'", TextView.class);
    target.errorCodeName = Utils.findRequiredViewAsType(source, R.id.notification_code_name, "field 'errorCodeName'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationDialog target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationView = null;
    target.icon = null;
    target.titleView = null;
    target.subTextView = null;
    target.errorCodeName = null;
  }
}
