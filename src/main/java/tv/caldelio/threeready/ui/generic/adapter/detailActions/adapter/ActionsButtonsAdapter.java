/*
 * Shows a list of action models in a RecyclerView as loading rows or buttons. getItemViewType maps
 * each model's class to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only button rows. setActions replaces the list after sorting it by button
 * rank, then redraws every row.
 */
package tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.LoadingModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.viewholder.ButtonViewHolder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.viewholder.LoadingViewHolder;

public class ActionsButtonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type numbers returned by getItemViewType and switched on in onCreateViewHolder; both
     * must use the same values.
     */
    private final static int LOADING_TYPE = 0;
    private final static int BUTTON_TYPE = 1;
    private final static int INVALID_TYPE = 1;

    private final GlobalItemClickListener globalItemClickListener;

    private List<ActionModel> actions;

    /**
     * Starts with no rows; the null listener is passed to every ButtonViewHolder this adapter
     * creates.
     */
    public ActionsButtonsAdapter() {
        super();
        this.actions = Collections.emptyList();
        this.globalItemClickListener = null;
    }

    /**
     * Keeps the list as given without sorting it; only setActions applies the rank order.
     */
    public ActionsButtonsAdapter(List<ActionModel> actions, GlobalItemClickListener globalItemClickListener) {
        super();
        this.actions = actions;
        this.globalItemClickListener = globalItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case LOADING_TYPE:
                return createLoadingViewHolder(viewGroup);
            case BUTTON_TYPE:
                return createButtonViewHolder(viewGroup);
            default:
                // Reached for any view type other than the two handled above.
                throw new IllegalStateException("Action type not supported");
        }
    }

    private ButtonViewHolder createButtonViewHolder(@NonNull ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.action_item, viewGroup, false);
        // All button holders share the single listener passed to this adapter.
        return new ButtonViewHolder(view, globalItemClickListener);
    }

    private LoadingViewHolder createLoadingViewHolder(@NonNull ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.action_loading_item, viewGroup, false);
        return new LoadingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    @Override
    public int getItemViewType(int position) {
        ActionModel actionModel = actions.get(position);
        // A model that is neither a loading model nor a button model falls through to
        // INVALID_TYPE.
        if (actionModel instanceof LoadingModel) return LOADING_TYPE;
        if (actionModel instanceof ButtonActionModel) return BUTTON_TYPE;
        return INVALID_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ActionModel actionModel = actions.get(position);
        // Loading rows have nothing to bind. Both checks are needed because the holder was created
        // from the view type, while the model comes from the current list at this position.
        if (viewHolder instanceof ButtonViewHolder && actionModel instanceof ButtonActionModel) {
            ((ButtonViewHolder) viewHolder).bind((ButtonActionModel) actions.get(position));
        }
    }

    public void setActions(List<ActionModel> actions) {
        // Sorting reorders the caller's list object and the adapter then holds it, so later
        // changes the caller makes to that list reach the rows without any notification. Loading
        // models have rank None (0) and sort ahead of every button.
        this.actions = DetailPageButtonOrder.sort(actions);
        // Full refresh, with no per-item change animations.
        notifyDataSetChanged();
    }

    public interface GlobalItemClickListener {
        boolean onClick(ActionModel model);
    }

    public interface OnItemClickListener {
        void onClick();
    }
}
