/*
 * Binds the movie details holder's awards text, rental hours text and ordered icons container from
 * the given view after the base binding has filled the inherited fields. Unbind clears the same
 * three fields and then the base ones.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

public class MovieDetailsOverviewPresenter$ViewHolder_ViewBinding extends FlavoredBaseDetailsOverviewPresenter$ViewHolder_ViewBinding {
  private MovieDetailsOverviewPresenter.ViewHolder target;

  public MovieDetailsOverviewPresenter$ViewHolder_ViewBinding(
      MovieDetailsOverviewPresenter.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails here rather than at
    // first use.
    target.awards = Utils.findRequiredViewAsType(source, R.id.details_awards, "field 'awards'", FontTextView.class);
    target.hoursRent = Utils.findRequiredViewAsType(source, R.id.details_hours_rent, "field 'hoursRent'", FontTextView.class);
    target.vodOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.details_icon_container, "field 'vodOrderedIconsContainer'", VodOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    MovieDetailsOverviewPresenter.ViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.awards = null;
    target.hoursRent = null;
    target.vodOrderedIconsContainer = null;

    super.unbind();
  }
}
