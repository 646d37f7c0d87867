/*
 * Finds the title and subtitle TextViews of the parental control lock row for its ViewHolder, and
 * clears them on unbind.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class ParentalControlLockItemPresenter$ViewHolder_ViewBinding implements Unbinder {
  private ParentalControlLockItemPresenter.ViewHolder target;

  public ParentalControlLockItemPresenter$ViewHolder_ViewBinding(
      ParentalControlLockItemPresenter.ViewHolder target, View source) {
    this.target = target;

    // Throws when the inflated layout lacks either id or holds a different view type there.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.parental_control_lock_item_title, "field 'mTitleView'", TextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.parental_control_lock_item_subtitle, "field 'mSubtitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    ParentalControlLockItemPresenter.ViewHolder target = this.target;
    // Nulling target first means a repeated unbind throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mSubtitleView = null;
  }
}
