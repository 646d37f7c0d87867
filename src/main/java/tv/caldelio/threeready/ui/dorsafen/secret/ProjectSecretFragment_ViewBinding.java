/*
 * Fills the fragment's view fields by looking up each id in the inflated view and casting it, and
 * clears those fields again on unbind. The constructor needs the inflated root view, and unbind
 * may run only once.
 */
package tv.caldelio.threeready.ui.dorsafen.secret;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.dorsafen.R;

public class ProjectSecretFragment_ViewBinding implements Unbinder {
    private ProjectSecretFragment target;

    public ProjectSecretFragment_ViewBinding(ProjectSecretFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has a different type; the quoted field
        // description goes into the error message.
        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version_tv, "field 'tvAppVersion'", TextView.class);
        target.btnRestart = Utils.findRequiredViewAsType(source, R.id.restart_button, "field 'btnRestart'", Button.class);
        target.cbResetFti = Utils.findRequiredViewAsType(source, R.id.reset_fti, "field 'cbResetFti'", CheckBox.class);
        target.cbLocalConfig = Utils.findRequiredViewAsType(source, R.id.reset_local_config, "field 'cbLocalConfig'", CheckBox.class);
        target.cbDeviceIdHeaderForCC = Utils.findRequiredViewAsType(source, R.id.device_id_header, "field 'cbDeviceIdHeaderForCC'", CheckBox.class);
    }

    @Override
    public void unbind() {
        ProjectSecretFragment target = this.target;
        // A second unbind throws instead of clearing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding views after they are destroyed.
        target.tvAppVersion = null;
        target.btnRestart = null;
        target.cbResetFti = null;
        target.cbLocalConfig = null;
        target.cbDeviceIdHeaderForCC = null;
    }
}
