/*
 * Shows each play option of a VOD item as a fixed-size card. Clicking a card starts the VOD player
 * for the option's variant and its VOD item, then clears open dialogs. Views are inflated from the
 * play-options card layout, and each card starts with the configured placeholder colour as its
 * background.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.vod.model.VodPlayOption;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;

/**
 * Presenter for the play options of a Vod item.
 */
public class VodPlayOptionsCardPresenter extends BaseCardPresenter<VodPlayOptionsCardPresenter.ViewHolder, VodPlayOption> {

    private final Navigator navigator = Components.get(Navigator.class);

    public VodPlayOptionsCardPresenter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.playoptions_card, parent, false);
        ViewHolder holder = new ViewHolder(view);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        // The placeholder colour is set once when the holder is created, not on every bind.
        holder.view.setBackgroundColor(layoutConfig.getPlaceHolderColor());

        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, VodPlayOption data) {
        super.onBindHolder(holder, data);
    }

    @Override
    public int getCardWidth(VodPlayOption data) {
        return context.getResources().getDimensionPixelOffset(R.dimen.play_options_screen_card_width);
    }

    @Override
    public int getCardHeight(VodPlayOption data) {
        return context.getResources().getDimensionPixelOffset(R.dimen.play_options_screen_card_height);
    }

    @Override
    public void onClicked(ViewHolder holder, VodPlayOption playOption) {
        super.onClicked(holder, playOption);

        navigator.showVodPlayer(PlaybackEventAction.UNDEFINED,
                playOption.getVodVariant(), playOption.getVod());
        navigator.clearAllDialogs();
    }

    @Override
    public long getStableId(VodPlayOption playOption) {
        // The id hashes the whole option, so it depends on VodPlayOption's own hashCode; equal
        // options get the same id.
        return Objects.hash(playOption);
    }

    public static class ViewHolder extends BaseCardPresenter.ViewHolder {
        @BindView(R.id.logo)
        ImageView mLogo;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
