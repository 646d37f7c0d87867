/*
 * Connects each view field of the now/next card holder to its view in an inflated card layout, and
 * clears those fields again on unbind. The constructor has to receive a view that already contains
 * every listed id, and unbind may run only once per binding: a second call throws.
 */
package tv.caldelio.threeready.ui.tv.presenter.nownext;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.HighlightLayout;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class TvNowNextCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is set to null on unbind, which is how a repeated
   * unbind is detected.
   */
  private TvNowNextCardPresenter.ViewHolder target;

  public TvNowNextCardPresenter$ViewHolder_ViewBinding(TvNowNextCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name only serves to identify the field in that error.
    target.highlightLayout = Utils.findRequiredViewAsType(source, R.id.now_next_highlight_layout, "field 'highlightLayout'", HighlightLayout.class);
    // The background and the play button are plain View fields, so they are looked up without a
    // type cast.
    target.nowNextBackground = Utils.findRequiredView(source, R.id.now_next_background, "field 'nowNextBackground'");
    target.coverView = Utils.findRequiredViewAsType(source, R.id.landscape_card_cover, "field 'coverView'", ImageView.class);
    target.logoGradient = Utils.findRequiredViewAsType(source, R.id.landscape_card_logo_gradient, "field 'logoGradient'", ImageView.class);
    target.channelLogoView = Utils.findRequiredViewAsType(source, R.id.landscape_card_provider_logo, "field 'channelLogoView'", ImageView.class);
    target.playButtonView = Utils.findRequiredView(source, R.id.landscape_card_play_button_view, "field 'playButtonView'");
    target.liveProgressBarView = Utils.findRequiredViewAsType(source, R.id.landscape_card_progress_bar, "field 'liveProgressBarView'", ProgressIndicatorView.class);
    target.nowProgramStartTimeView = Utils.findRequiredViewAsType(source, R.id.now_program_start_time, "field 'nowProgramStartTimeView'", FontTextView.class);
    target.nowProgramTitleView = Utils.findRequiredViewAsType(source, R.id.program_title, "field 'nowProgramTitleView'", TextView.class);
    target.iconContainerView = Utils.findRequiredViewAsType(source, R.id.icon_container, "field 'iconContainerView'", BroadcastOrderedIconsContainer.class);
    target.nextProgramStartTimeView = Utils.findRequiredViewAsType(source, R.id.next_program_start_time, "field 'nextProgramStartTimeView'", FontTextView.class);
    target.nextProgramTitleView = Utils.findRequiredViewAsType(source, R.id.next_program_title, "field 'nextProgramTitleView'", FontTextView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.landscape_card_marker, "field 'markerView'", ContentMarkersView.class);
  }

  @Override
  public void unbind() {
    TvNowNextCardPresenter.ViewHolder target = this.target;
    // Fails fast on a second unbind instead of silently nulling the fields of a holder that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // holder once unbind returns.
    this.target = null;

    target.highlightLayout = null;
    target.nowNextBackground = null;
    target.coverView = null;
    target.logoGradient = null;
    target.channelLogoView = null;
    target.playButtonView = null;
    target.liveProgressBarView = null;
    target.nowProgramStartTimeView = null;
    target.nowProgramTitleView = null;
    target.iconContainerView = null;
    target.nextProgramStartTimeView = null;
    target.nextProgramTitleView = null;
    target.markerView = null;
  }
}
