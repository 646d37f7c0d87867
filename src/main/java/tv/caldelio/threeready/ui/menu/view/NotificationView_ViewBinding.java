/*
 * Binds NotificationView's notification_icon child to notificationsIconView and clears that field
 * on unbind.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

/**
 * The view binding class for the NotificationView
 */

public class NotificationView_ViewBinding implements Unbinder {

  private NotificationView target;

  public NotificationView_ViewBinding(NotificationView target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  public NotificationView_ViewBinding(NotificationView target, View source) {
    this.target = target;

    // Looks up the id and casts the view to MenuItemImageView, failing if it is absent.
    target.notificationsIconView = Utils.findRequiredViewAsType(source,  R.id.notification_icon, "field 'notificationsIconView'", MenuItemImageView.class);
  }

  @Override
  public void unbind() {
    NotificationView target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationsIconView = null;
  }
}
