/*
 * Tracks the channel card that is currently selected in a vertical channel zapper grid. A
 * selection listener, registered only while the view is attached, makes the previously selected
 * card's channel logo visible again and unselects it before recording the new holder.
 * setSelectedChannelLogoVisibility applies a visibility to the logo of the tracked holder, or of
 * the inherited selected holder when nothing has been tracked yet.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.miniepg.presenter.TvChannelZapperCardPresenter;

public class VerticalModeChannelZapperGridView extends ChannelZapperGridView {
    private static final String TAG = "tv.caldelio.threeready.ui.miniepg.view.VerticalModeChannelZapperGridView";

    /**
     * Updated only by the selection listener; null until the first selection after attaching.
     */
    private RecyclerView.ViewHolder mSelectedHolder;

    public VerticalModeChannelZapperGridView(Context context) {
        this(context, null);
    }

    public VerticalModeChannelZapperGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalModeChannelZapperGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Added on attach and removed on detach, so selection tracking runs only while the view is
        // attached.
        addOnChildViewHolderSelectedListener(mOnChildViewHolderSelectedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeOnChildViewHolderSelectedListener(mOnChildViewHolderSelectedListener);
    }

    @Override
    protected boolean shouldDrawChild(View child) {
        return super.shouldDrawChild(child);
    }

    /**
     * Set the visibility of the channel logo of the currently selected view.
     *
     * @param visibility Whether to hide of show the channel logo.
     */
    public void setSelectedChannelLogoVisibility(int visibility) {
        // Both holders are cast to ItemBridgeAdapter.PresenterViewHolder, so the grid has to use
        // that adapter's holders.
        ItemBridgeAdapter.PresenterViewHolder viewHolder = (ItemBridgeAdapter.PresenterViewHolder)
                (mSelectedHolder != null ? mSelectedHolder : getSelectedViewHolder());

        // Holders from other presenters are ignored, so only channel zapper cards have their logo
        // changed.
        if (viewHolder != null
                && viewHolder.getViewHolder() instanceof TvChannelZapperCardPresenter.ViewHolder) {
            ((TvChannelZapperCardPresenter.ViewHolder) viewHolder.getViewHolder())
                    .getChannelLogoView()
                    .setVisibility(visibility);
        }
    }

    private OnChildViewHolderSelectedListener mOnChildViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {

        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);

            // The logo is reset before mSelectedHolder is reassigned because
            // setSelectedChannelLogoVisibility reads mSelectedHolder, so it acts on the previous
            // card rather than the new one.
            if (mSelectedHolder != null) {
                // When a new channel is selected show the previous channel's logo.
                setSelectedChannelLogoVisibility(View.VISIBLE);

                // Remove selected status after updating the previous selected view.
                mSelectedHolder.itemView.setSelected(false);
            }

            // The new holder is not marked selected here; only the previous one is unselected.
            mSelectedHolder = child;
        }
    };
}
