package tv.caldelio.threeready.ui.generic.presenter;

/**
 * Empty presenter for the "view all" case, passing the text and icon resources straight to the
 * base.
 */
public class ViewAllEmptyPresenter extends EmptyPresenter {

    public ViewAllEmptyPresenter(int textRes, int iconRes) {
        super(textRes, iconRes);
    }
}
