/*
 * Binds the date picker row's check image and date text to the holder's fields by view id,
 * throwing if either view is missing or of the wrong type. Unbind nulls both fields and may run
 * only once.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;

public class DatePickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DatePickerAdapter.ViewHolder target;

  public DatePickerAdapter$ViewHolder_ViewBinding(DatePickerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.check = Utils.findRequiredViewAsType(source, R.id.date_item_image, "field 'check'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date_item_date, "field 'date'", FontTextView.class);
  }

  @Override
  public void unbind() {
    DatePickerAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check = null;
    target.date = null;
  }
}
