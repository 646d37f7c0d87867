/*
 * Connects each widget field of a TvProgramGuideCardPresenter.ViewHolder to its view in the
 * inflated card layout, and clears those fields again. The constructor looks up each field by
 * resource id under the given root view and assigns it straight onto the holder. unbind then drops
 * the stored holder and sets every one of those fields to null. A binding object supports one bind
 * followed by at most one unbind.
 */
package tv.caldelio.threeready.ui.miniepg.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.ResizableCardView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class TvProgramGuideCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are set; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private TvProgramGuideCardPresenter.ViewHolder target;

  /**
   * Each lookup is required: ButterKnife's Utils throws IllegalStateException when the id is
   * absent under source. The AsType variants also throw when the found view has a different class,
   * so a layout that drops or retypes one of these ids fails here, at creation. The quoted field
   * name only feeds that error message.
   */
  public TvProgramGuideCardPresenter$ViewHolder_ViewBinding(TvProgramGuideCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.program_guide_card, "field 'cardView'", ResizableCardView.class);
    target.broadcastOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.program_guide_card_icon_container, "field 'broadcastOrderedIconsContainer'", BroadcastOrderedIconsContainer.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.program_guide_card_title, "field 'titleView'", TextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.program_guide_card_details, "field 'detailView'", TextView.class);
    target.coverContainerView = Utils.findRequiredViewAsType(source, R.id.program_guide_card_cover_container, "field 'coverContainerView'", ViewGroup.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.program_guide_card_cover, "field 'coverView'", ImageView.class);
    target.bigChannelLogo = Utils.findRequiredViewAsType(source, R.id.program_guide_card_big_channel_logo, "field 'bigChannelLogo'", ImageView.class);
    target.bigChannelName = Utils.findRequiredViewAsType(source, R.id.program_guide_card_channel_name, "field 'bigChannelName'", TextView.class);
    target.programGuideLockIconSelector = Utils.findRequiredViewAsType(source, R.id.program_guide_card_lock_icon_selector, "field 'programGuideLockIconSelector'", ImageView.class);
    // playIconView, logoGradient and backgroundView are plain View fields, so they use the untyped
    // lookup, which has no class check.
    target.playIconView = Utils.findRequiredView(source, R.id.program_guide_card_play_icon_selector, "field 'playIconView'");
    target.contentMarkersView = Utils.findRequiredViewAsType(source, R.id.program_guide_card_content_marker, "field 'contentMarkersView'", ContentMarkersView.class);
    target.smallChannelLogo = Utils.findRequiredViewAsType(source, R.id.program_guide_card_small_channel_logo, "field 'smallChannelLogo'", ImageView.class);
    target.smallChannelName = Utils.findRequiredViewAsType(source, R.id.program_guide_card_small_channel_name, "field 'smallChannelName'", TextView.class);
    target.logoGradient = Utils.findRequiredView(source, R.id.program_guide_card_channel_logo_gradient, "field 'logoGradient'");
    target.timeView = Utils.findRequiredViewAsType(source, R.id.program_guide_card_time, "field 'timeView'", TextView.class);
    target.broadcastSynopsis = Utils.findRequiredViewAsType(source, R.id.broadcast_synopsis, "field 'broadcastSynopsis'", FontTextView.class);
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.program_guide_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    target.backgroundView = Utils.findRequiredView(source, R.id.program_guide_background, "field 'backgroundView'");
    target.channelNumberView = Utils.findRequiredViewAsType(source, R.id.program_guide_channel_number, "field 'channelNumberView'", TextView.class);
  }

  @Override
  public void unbind() {
    TvProgramGuideCardPresenter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's references to every bound view, so the holder no longer keeps the
    // inflated layout reachable.
    target.cardView = null;
    target.broadcastOrderedIconsContainer = null;
    target.titleView = null;
    target.detailView = null;
    target.coverContainerView = null;
    target.coverView = null;
    target.bigChannelLogo = null;
    target.bigChannelName = null;
    target.programGuideLockIconSelector = null;
    target.playIconView = null;
    target.contentMarkersView = null;
    target.smallChannelLogo = null;
    target.smallChannelName = null;
    target.logoGradient = null;
    target.timeView = null;
    target.broadcastSynopsis = null;
    target.progressIndicatorView = null;
    target.backgroundView = null;
    target.channelNumberView = null;
  }
}
