/*
 * Finds the season title text view by id in the inflated label and assigns it to the holder. It
 * releases that reference when unbound.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class SeasonLabelPresenter$ViewHolder_ViewBinding implements Unbinder {
  private SeasonLabelPresenter.ViewHolder target;

  public SeasonLabelPresenter$ViewHolder_ViewBinding(SeasonLabelPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.season_label_title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    SeasonLabelPresenter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
