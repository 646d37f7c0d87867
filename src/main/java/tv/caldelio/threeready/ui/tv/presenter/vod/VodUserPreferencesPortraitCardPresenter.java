/*
 * Shows VOD items as fixed-size portrait cards that the user toggles into or out of a user
 * preferences list. A click reads the play button's visibility as the current selection, flips the
 * card's look, and then adds the item to or removes it from the BucketManager bucket keyed
 * "BUCKET_KEY_USER_PREFERENCES_LIST". The focus and default states do nothing, so these cards
 * neither expand nor collapse. Card width and height come from fixed dimension resources.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.ui.R;

/**
 * Presenter for {@link ContentA1PortraitCardPresenter} cards which can be selected for the user preferences list.
 */
public class VodUserPreferencesPortraitCardPresenter extends ContentA1PortraitCardPresenter<VodItem> {
    private static final String TAG = "tv.caldelio.threeready.ui.tv.presenter.vod.VodUserPreferencesPortraitCardPresenter";

    public VodUserPreferencesPortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.vod_user_prefs_portrait_card;
    }

    @Override
    public void onDefaultState(ModuleData moduleData, ViewHolder viewHolder, VodItem item) {
        //do nothing
    }

    @Override
    public void onFocusedState(ModuleData moduleData, ViewHolder viewHolder, VodItem item) {
        //do nothing
    }

    @Override
    public void onUnbindHolder(ModuleData moduleData, ViewHolder viewHolder) {
        super.onUnbindHolder(moduleData, viewHolder);
    }

    @Override
    public boolean onClicked(ModuleData moduleData, ViewHolder viewHolder, VodItem cardData) {
        boolean selected;
        // The manager is looked up from the component registry on every click rather than kept in
        // a field.
        BucketManager bucketManager = Components.get(BucketManager.class);
        // Selection lives only in the view: a visible play button means the item is already in the
        // list, so this branch deselects it.
        if (viewHolder.getPlayButtonView().getVisibility() == View.VISIBLE) {
            selected = false;
            updateCoverOverlayAndIcon(viewHolder, selected);

            // Remove from user preferences.
            bucketManager.removeItemFromBucket("BUCKET_KEY_USER_PREFERENCES_LIST", cardData);

        } else {
            selected = true;
            updateCoverOverlayAndIcon(viewHolder, selected);

            // Add to user preferences.
            bucketManager.addItemToBucket("BUCKET_KEY_USER_PREFERENCES_LIST", cardData);

        }

        // Both branches return false, so the click is always reported as unhandled.
        return false;
    }

    @Override
    public int getCardWidth(VodItem item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.fti_user_preferences_card_width);
    }

    @Override
    public int getCardHeight(VodItem item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.fti_user_preferences_card_height);
    }

    /**
     * Change the cover state to selected/default.
     * @param viewHolder The card view holder.
     * @param selected Whether this item should be selected or not in the user preferences list.
     */
    private void updateCoverOverlayAndIcon(ViewHolder viewHolder, boolean selected) {
        // The title gradient view is optional in the layout, so both branches null-check it.
        // Selecting hides the gradient, shows the play button and tints the cover with the
        // selected overlay colour, and deselecting undoes all three.
        if (selected) {
            if (viewHolder.getTitleGradientView() != null) {
                viewHolder.getTitleGradientView().setVisibility(View.GONE);
            }
            viewHolder.getPlayButtonView().setVisibility(View.VISIBLE);
            viewHolder.getCoverView().setForeground(new ColorDrawable(context.getResources().getColor(
                    R.color.fti_user_preference_selected_overlay, null)));
        } else {
            viewHolder.getPlayButtonView().setVisibility(View.GONE);
            viewHolder.getCoverView().setForeground(null);
            if (viewHolder.getTitleGradientView() != null) {
                viewHolder.getTitleGradientView().setVisibility(View.VISIBLE);
            }
        }
    }
}
