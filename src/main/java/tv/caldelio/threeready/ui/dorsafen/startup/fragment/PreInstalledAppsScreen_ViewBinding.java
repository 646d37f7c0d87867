/*
 * Connects PreInstalledAppsScreen's continue button, title, body and app grid to its layout, and
 * clears them on unbind.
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

public class PreInstalledAppsScreen_ViewBinding implements Unbinder {
  private PreInstalledAppsScreen target;

  @UiThread
  public PreInstalledAppsScreen_ViewBinding(PreInstalledAppsScreen target, View source) {
    this.target = target;

    // Throws IllegalStateException, quoting the field name, if an id is missing from source or its
    // view has a different type.
    target.acceptBtn = Utils.findRequiredViewAsType(source, R.id.accept_button, "field 'acceptBtn'", FontTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.installedListGrid = Utils.findRequiredViewAsType(source, R.id.installed_list, "field 'installedListGrid'", HorizontalGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreInstalledAppsScreen target = this.target;
    // target is cleared first, so unbinding twice throws here instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the fragment no longer references the views.
    target.acceptBtn = null;
    target.title = null;
    target.body = null;
    target.installedListGrid = null;
  }
}
