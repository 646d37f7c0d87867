/*
 * Binds the three text views of an endpoint list row into the holder's fields, and clears them
 * again on unbind. The constructor looks up each view by id in the row, and fails if a view is
 * missing or has another type.
 */
package tv.caldelio.threeready.ui.secret;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class EndpointAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EndpointAdapter.ViewHolder target;

  public EndpointAdapter$ViewHolder_ViewBinding(EndpointAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mEndpointName = Utils.findRequiredViewAsType(source, R.id.endpoint_name, "field 'mEndpointName'", TextView.class);
    target.mEndpointSerial = Utils.findRequiredViewAsType(source, R.id.endpoint_serial, "field 'mEndpointSerial'", TextView.class);
    target.mEndpointUrl = Utils.findRequiredViewAsType(source, R.id.endpoint_url, "field 'mEndpointUrl'", TextView.class);
  }

  @Override
  public void unbind() {
    EndpointAdapter.ViewHolder target = this.target;
    // Unbind may run only once, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEndpointName = null;
    target.mEndpointSerial = null;
    target.mEndpointUrl = null;
  }
}
