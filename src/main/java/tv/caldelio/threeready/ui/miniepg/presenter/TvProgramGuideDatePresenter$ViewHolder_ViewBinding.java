/*
 * Connects the date card holder's single date text view to its view in the inflated layout, and
 * nulls it on unbind. The lookup throws if the id is missing or the view is not a FontTextView,
 * and a second unbind throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.miniepg.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class TvProgramGuideDatePresenter$ViewHolder_ViewBinding implements Unbinder {
  private TvProgramGuideDatePresenter.ViewHolder target;

  public TvProgramGuideDatePresenter$ViewHolder_ViewBinding(TvProgramGuideDatePresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.mDateView = Utils.findRequiredViewAsType(source, R.id.program_guide_date, "field 'mDateView'", FontTextView.class);
  }

  @Override
  public void unbind() {
    TvProgramGuideDatePresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateView = null;
  }
}
