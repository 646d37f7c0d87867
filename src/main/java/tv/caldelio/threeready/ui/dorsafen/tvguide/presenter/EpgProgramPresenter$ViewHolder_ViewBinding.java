/*
 * Attaches the program cell's two views to its holder. The constructor resolves the broadcast
 * container as an EpgProgramView and the title as a FontTextView. Unbind nulls both fields.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgProgramView;

public class EpgProgramPresenter$ViewHolder_ViewBinding implements Unbinder {
  private EpgProgramPresenter.ViewHolder target;

  public EpgProgramPresenter$ViewHolder_ViewBinding(EpgProgramPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws right away if the id is missing from the layout or the view has the wrong
    // type.
    target.programView = Utils.findRequiredViewAsType(source, R.id.broadcast_container, "field 'programView'", EpgProgramView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.program_guide_item_title, "field 'titleView'", FontTextView.class);
  }

  @Override
  public void unbind() {
    EpgProgramPresenter.ViewHolder target = this.target;
    // Target is nulled on the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.programView = null;
    target.titleView = null;
  }
}
