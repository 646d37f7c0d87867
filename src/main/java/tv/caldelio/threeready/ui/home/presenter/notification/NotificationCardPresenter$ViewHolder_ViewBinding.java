/*
 * Connects the four view fields of NotificationCardPresenter.ViewHolder to views in the inflated
 * card layout and clears them again on unbind. ButterKnife.bind in that ViewHolder's constructor
 * uses this class to do the connecting.
 */
package tv.caldelio.threeready.ui.home.presenter.notification;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.RoundedCornerImageView;

public class NotificationCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationCardPresenter.ViewHolder target;

  public NotificationCardPresenter$ViewHolder_ViewBinding(NotificationCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing from the layout or the view
    // is not of the given class, so changing these ids in the layout makes card creation fail.
    target.mNotificationTitle = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'mNotificationTitle'", FontTextView.class);
    target.mNotificationDescription = Utils.findRequiredViewAsType(source, R.id.notification_description, "field 'mNotificationDescription'", FontTextView.class);
    target.mNotificationBackground = Utils.findRequiredViewAsType(source, R.id.notification_background, "field 'mNotificationBackground'", RoundedCornerImageView.class);
    target.mActionsGridView = Utils.findRequiredViewAsType(source, R.id.notification_action_grid, "field 'mActionsGridView'", HorizontalGridView.class);
  }

  @Override
  public void unbind() {
    NotificationCardPresenter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationTitle = null;
    target.mNotificationDescription = null;
    target.mNotificationBackground = null;
    target.mActionsGridView = null;
  }
}
