/*
 * Binds PurchaseOptionScreen's four fields, the title, body, card grid and skip button, to their
 * views by id when ButterKnife.bind runs, and clears them on unbind. Each lookup fails at bind
 * time if the id is missing or the view has another type. For example, finish_button must be a
 * FontTextView.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;

public class PurchaseOptionScreen_ViewBinding implements Unbinder {
  private PurchaseOptionScreen target;

  @UiThread
  public PurchaseOptionScreen_ViewBinding(PurchaseOptionScreen target, View source) {
    this.target = target;

    target.skipButton = Utils.findRequiredViewAsType(source, R.id.finish_button, "field 'skipButton'", FontTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.horizontalGridView = Utils.findRequiredViewAsType(source, R.id.stripe_presenter_view, "field 'horizontalGridView'", HorizontalGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseOptionScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here is what makes a second unbind throw IllegalStateException at the
    // preceding check.
    this.target = null;

    target.skipButton = null;
    target.title = null;
    target.body = null;
    target.horizontalGridView = null;
  }
}
