/*
 * Connects FtiSubscribtionDetailsScreen's finish button, title, body and channel grid to the
 * layout views, and clears those references on unbind.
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

public class FtiSubscribtionDetailsScreen_ViewBinding implements Unbinder {
  private FtiSubscribtionDetailsScreen target;

  @UiThread
  public FtiSubscribtionDetailsScreen_ViewBinding(FtiSubscribtionDetailsScreen target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes these calls throw IllegalStateException naming
    // the field in quotes, so a layout mismatch shows up at bind time.
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_button, "field 'finishBtn'", FontTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.channelsList = Utils.findRequiredViewAsType(source, R.id.channel_list, "field 'channelsList'", HorizontalGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FtiSubscribtionDetailsScreen target = this.target;
    // Clearing target first means a repeated unbind throws rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishBtn = null;
    target.title = null;
    target.body = null;
    target.channelsList = null;
  }
}
