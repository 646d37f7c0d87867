/*
 * Holds the data for one action button: left and right drawable ids, label text, its rank in the
 * detail page order, and optional click and focus listeners. The shorter constructors chain into
 * the longest one and fill the omitted values with 0, DetailPageButtonOrder.None or null. All
 * fields are final, so a changed button needs a new model.
 */
package tv.caldelio.threeready.ui.generic.adapter.detailActions.model;

import android.view.View;

import androidx.annotation.Nullable;

import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter.OnItemClickListener;

/**
 *@layout : R.layout.action_item
 * Holds data that ActionsButtonsAdapter will use, to update the viewHolder.
 */
public class ButtonActionModel extends ActionModel {

    private final int leftDrawable;
    private final int rightDrawable;
    private final String text;
    private final OnItemClickListener onModelClickListener;
    private final View.OnFocusChangeListener onFocusChangeListener;


    /**
     * Gives rank None, which sorts first, and no click or focus listener.
     */
    public ButtonActionModel(int leftDrawable, int rightDrawable, String text) {
        this(leftDrawable, rightDrawable, text, DetailPageButtonOrder.None, null);
    }

    public ButtonActionModel(String text, DetailPageButtonOrder detailPageButtonOrder, OnItemClickListener onClickListener) {
        // A text-only button: both drawable ids are 0.
        this(0, 0, text, detailPageButtonOrder, onClickListener);
    }

    public ButtonActionModel(int leftDrawable, int rightDrawable, String text, DetailPageButtonOrder detailPageButtonOrder, OnItemClickListener onModelClickListener) {
        // Same as the full constructor but without a focus listener.
        this(leftDrawable, rightDrawable, text, detailPageButtonOrder, onModelClickListener, null);
    }

    public ButtonActionModel(int leftDrawable, int rightDrawable, String text, DetailPageButtonOrder detailPageButtonOrder, OnItemClickListener onModelClickListener, View.OnFocusChangeListener onFocusChangeListener) {
        super(detailPageButtonOrder);
        this.leftDrawable = leftDrawable;
        this.rightDrawable = rightDrawable;
        this.text = text;
        this.onModelClickListener = onModelClickListener;
        this.onFocusChangeListener = onFocusChangeListener;
    }

    public OnItemClickListener getOnModelClickListener() {
        return onModelClickListener;
    }

    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return onFocusChangeListener;
    }

    public int getRightDrawable() {
        return rightDrawable;
    }

    public int getLeftDrawable() {
        return leftDrawable;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ButtonActionModel) {
            // Equality compares only the label: two buttons with the same text but different ranks
            // or listeners are equal, and a null text makes this throw NullPointerException.
            return text.equals(((ButtonActionModel) obj).text);
        }
        return false;
    }
}
