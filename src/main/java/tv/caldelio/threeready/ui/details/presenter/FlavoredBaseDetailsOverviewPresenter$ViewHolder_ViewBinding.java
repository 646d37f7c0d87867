/*
 * Connects a details ViewHolder to its layout. The constructor looks up each required child view
 * by id and casts it to the field's type, and unbind later clears those same fields so the holder
 * no longer keeps the views.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class FlavoredBaseDetailsOverviewPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null here marks the bindings as already cleared.
   */
  private FlavoredBaseDetailsOverviewPresenter.ViewHolder target;

  public FlavoredBaseDetailsOverviewPresenter$ViewHolder_ViewBinding(
      FlavoredBaseDetailsOverviewPresenter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, naming the quoted field in its message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.details_title, "field 'titleView'", FontTextView.class);
    target.contentMarker = Utils.findRequiredViewAsType(source, R.id.details_content_marker, "field 'contentMarker'", ContentMarkersView.class);
    target.infoRow = Utils.findRequiredViewAsType(source, R.id.details_info_row, "field 'infoRow'", FontTextView.class);
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.details_image_cover, "field 'coverImage'", ImageView.class);
    target.actionsGridView = Utils.findRequiredViewAsType(source, R.id.details_action_grid, "field 'actionsGridView'", HorizontalGridView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.details_description, "field 'descriptionView'", TextSwitcher.class);
    target.showMoreBtn = Utils.findRequiredViewAsType(source, R.id.details_show_more_btn, "field 'showMoreBtn'", ImageView.class);
    target.coverImageBig = Utils.findRequiredViewAsType(source, R.id.details_image_cover_big, "field 'coverImageBig'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.details_progress_bar, "field 'progressBar'", ProgressIndicatorView.class);
  }

  @Override
  public void unbind() {
    FlavoredBaseDetailsOverviewPresenter.ViewHolder target = this.target;
    // A second unbind call fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is reset to null, in the same order.
    target.titleView = null;
    target.contentMarker = null;
    target.infoRow = null;
    target.coverImage = null;
    target.actionsGridView = null;
    target.descriptionView = null;
    target.showMoreBtn = null;
    target.coverImageBig = null;
    target.progressBar = null;
  }
}
