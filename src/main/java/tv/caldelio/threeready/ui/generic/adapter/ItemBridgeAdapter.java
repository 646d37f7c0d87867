package tv.caldelio.threeready.ui.generic.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FacetProvider;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.presenter.EmptyPresenter;

/**
 * Adapts an ObjectAdapter to a RecyclerView.Adapter. Since
 * RecyclerView adapters only present a list of items and do not provide additional views, inflation and
 * binding are deferred to Presenters, which RecyclerView delegates to via this intermediate Adapter
 * using the ViewHolder pattern.
 */
public class ItemBridgeAdapter extends RecyclerView.Adapter {

    static final String TAG = LogTag.makeTag(ItemBridgeAdapter.class);

    private ArrayObjectAdapter mAdapter;
    private final PresenterSelector mPresenterSelector;
    /**
     * Presenters found in getItemViewType, kept so onCreateViewHolder can map a view type back to
     * its presenter.
     */
    private ArrayList<BasePresenter> mPresenters = new ArrayList<>();
    private final RecyclerView.RecycledViewPool mRecycledViewPool;
    /**
     * When set, the list acts as endless: item count is Integer.MAX_VALUE and positions wrap
     * around the real size.
     */
    private boolean mCircular;

    /**
     * Recycler view holder which wraps the view holder of the presenter.
     */
    public class PresenterViewHolder extends RecyclerView.ViewHolder implements FacetProvider {

        OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener();
        OnKeyListener mOnKeyListener = new OnKeyListener();
        OnClickListener mOnClickListener = new OnClickListener();
        View.OnLongClickListener mOnLongClickListener = new OnLongClickListener();

        Object mItem;
        long mItemId = RecyclerView.NO_ID;

        final BasePresenter<Presenter.ViewHolder, Object> mPresenter;
        final Presenter.ViewHolder mHolder;

        PresenterViewHolder(BasePresenter<Presenter.ViewHolder, Object> presenter, View view,
                            Presenter.ViewHolder holder) {
            super(view);
            mPresenter = presenter;
            mHolder = holder;
        }

        public final BasePresenter getPresenter() {
            return mPresenter;
        }

        public final Presenter.ViewHolder getViewHolder() {
            return mHolder;
        }

        public final Object getItem() {
            return mItem;
        }

        @Override
        public Object getFacet(Class<?> facetClass) {
            return mHolder.getFacet(facetClass);
        }

    }

    final class OnFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The tag is the PresenterViewHolder set in onCreateViewHolder.
            final PresenterViewHolder vh = (PresenterViewHolder) v.getTag();

            // Recycled holders have a null item, and their events are ignored.
            if (vh.mItem == null) {
                Log.w(TAG, "Skipp focus change. The item is null.");
                return;
            }

