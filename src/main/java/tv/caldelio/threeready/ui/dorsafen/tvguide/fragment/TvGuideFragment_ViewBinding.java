/*
 * Connects the TV guide fragment's grid and detail fields to views in its inflated layout and
 * releases them again. The constructor looks up both views by id and type and assigns them into
 * the fragment. unbind clears those fields and the stored target, so a binding may be unbound only
 * once.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgDetailView;
import tv.caldelio.threeready.ui.dorsafen.tvguide.view.EpgGridView;

public class TvGuideFragment_ViewBinding implements Unbinder {
  private TvGuideFragment target;

  @UiThread
  public TvGuideFragment_ViewBinding(TvGuideFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent or has
    // another view type.
    target.epgGridView = Utils.findRequiredViewAsType(source, R.id.epg_grid, "field 'epgGridView'", EpgGridView.class);
    target.epgDetailView = Utils.findRequiredViewAsType(source, R.id.epg_preview, "field 'epgDetailView'", EpgDetailView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvGuideFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, fragment code that reaches them afterwards, such as the tick
    // receiver's callback, finds null views.
    target.epgGridView = null;
    target.epgDetailView = null;
  }
}
