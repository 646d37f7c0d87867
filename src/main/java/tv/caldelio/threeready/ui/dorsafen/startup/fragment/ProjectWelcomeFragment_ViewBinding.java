/*
 * Binds ProjectWelcomeFragment's single ImageView, splash_screen_logo, to its splashLogo field
 * during ButterKnife.bind, and sets it to null again on unbind. Binding fails immediately if the
 * layout lacks that id or it is not an ImageView.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.dorsafen.R;

public class ProjectWelcomeFragment_ViewBinding implements Unbinder {
  private ProjectWelcomeFragment target;

  @UiThread
  public ProjectWelcomeFragment_ViewBinding(ProjectWelcomeFragment target, View source) {
    this.target = target;

    target.splashLogo = Utils.findRequiredViewAsType(source, R.id.splash_screen_logo, "field 'splashLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectWelcomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind call throw at the check above.
    this.target = null;

    target.splashLogo = null;
  }
}
