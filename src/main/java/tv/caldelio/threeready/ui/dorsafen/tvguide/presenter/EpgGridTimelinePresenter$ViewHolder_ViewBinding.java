/*
 * Binds and releases the timeline holder's time label. The constructor looks up the label inside
 * the given root view and stores it on the holder. Unbind clears the label and the holder
 * reference.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;

public class EpgGridTimelinePresenter$ViewHolder_ViewBinding implements Unbinder {
  private EpgGridTimelinePresenter.ViewHolder target;

  public EpgGridTimelinePresenter$ViewHolder_ViewBinding(EpgGridTimelinePresenter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup fails at once if the layout has no timeline_text view or if that view is not a
    // FontTextView, so a layout mismatch shows up when the holder is created.
    target.timeText = Utils.findRequiredViewAsType(source, R.id.timeline_text, "field 'timeText'", FontTextView.class);
  }

  @Override
  public void unbind() {
    EpgGridTimelinePresenter.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call on the same binding throws instead of
    // clearing fields quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeText = null;
  }
}
