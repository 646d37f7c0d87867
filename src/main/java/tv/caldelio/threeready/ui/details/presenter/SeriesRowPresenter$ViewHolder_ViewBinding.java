/*
 * Generated view binding for SeriesRowPresenter.ViewHolder: the constructor finds the season label
 * and both grids in the source view by id and assigns them to the holder, failing if a view is
 * missing or has the wrong type, and unbind clears those fields again.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class SeriesRowPresenter$ViewHolder_ViewBinding implements Unbinder {
  private SeriesRowPresenter.ViewHolder target;

  public SeriesRowPresenter$ViewHolder_ViewBinding(SeriesRowPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.seasonLabelView = Utils.findRequiredViewAsType(source, R.id.season_label, "field 'seasonLabelView'", FontTextView.class);
    target.seasonGridView = Utils.findRequiredViewAsType(source, R.id.season_grid, "field 'seasonGridView'", HorizontalGridView.class);
    target.episodeGridView = Utils.findRequiredViewAsType(source, R.id.episode_grid, "field 'episodeGridView'", HorizontalGridView.class);
  }

  @Override
  public void unbind() {
    SeriesRowPresenter.ViewHolder target = this.target;
    // A second unbind call throws here because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seasonLabelView = null;
    target.seasonGridView = null;
    target.episodeGridView = null;
  }
}
