/*
 * Wires the TV series overview holder's extra views to the inflated layout, on top of the parent
 * binding. The constructor looks up each view by id and type in the source view and stores it in
 * the holder field. unbind clears those fields and then runs the parent's cleanup.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class TvSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding extends FlavoredSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding {
  /**
   * Holder whose fields were filled; it is set to null by unbind so a second unbind call is
   * rejected.
   */
  private TvSeriesDetailsOverviewPresenter.ViewHolder target;

  public TvSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding(TvSeriesDetailsOverviewPresenter.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires a view with this id and type under source; the quoted field name labels
    // that requirement.
    target.providerLogo = Utils.findRequiredViewAsType(source, R.id.details_provider_logo, "field 'providerLogo'", ImageView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelName'", FontTextView.class);
    target.broadcastOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.details_icon_container, "field 'broadcastOrderedIconsContainer'", BroadcastOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    TvSeriesDetailsOverviewPresenter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.providerLogo = null;
    target.channelName = null;
    target.broadcastOrderedIconsContainer = null;

    // Parent cleanup runs last, after this subclass's own fields are cleared.
    super.unbind();
  }
}