            if (hasFocus) {
                onFocusedViewHolder(vh.mPresenter, vh.mHolder, vh.mItem);
            } else {
                onDefaultViewHolder(vh.mPresenter, vh.mHolder, vh.mItem);
            }
        }
    }

    final class OnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            Log.v(TAG, "onLongClicked" + v);
            // The view should not be clicked if unavailable.
            PresenterViewHolder vh = (PresenterViewHolder) v.getTag();

            if (vh.mItem == null) {
                Log.w(TAG, "Skipp long click. The is null.");
                return false;
            }

            return onViewHolderLongClicked(vh.mPresenter, vh.mHolder, vh.mItem);
        }
    }

    final class OnKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            PresenterViewHolder vh = (PresenterViewHolder) v.getTag();

            if (vh.mItem == null) {
                Log.w(TAG, "Skipp key. The item is null.");
                return false;
            }

            return onViewHolderKeyEvent(vh.mPresenter, vh.mHolder, vh.mItem, event);
        }
    }

    final class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.v(TAG, "onClicked" + v);
            // The view should not be clicked if unavailable.
            PresenterViewHolder vh = (PresenterViewHolder) v.getTag();
            if (vh.mItem == null) {

                Log.w(TAG, "Skipp click. The item is null.");
                return;
            }

            onViewHolderClicked(vh.mPresenter, vh.mHolder, vh.mItem);
        }
    }

    /**
     * Observer forwarding the changes of the object adapter to this adapter.
     */
    private ObjectAdapter.DataObserver mDataObserver = new ObjectAdapter.DataObserver() {
        @Override
        public void onChanged() {
            ItemBridgeAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (isCircular()) ItemBridgeAdapter.this.notifyDataSetChanged();
            else ItemBridgeAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (isCircular()) ItemBridgeAdapter.this.notifyDataSetChanged();
            else ItemBridgeAdapter.this.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (isCircular()) ItemBridgeAdapter.this.notifyDataSetChanged();
            else ItemBridgeAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (isCircular()) ItemBridgeAdapter.this.notifyDataSetChanged();
            else ItemBridgeAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
        }
    };

    /**
     * Recycle limits come from the presenters, and this pool may be shared with other adapters.
     */
    public ItemBridgeAdapter(ArrayObjectAdapter adapter, PresenterSelector presenterSelector, RecyclerView.RecycledViewPool pool) {
        setAdapter(adapter);
        mPresenterSelector = presenterSelector;
        mRecycledViewPool = pool;
        initRecyclerViewPool();
    }

    public ItemBridgeAdapter(ArrayObjectAdapter adapter, PresenterSelector presenterSelector, boolean circular) {
        setAdapter(adapter);
        mPresenterSelector = presenterSelector;
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        mCircular = circular;
        initRecyclerViewPool();
    }

    /**
     * Creates a ItemBridgeAdapter which creates views for items using the
     * given adapter's presenter selector.
     */
    public ItemBridgeAdapter(ArrayObjectAdapter adapter) {
        this(adapter, adapter.getPresenterSelector());
    }

    /**
     * Creates a ItemBridgeAdapter which uses a single presenter for all items in
     * the adapter.
     */
    public ItemBridgeAdapter(ArrayObjectAdapter adapter, Presenter presenter, RecyclerView.RecycledViewPool pool) {
        this(adapter, new SinglePresenterSelector(presenter), pool);
    }

    /**
     * Creates a ItemBridgeAdapter which uses a single presenter for all items in
     * the adapter.
     */
    public ItemBridgeAdapter(ArrayObjectAdapter adapter, Presenter presenter) {
        this(adapter, presenter, false);
    }

    /**
     * Creates a ItemBridgeAdapter which uses a single presenter for all items in
     * the adapter.
     */
    public ItemBridgeAdapter(ArrayObjectAdapter adapter, Presenter presenter, boolean circular) {
        this(adapter, new SinglePresenterSelector(presenter), circular);
    }

    /**
     * Creates a ItemBridgeAdapter which creates views for items
     * using the given {@link PresenterSelector}.
     */
    public ItemBridgeAdapter(ArrayObjectAdapter adapter, PresenterSelector presenterSelector) {
        this(adapter, presenterSelector, false);
    }

    /**
     * Caps how many recycled views of each type the pool keeps, using each BasePresenter's own
     * limit; other presenters keep the pool default.
     */
    private void initRecyclerViewPool() {
        if (mPresenterSelector != null && mPresenterSelector.getPresenters() != null) {
            for (Presenter presenter : mPresenterSelector.getPresenters()) {
                if (presenter instanceof BasePresenter) {
                    BasePresenter basePresenter = (BasePresenter) presenter;
                    mRecycledViewPool.setMaxRecycledViews(basePresenter.getItemViewType(), basePresenter.getMaxRecyclerViewCount());
                }
            }
        }
    }

    public boolean isCircular() {
        return mCircular;
    }

    public ArrayObjectAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Changes the ObjectAdapter.
     */
    public void setAdapter(ArrayObjectAdapter adapter) {
        // Setting the same adapter again does nothing, so its observer is never registered twice.
        if (adapter == mAdapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter == null) {
            notifyDataSetChanged();
            return;
        }
        mAdapter.registerObserver(mDataObserver);
        // Stable ids follow the wrapped adapter, since getItemId relies on presenter stable ids
        // only when the adapter has them.
        if (hasStableIds() != mAdapter.hasStableIds()) {
            setHasStableIds(mAdapter.hasStableIds());
        }
        notifyDataSetChanged();
    }

    /**
     * Falls back to an EmptyPresenter when no stored presenter has the type, so view creation
     * never fails for an unknown type.
     */
    private BasePresenter getPresenterForType(int type) {
        for(BasePresenter presenter : mPresenters) {
            if (presenter.getItemViewType() == type)
                return presenter;
        }
        Log.d(TAG, "No presenter found.");
        return new EmptyPresenter();
    }

    public void clear() {
        setAdapter(null);
    }

    @Override
    public int getItemCount() {
        final int adapterSize = mAdapter != null ? mAdapter.size() : 0;
        // Integer.MAX_VALUE makes a circular list look endless, but an empty adapter still reports
        // 0 items.
        return isCircular() ? (adapterSize != 0 ? Integer.MAX_VALUE : 0) : adapterSize;
    }

    public int getNormalizedPosition(int position) {
        final int adapterSize = mAdapter != null ? mAdapter.size() : 0;
        // Maps a circular position back to a real index. For example, with 5 items, position 12
        // maps to 2. With no items the result is 0.
        return (adapterSize != 0) ? (position % adapterSize) : 0;
    }

    public int getCircularPosition(int position) {
        final int adapterSize = mAdapter != null ? mAdapter.size() : 0;

        if (!isCircular() || adapterSize <= 0) {
            return position;
        }

        // Moves to the middle of the endless range, aligned to a multiple of the size, so
        // scrolling works both ways and offset 0 maps to item 0. For example, with 10 items:
        // 1073741823 - 3 + position.
        return (Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % adapterSize) + position;
    }

    public Object getItem(int position) {
        if (mAdapter == null || mAdapter.size() == 0)
            return null;

        return mAdapter.get(getNormalizedPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // NO_ID is returned whenever the item or presenter can't be found, so stable ids are only
        // used when the adapter has them.
        if (mAdapter == null || mAdapter.size() == 0 || !mAdapter.hasStableIds())
            return RecyclerView.NO_ID;

        final Object item = mAdapter.get(getNormalizedPosition(position));
        if (item == null) return RecyclerView.NO_ID;

        PresenterSelector presenterSelector = mPresenterSelector;
        if (presenterSelector == null) return RecyclerView.NO_ID;

        final BasePresenter presenter = (BasePresenter) presenterSelector.getPresenter(item);
        if (presenter == null) return RecyclerView.NO_ID;

        return presenter.getStableId(item);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        PresenterSelector presenterSelector = mPresenterSelector;

        BasePresenter presenter;
        if (presenterSelector == null) {
            Log.w(TAG, "Presenter selector is null. Empty presenter will be used for item " + item);
            presenter = new EmptyPresenter();
        } else {
            presenter = (BasePresenter) presenterSelector.getPresenter(item);

            if (presenter == null) {
                Log.w(TAG, "No presenter found for " + item + " ; position:" + position);
                presenter = new EmptyPresenter();
            }
        }

        // We are storing the presenters, so their types can be read back.
        if (mPresenters.indexOf(presenter) < 0) {
            this.mPresenters.add(presenter);
            Log.v(TAG, "getItemViewType added presenter " + presenter + " type " + presenter.getItemViewType());
        }

        return presenter.getItemViewType();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v(TAG, "onCreateViewHolder viewType " + viewType);
        BasePresenter presenter = getPresenterForType(viewType);

        Presenter.ViewHolder vh = presenter.onCreateViewHolder(parent, mRecycledViewPool);
        PresenterViewHolder presenterVh = new PresenterViewHolder(presenter, vh.view,
                vh);
        View view = presenterVh.mHolder.view;
        if (view != null) {
            // The listeners read the holder back from this tag; without it their cast would fail.
            view.setTag(presenterVh);
            view.setOnFocusChangeListener(presenterVh.mFocusChangeListener);
            view.setOnClickListener(presenterVh.mOnClickListener);
            view.setOnLongClickListener(presenterVh.mOnLongClickListener);
            view.setOnKeyListener(presenterVh.mOnKeyListener);
        }

        return presenterVh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        final PresenterViewHolder vh = (PresenterViewHolder) holder;

        // Payloads are copied into a fresh list, so adding ITEM_REFRESH never changes the caller's
        // list.
        List<BasePresenter.RefreshPayload> newPayloads = new ArrayList<>();
        if (payloads != null) {
            newPayloads.addAll(payloads);
        }
        final Object item = getItem(position);
        // Binding is skipped for null items, leaving the holder's previous item and id in place.
        if (item == null) {
            Log.w(TAG, "Skipp data bind. The item is null.");
            return;
        }

        final long itemId = getItemId(position);
        // The same stable id bound again becomes an ITEM_REFRESH payload, so the presenter does a
        // partial refresh instead of a full rebind.
        if (hasStableIds() && itemId != RecyclerView.NO_ID && itemId == vh.mItemId) {
            newPayloads.add(BasePresenter.RefreshPayload.ITEM_REFRESH);
        }
        vh.mItem = item;
        vh.mItemId = itemId;

        // Size and both positions are stored on the view, so code handling the view can read them
        // without the adapter.
        holder.itemView.setTag(R.integer.adapter_size, getItemCount());
        holder.itemView.setTag(R.integer.adapter_position, position);
        holder.itemView.setTag(R.integer.normalized_adapter_position, getNormalizedPosition(position));
        if (newPayloads.isEmpty()) {
            // Only a full bind replaces the listeners and applies the focused or default state; a
            // payload bind keeps the current ones.
            resetListeners(vh);
            onBindViewHolder(vh.mPresenter, vh.mHolder, vh.mItem);

            if (holder.itemView.hasFocus()) {
                onFocusedViewHolder(vh.mPresenter, vh.mHolder, vh.mItem);
            } else {
                onDefaultViewHolder(vh.mPresenter, vh.mHolder, vh.mItem);
            }
        } else {
            onBindViewHolder(vh.mPresenter, vh.mHolder, vh.mItem, newPayloads);
        }
    }

    protected void onBindViewHolder(BasePresenter<Presenter.ViewHolder, Object> presenter,
                                    Presenter.ViewHolder vh, Object item,
                                    List payloads) {
        presenter.onBindHolder(vh, item, payloads);
    }

    /**
     * Called to bind view holder if there is no payload provided.
     * <p>
     * @param presenter The presenter for which the item should be rendered.
     * @param vh        The view holder to render.
     * @param item      The model to be rendered.
     */
    protected void onBindViewHolder(BasePresenter<Presenter.ViewHolder, Object> presenter, Presenter.ViewHolder vh, Object item) {
        presenter.onBindHolder(vh, item);
    }

    /**
     * Called when the view holder lost focus and no refresh event occurred.
     *
     * @param presenter The presenter for which the item should be rendered.
     * @param vh        The view holder to render.
     * @param item      The model to be rendered.
     */
    protected void onDefaultViewHolder(BasePresenter<Presenter.ViewHolder, Object> presenter,
                                                            Presenter.ViewHolder vh, Object item) {
        presenter.onDefaultState(vh, item);
    }

    /**
     * Called when the view holder gain focus and no refresh event occurred.
     *
     * @param presenter The presenter for which the item should be rendered.
     * @param vh        The view holder to render.
     * @param item      The model to be rendered.
     */
    protected void onFocusedViewHolder(BasePresenter<Presenter.ViewHolder, Object> presenter,
                                       Presenter.ViewHolder vh, Object item) {
        presenter.onFocusedState(vh, item);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        final PresenterViewHolder vh = (PresenterViewHolder) holder;
        onUnbindHolder(vh.mPresenter, vh.mHolder, vh.mItem);
        // The item is cleared so listener callbacks on the recycled view are ignored and the next
        // bind can't match the old id.
        vh.mItem = null;
        vh.mItemId = RecyclerView.NO_ID;
    }

    protected void onUnbindHolder(BasePresenter<Presenter.ViewHolder, Object> presenter,
                                  Presenter.ViewHolder vh, Object item) {
        presenter.onUnbindHolder(vh);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        PresenterViewHolder vh = (PresenterViewHolder) holder;
        vh.mPresenter.onViewAttachedToWindow(vh.mHolder);
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        PresenterViewHolder vh = (PresenterViewHolder) holder;
        vh.mPresenter.onViewDetachedFromWindow(vh.mHolder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        Log.d(TAG, "On failed to recycle view." + holder);
        // Returning true lets RecyclerView recycle the view even while it still has transient
        // state.
        return true;
    }

    /**
     * Called when the view holder receive a key event.
     *
     * @param presenter The presenter for which the item should be rendered.
     * @param vh        The view holder the event is dispatched to.
     * @param item      The model to be rendered.
     * @param keyEvent  The key event to be handled.
     */
    protected boolean onViewHolderKeyEvent(BasePresenter<Presenter.ViewHolder, Object> presenter,
                                           Presenter.ViewHolder vh,
                                           Object item,
                                           KeyEvent keyEvent) {
        return presenter.onKeyEvent(vh, item, keyEvent);
    }

    /**
     * Called when the view holder clicked.
     *
     * @param presenter The presenter for which the item should be rendered.
     * @param vh        The view holder the event is dispatched to.
     * @param item      The model to be rendered.
     */
    protected void onViewHolderClicked(BasePresenter<Presenter.ViewHolder, Object> presenter,
                                       Presenter.ViewHolder vh,
                                       Object item) {
        presenter.onClicked(vh, item);
    }

    /**
     * Called when the view holder long clicked.
     *
     * @param presenter The presenter for which the item should be rendered.
     * @param vh        The view holder the event is dispatched to.
     * @param item      The model to be rendered.
     */
    protected boolean onViewHolderLongClicked(BasePresenter<Presenter.ViewHolder, Object> presenter,
                                              Presenter.ViewHolder vh,
                                              Object item) {
        return presenter.onLongClicked(vh, item);
    }

    /**
     * Resets the set listeners of the views.
     */
    private void resetListeners(PresenterViewHolder vh) {
        // New listener objects replace the old ones on the view each time a holder is fully bound.
        vh.mFocusChangeListener = new OnFocusChangeListener();
        vh.mOnKeyListener = new OnKeyListener();
        vh.mOnClickListener = new OnClickListener();
        vh.mOnLongClickListener = new OnLongClickListener();

        vh.itemView.setOnFocusChangeListener(vh.mFocusChangeListener);
        vh.itemView.setOnClickListener(vh.mOnClickListener);
        vh.itemView.setOnLongClickListener(vh.mOnLongClickListener);
        vh.itemView.setOnKeyListener(vh.mOnKeyListener);
    }
}
