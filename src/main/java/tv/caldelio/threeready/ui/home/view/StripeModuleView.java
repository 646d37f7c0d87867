/*
 * Inflates a title above a StripeView row and keeps this container's activated state in line with
 * whether focus is inside the row. A descendant taking focus marks this view and its children
 * activated, and a focus search that leads away from the grid's children clears it.
 * setRecyclerViewPool lets several stripes share one view pool.
 */
package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Module view with a title above a horizontal stripe of items.
 */
public class StripeModuleView extends LinearLayout {

    @BindView(R2.id.stripe_module_grid_view)
    public StripeView gridView;
    @BindView(R2.id.stripe_module_title)
    public FontTextView title;

    public StripeModuleView(Context context) {
        this(context, null);
    }

    public StripeModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StripeModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public void initialize() {
        // Inflating with attach set to true adds the layout to this view and returns this, so
        // binding finds the children here.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.stripe_module_view, this, true));
        setOrientation(VERTICAL);

        // Tells the grid that adapter changes do not alter its own size.
        gridView.setHasFixedSize(true);
    }

    public void setRecyclerViewPool(RecyclerView.RecycledViewPool pool) {
        gridView.setRecycledViewPool(pool);
    }

    public RecyclerView.RecycledViewPool getRecyclerViewPool() {
        return gridView.getRecycledViewPool();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Set each time any descendant takes focus.
        setActivated(true);
        dispatchSetActivated(true);
        super.requestChildFocus(child, focused);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocused = super.focusSearch(focused, direction);
        // Clears activation when the found view is not a direct child of gridView; indexOfChild
        // also returns -1 for null, so a search that finds nothing clears it too.
        if (gridView.indexOfChild(nextFocused) == -1) {
            dispatchSetActivated(false);
            setActivated(false);
        }
        return nextFocused;
    }

    public void setStripeHeight(int height){
        // Changes the existing layout params in place without requesting a layout, so the new
        // height takes effect on the next layout pass; the view must already have layout params.
        getLayoutParams().height=height;
    }
}
