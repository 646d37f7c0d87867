/*
 * Shows the alert dialog with a scrollable layout; its builder fills a new instance of this class
 * from the model that the base builder assembles.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import tv.caldelio.threeready.ui.R;

public class ScrollableAlertDialog extends AlertDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.scrollable_alert_dialog;
    }

    public static class Builder extends AlertDialog.Builder {

        @Override
        public AlertDialog build() {
            return ScrollableAlertDialog.newInstance(buildModel(), new ScrollableAlertDialog());
        }

    }

}
