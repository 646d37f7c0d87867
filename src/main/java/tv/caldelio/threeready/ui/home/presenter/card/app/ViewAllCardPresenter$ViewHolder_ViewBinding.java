/*
 * Looks up the view-all card's icon and title by id and assigns them to the holder. It fails with
 * the field name if either view is missing or of the wrong type. unbind clears both fields and the
 * stored holder, and a second call throws.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ViewAllCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private ViewAllCardPresenter.ViewHolder target;

  public ViewAllCardPresenter$ViewHolder_ViewBinding(ViewAllCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.viewAllIcon = Utils.findRequiredViewAsType(source, R.id.view_all_icon, "field 'viewAllIcon'", ImageView.class);
    target.viewAllTitle = Utils.findRequiredViewAsType(source, R.id.view_all_title, "field 'viewAllTitle'", FontTextView.class);
  }

  @Override
  public void unbind() {
    ViewAllCardPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAllIcon = null;
    target.viewAllTitle = null;
  }
}
