/*
 * Assigns UserPreferencesScreen's five view fields from views found by id under a root view, and
 * clears them again on unbind.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;

public class UserPreferencesScreen_ViewBinding implements Unbinder {
  private UserPreferencesScreen target;

  public UserPreferencesScreen_ViewBinding(UserPreferencesScreen target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has the wrong type, for example if
    // page_container is not a FrameLayout. Note that the loading_spinner id fills the progressBar
    // field.
    target.finishButton = Utils.findRequiredViewAsType(source, R.id.finish_button, "field 'finishButton'", FontTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.pageContainer = Utils.findRequiredViewAsType(source, R.id.page_container, "field 'pageContainer'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_spinner, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UserPreferencesScreen target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call before any field is
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishButton = null;
    target.title = null;
    target.body = null;
    target.pageContainer = null;
    target.progressBar = null;
  }
}
