/*
 * Connects the date picker dialog's annotated fields to views in its inflated layout and releases
 * them again. The constructor looks up the title and the list by id and assigns them straight into
 * the fragment's fields. unbind nulls those fields and the stored target, so it may be called only
 * once per binding.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;

public class EpgDatePickerDialogFragment_ViewBinding implements Unbinder {
  private EpgDatePickerDialogFragment target;

  @UiThread
  public EpgDatePickerDialogFragment_ViewBinding(EpgDatePickerDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.date_picker_title, "field 'title'", FontTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.date_picker_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpgDatePickerDialogFragment target = this.target;
    // A second unbind on the same binding throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be released once the dialog's view is gone.
    target.title = null;
    target.recyclerView = null;
  }
}
