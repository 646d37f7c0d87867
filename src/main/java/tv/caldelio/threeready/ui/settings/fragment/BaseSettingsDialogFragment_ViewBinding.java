/*
 * Connects the three views of a BaseSettingsDialogFragment to their fields and clears them again.
 * The constructor looks up each id in the inflated view and fails if a view is absent or of the
 * wrong type. unbind sets the fields back to null and throws on a second call, because the first
 * call clears the target reference.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class BaseSettingsDialogFragment_ViewBinding implements Unbinder {
  private BaseSettingsDialogFragment target;

  @UiThread
  public BaseSettingsDialogFragment_ViewBinding(BaseSettingsDialogFragment target, View source) {
    this.target = target;

    target.rightFrame = Utils.findRequiredView(source, R.id.settings_right_frame, "field 'rightFrame'");
    target.verticalGridView = Utils.findRequiredViewAsType(source, R.id.settings_vertical_grid_view, "field 'verticalGridView'", VerticalGridView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.settings_title, "field 'titleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSettingsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightFrame = null;
    target.verticalGridView = null;
    target.titleView = null;
  }
}
