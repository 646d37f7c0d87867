/*
 * Looks up each card child view by id in the given root, checks its type and stores it on the
 * holder's fields; unbind later sets those fields back to null. The constructor has to run before
 * any holder field is read, and unbind works only once, because the second call finds no target
 * and throws.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class BaseSeriesCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private BaseSeriesCardPresenter.ViewHolder target;

  public BaseSeriesCardPresenter$ViewHolder_ViewBinding(BaseSeriesCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with a message naming the field when the id is absent or the view has
    // another type, so any layout bound here must contain all six ids.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.landscape_card_title, "field 'titleView'", FontTextView.class);
    target.detailsView = Utils.findRequiredViewAsType(source, R.id.landscape_card_details, "field 'detailsView'", FontTextView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.landscape_card_cover, "field 'coverView'", ImageView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.landscape_card_marker, "field 'markerView'", ContentMarkersView.class);
    // labelView is fetched as a plain View with no type check, so any view class can carry this
    // id.
    target.labelView = Utils.findRequiredView(source, R.id.landscape_card_label, "field 'labelView'");
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.landscape_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so a repeated unbind reaches the null check and
    // throws instead of clearing twice.
    BaseSeriesCardPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.detailsView = null;
    target.coverView = null;
    target.markerView = null;
    target.labelView = null;
    target.progressIndicatorView = null;
  }
}
