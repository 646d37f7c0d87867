/*
 * Leanback presenter for pin protect rows. onCreateViewHolder inflates the pin_protect_item layout
 * into a ViewHolder whose title ButterKnife binds, and onBindHolder copies the item's title into
 * it. A click runs the base click handling first, then calls the item's accept with null.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.settings.model.PinProtectItem;

public class PinProtectItemPresenter extends BasePresenter<PinProtectItemPresenter.ViewHolder, PinProtectItem> {

    public static final String TAG = LogTag.makeTag(PinProtectItemPresenter.class);

    public PinProtectItemPresenter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing false keeps the inflated view unattached; the parent only supplies layout
        // parameters and the row container adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.pin_protect_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClicked(ViewHolder viewHolder, PinProtectItem item) {
        super.onClicked(viewHolder, item);
        // The item supplies its own click reaction through accept, and receives null as its
        // argument.
        item.accept(null);
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, PinProtectItem item) {
        viewHolder.titleView.setText(item.getTitle());
    }

    public static class ViewHolder extends Presenter.ViewHolder {

        @BindView(R.id.pin_protect_item_title)
        TextView titleView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
