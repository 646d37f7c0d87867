/*
 * Connects the description TextView of LockContentFragment to its layout view on top of the base
 * bindings, and clears it again on unbind.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class LockContentFragment_ViewBinding extends BaseSettingsDialogFragment_ViewBinding {
    private LockContentFragment target;

    public LockContentFragment_ViewBinding(LockContentFragment target, View source) {
        super(target, source);
        this.target = target;

        target.descriptionView = Utils.findRequiredViewAsType(source, R.id.lock_content_description, "field 'descriptionView'", TextView.class);
    }

    @Override
    public void unbind() {
        LockContentFragment target = this.target;
        // A second unbind throws, because the target reference is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.descriptionView = null;
        super.unbind();
    }
}
