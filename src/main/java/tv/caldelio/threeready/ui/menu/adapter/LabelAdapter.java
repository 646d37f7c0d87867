/*
 * Shows a list of StripeLabel entries as translated menu rows in a RecyclerView and reports row
 * clicks to a listener. Each bound row carries its adapter position as a view tag, and one shared
 * click listener reads that tag to look up the label and forward it. The adapter keeps the list it
 * was given, so the caller must notify the adapter after changing that list.
 */
package tv.caldelio.threeready.ui.menu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeLabel;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Adapter for Main Menu
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelHolder> {
    /**
     * Resolved once in the constructor; it turns each label's title key into display text.
     */
    private final Translator mTranslator;
    private List<StripeLabel> mLabelList;
    /**
     * Can be null or replaced later; while it is null, clicks are dropped.
     */
    private LabelItemClickListener mLabelItemClickListener;

    public LabelAdapter(List<StripeLabel> labelList, LabelItemClickListener labelItemClickListener) {
        mTranslator = Components.get(Translator.class);
        mLabelList = labelList;
        mLabelItemClickListener  = labelItemClickListener;
    }

    public void setLabelItemClickListener(LabelItemClickListener labelItemClickListener) {
        mLabelItemClickListener = labelItemClickListener;
    }

    /**
     * One listener instance serves every row. The row is identified by the position tag written in
     * onBindViewHolder, so a click on a row tagged 2 reports mLabelList.get(2) with position 2.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag(R.id.menu_item_position);
            if (mLabelItemClickListener != null) {
                mLabelItemClickListener.onLabelItemClick(mLabelList.get(pos), v, pos);
            }
        }
    };

    @NonNull
    @Override
    public LabelAdapter.LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_menu_item, parent, false);
        // Attached once per created view, because holders are recycled; only the position tag
        // changes on each bind.
        view.setOnClickListener(mOnItemClickListener);
        return new LabelAdapter.LabelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LabelAdapter.LabelHolder holder, int position) {
        StripeLabel item = mLabelList.get(position);
        // Must be rewritten on every bind, because a recycled view may still carry the position of
        // the row it showed before.
        holder.itemView.setTag(R.id.menu_item_position, position);

        // The label title is used as a translation key, not shown as it is.
        holder.mTitleView.setText(mTranslator.get(item.getTitle()));
    }

    @Override
    public int getItemCount() {
        return mLabelList.size();
    }

    /**
     * Receives the clicked label, its row view and the position read from the row's tag.
     */
    public interface LabelItemClickListener {
        void onLabelItemClick(StripeLabel item, View view, int position);
    }

    /**
     * Menu Items
     */
    class LabelHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.menu_title)
        TextView mTitleView;

        LabelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Uses a colour state list built from the layout config, so the title colour can
            // differ between view states.
            mTitleView.setTextColor(UiUtils.createFontBrandingColorStateList(Components.get(LayoutConfig.class)));
        }
    }
}
