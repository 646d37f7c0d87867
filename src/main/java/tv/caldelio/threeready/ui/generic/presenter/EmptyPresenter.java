package tv.caldelio.threeready.ui.generic.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

/**
 * Presenter that shows nothing for its item: an empty, unfocusable view. Used as a placeholder of
 * a fixed size, or with no size for items no other presenter takes.
 */
public class EmptyPresenter extends BasePresenter<Presenter.ViewHolder, Object> {

    private final int width;
    private final int height;

    /**
     * The view takes no space.
     */
    public EmptyPresenter() {
        this(0, 0);
    }

    /**
     * @param width  Width of the empty view in pixels.
     * @param height Height of the empty view in pixels.
     */
    public EmptyPresenter(int width, int height) {
        super(null);
        this.width = width;
        this.height = height;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = new View(parent.getContext());
        // A size of 0 by 0 still adds a view, so the item keeps its place in the row while taking
        // no space.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // Unfocusable, so focus moves past the placeholder to the items around it.
        view.setFocusable(false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindHolder(ViewHolder holder, Object item) {
        // The view shows nothing, so there is nothing to bind.
    }
}
