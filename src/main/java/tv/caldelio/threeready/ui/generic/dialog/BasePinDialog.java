/*
 * PIN dialog that, after the parent inflates its view, calls changeViewsMargins(false) and focuses
 * the first digit by delegating to digitsContainer.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePinDialog extends FlavoredBasePinDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        changeViewsMargins(false);
        return v;
    }

    @Override
    protected void focusFirstDigit() {
        digitsContainer.focusFirstDigit();
    }
}
