package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BasePresenter<THolder extends Presenter.ViewHolder, TItem> extends Presenter {
    /**
     * Default recycled-view limit returned by getMaxRecyclerViewCount.
     */
    private static final int MAX_RECYCLER_VIEW_COUNT = 5;

    public enum RefreshPayload {
        ITEM_REFRESH
    }

    protected Context context;

    public BasePresenter(Context context) {
        // Keeps the application context, so the presenter never holds an activity; a null context
        // stays null.
        this.context = context == null ? null : context.getApplicationContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Returns null by default; subclasses that create views override this or the pool variant.
        return null;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        return onCreateViewHolder(parent);
    }

    public int getItemViewType() {
        // View type is per presenter class, so all instances of one class share a recycled pool
        // type.
        return getClass().hashCode();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, Object item) {
        // Unchecked casts; passing a holder or item of the wrong type throws ClassCastException
        // here.
        onBindHolder((THolder) holder, (TItem) item);
    }

    @Override
    public final void onUnbindViewHolder(ViewHolder holder) {
        onUnbindHolder((THolder) holder);
    }

    public void onDefaultState(THolder holder, TItem item) {

    }

    public void onFocusedState(THolder holder, TItem item) {

    }

    public void onClicked(THolder holder, TItem item) {

    }

    public boolean onLongClicked(THolder holder, TItem item) {
        return false;
    }

    public boolean onKeyEvent(THolder holder, TItem item, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public final void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        onAttachedToWindow((THolder) holder);
    }

    @Override
    public final void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        onDetachedFromWindow((THolder) holder);
    }

    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }

    public long getStableId(TItem item) {
        return RecyclerView.NO_ID;
    }

    public void onAttachedToWindow(THolder holder) {
    }

    public void onDetachedFromWindow(THolder holder) {
    }

    /**
     * Called when the view holder has been bind to some data object.
     *
     * @param holder The holder containing the view.
     * @param item   The object to which the holder should be bind.
     */
    public abstract void onBindHolder(THolder holder, TItem item);

    /**
     * Called when the view holder is getting unbind.
     *
     * @param holder Holder which should be unbind.
     */
    public void onUnbindHolder(THolder holder) {
    }

    /**
     * Called when the view holder has been bind to some data object.
     *
     * @param holder   The holder containing the view.
     * @param item     The object to which the holder should be bind.
     * @param payloads List of payloads which changed.
     */
    public void onBindHolder(THolder holder, TItem item, List payloads) {
    }
}
