/*
 * Adds the series overview subtitle switcher to the holder bindings of the flavored base details
 * overview. The constructor lets the superclass bind first and then looks up the subtitle, and
 * unbind nulls it before delegating, so a repeated unbind throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.TextSwitcher;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class FlavoredSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding extends FlavoredBaseDetailsOverviewPresenter$ViewHolder_ViewBinding {
  private FlavoredSeriesDetailsOverviewPresenter.ViewHolder target;

  public FlavoredSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding(
      FlavoredSeriesDetailsOverviewPresenter.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.subtitle = Utils.findRequiredViewAsType(source, R.id.details_subtitle, "field 'subtitle'", TextSwitcher.class);
  }

  @Override
  public void unbind() {
    FlavoredSeriesDetailsOverviewPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subtitle = null;

    super.unbind();
  }
}
