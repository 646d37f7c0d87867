package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.ui.R;

/**
 * Composite view to show items with in a gallery module.
 *
 */

public class GalleryModuleView extends RelativeLayout {

    @BindView(R.id.stripe_module_grid_view)
    public StripeView mGridView;
    @BindView(R.id.overview_grid_view)
    public HorizontalGridView mOverviewGrid;

    public GalleryModuleView(Context context) {
        this(context, null);
        // Created in code, so onFinishInflate is never called for this view.
        initialize();
    }

    public GalleryModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself; subclasses override getLayout to change the content, and
        // it runs before their own constructor bodies.
        LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must follow inflation because the fields come from the inflated layout.
        initialize();
    }

    protected void initialize() {
        ButterKnife.bind(this);
        // Fixed size lets the grids skip relayout of themselves when adapter contents change.
        mGridView.setHasFixedSize(true);
        mOverviewGrid.setHasFixedSize(true);
    }

    protected int getLayout() {
        return R.layout.gallery_module_view;
    }

    /**
     * Set a recycler view pool to make the stripe view reuse its views.
     */
    public void setRecyclerViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        mGridView.setRecycledViewPool(recycledViewPool);
    }

    /**
     * @return The recycler view pool for the stripe view.
     */
    public RecyclerView.RecycledViewPool getRecyclerViewPool() {
        return mGridView.getRecycledViewPool();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Activates the whole module and its children as soon as any child gains focus.
        setActivated(true);
        dispatchSetActivated(true);
        super.requestChildFocus(child, focused);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);

        // Deactivate when the focus leaves the stripe grid.
        if (mGridView.indexOfChild(next) == -1) {
            dispatchSetActivated(false);
            setActivated(false);
        }

        return next;
    }

    /**
     * Set a fixed height for the stripe row.
     * @param height The desired height for the gallery stripe.
     */
    public void setStripeHeight(int height) {
        // Takes effect only on the next layout pass and assumes layout params are already set.
        getLayoutParams().height = height;
    }
}
