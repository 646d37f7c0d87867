/*
 * Looks up the provider logo image and the icon container in the given view and assigns them to
 * the view holder, after the parent binding has filled the holder's inherited fields. Unbinding
 * clears both fields before handing over to the parent's unbind. A second call throws
 * IllegalStateException, because the stored target is set to null on the first call.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;

public class SeriesRecordingDetailsOverviewPresenter$ViewHolder_ViewBinding extends FlavoredSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding {
  private SeriesRecordingDetailsOverviewPresenter.ViewHolder target;

  public SeriesRecordingDetailsOverviewPresenter$ViewHolder_ViewBinding(SeriesRecordingDetailsOverviewPresenter.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if either id is absent from the inflated layout or the view has
    // a different type, so the layout must contain both views.
    target.providerLogo = Utils.findRequiredViewAsType(source, R.id.details_provider_logo, "field 'providerLogo'", ImageView.class);
    target.broadcastOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.details_icon_container, "field 'broadcastOrderedIconsContainer'", BroadcastOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    SeriesRecordingDetailsOverviewPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.providerLogo = null;
    target.broadcastOrderedIconsContainer = null;

    super.unbind();
  }
}
