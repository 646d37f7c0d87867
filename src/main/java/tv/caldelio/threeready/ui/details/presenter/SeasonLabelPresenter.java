/*
 * Shows each season as a clickable label with its number, or a translated fallback when there is
 * none. The font color and the background from the layout config are applied once, when the holder
 * is created, so binding only sets the text. Clicks go first to the base presenter and then to the
 * optional selection listener.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Presenter to handle season labels.
 */
public class SeasonLabelPresenter extends BasePresenter<SeasonLabelPresenter.ViewHolder, Season<ContentItem>> {

    /**
     * Translator and layout config are fetched from the component registry when each presenter
     * instance is constructed.
     */
    private final Translator translator = Components.get(Translator.class);
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    private final SeasonSelectionListener seasonSelectionListener;

    public SeasonLabelPresenter(Context context, SeasonSelectionListener seasonSelectionListener) {
        super(context);
        this.seasonSelectionListener = seasonSelectionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_label_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.titleView.setTextColor(layoutConfig.getFontColor());
        updateBackground(holder);
        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, Season<ContentItem> item) {
        viewHolder.titleView.setText(getTitleText(item));
    }

    private String getTitleText(Season<ContentItem> item) {
        // A season without a number shows the translated not-available text. For example, season 2
        // shows "2".
        return item.hasSeasonNumber() ?
                String.valueOf(item.getSeasonNumber()) :
                translator.get("SEASON_INFO_NOT_AVAILABLE");
    }

    @Override
    public void onClicked(ViewHolder holder, Season item) {
        super.onClicked(holder, item);

        // The listener is optional; when it is null, clicks only reach the base handling.
        if (seasonSelectionListener != null) {
            seasonSelectionListener.onSeasonSelected(holder, item);
        }
    }

    @Override
    public long getStableId(Season item) {
        // Objects.hash over the single season number gives 31 plus its hash code, so seasons that
        // share a number get the same stable id.
        return Objects.hash(item.getSeasonNumber());
    }

    private void updateBackground(SeasonLabelPresenter.ViewHolder holder) {
        holder.view.setBackground(UiUtils.createSeasonGridColorStateList(context, layoutConfig));
    }

    static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.season_label_title)
        TextView titleView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called after the base click handling, with the holder of the clicked label.
     */
    public interface SeasonSelectionListener {
        void onSeasonSelected(ViewHolder holder, Season<ContentItem> season);
    }
}
