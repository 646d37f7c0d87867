package tv.caldelio.threeready.ui.generic.presenter;

/**
 * Empty presenter for the "view all" case, passing the width and height straight to the base.
 */
public class ViewAllEmptyPresenter extends EmptyPresenter {

    public ViewAllEmptyPresenter(int width, int height) {
        super(width, height);
    }
}
