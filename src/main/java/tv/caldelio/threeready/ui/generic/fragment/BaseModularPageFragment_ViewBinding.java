/*
 * Fills in and clears the two view fields of BaseModularPageFragment from a root view.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.InteractiveModularPageView;

public class BaseModularPageFragment_ViewBinding implements Unbinder {
  private BaseModularPageFragment target;

  public BaseModularPageFragment_ViewBinding(BaseModularPageFragment target, View source) {
    this.target = target;

    // pageContainer is required, so lookup fails if the id is absent. emptyPageTextView is
    // optional and may stay null, which is why the fragment null-checks it.
    target.pageContainer = Utils.findRequiredViewAsType(source, R.id.page_container, "field 'pageContainer'", InteractiveModularPageView.class);
    target.emptyPageTextView = Utils.findOptionalViewAsType(source, R.id.emptyContentTextView, "field 'emptyPageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseModularPageFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageContainer = null;
    target.emptyPageTextView = null;
  }
}
