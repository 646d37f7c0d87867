/*
 * Binds the broadcast details holder's own views to its fields once the parent binding has filled
 * the inherited ones, and clears them again on unbind. The constructor finds each view by id in
 * the source view and throws if a view is missing or has the wrong type. Unbind works only once: a
 * second call finds the target already null and throws.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class BroadcastDetailsOverviewPresenter$ViewHolder_ViewBinding extends FlavoredBaseDetailsOverviewPresenter$ViewHolder_ViewBinding {
  private BroadcastDetailsOverviewPresenter.ViewHolder target;

  public BroadcastDetailsOverviewPresenter$ViewHolder_ViewBinding(
      BroadcastDetailsOverviewPresenter.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.channelLogo = Utils.findRequiredViewAsType(source, R.id.details_provider_logo, "field 'channelLogo'", ImageView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelName'", FontTextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.details_subtitle, "field 'subtitle'", FontTextView.class);
    target.videoQualityLabel = Utils.findRequiredViewAsType(source, R.id.details_channel_quality_label, "field 'videoQualityLabel'", FontTextView.class);
    target.subtitledOrDubbedLabel = Utils.findRequiredViewAsType(source, R.id.details_channel_subtitled_label, "field 'subtitledOrDubbedLabel'", FontTextView.class);
    target.broadcastOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.details_icon_container, "field 'broadcastOrderedIconsContainer'", BroadcastOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    BroadcastDetailsOverviewPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelLogo = null;
    target.channelName = null;
    target.subtitle = null;
    target.videoQualityLabel = null;
    target.subtitledOrDubbedLabel = null;
    target.broadcastOrderedIconsContainer = null;

    // The child fields are cleared before the parent unbinds, the reverse of the constructor,
    // where the parent binds first.
    super.unbind();
  }
}
