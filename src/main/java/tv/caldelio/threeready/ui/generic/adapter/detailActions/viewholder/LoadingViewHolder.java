/*
 * Holds a loading row's view; the constructor only passes the view to RecyclerView.ViewHolder and
 * nothing is bound.
 */
package tv.caldelio.threeready.ui.generic.adapter.detailActions.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder to display loading item.
 */
public class LoadingViewHolder extends RecyclerView.ViewHolder {

    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
