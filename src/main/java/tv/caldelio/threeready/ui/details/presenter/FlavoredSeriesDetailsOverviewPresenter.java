/*
 * Abstract base for series detail overviews. It holds the current series, which updateSeries can
 * replace, and on each bind fills the description, image, title and marker row after the
 * superclass. The title goes into a title view plus a TextSwitcher subtitle carrying the season
 * and episode. The info row packs countries, release year and genres into one line.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public abstract class FlavoredSeriesDetailsOverviewPresenter<THolder extends FlavoredSeriesDetailsOverviewPresenter.ViewHolder, TItem extends ContentItem, TSeries extends Series<TItem>> extends BaseDetailsOverviewPresenter<THolder, TItem> {
    protected TSeries series;

    public FlavoredSeriesDetailsOverviewPresenter(Context context, TSeries series) {
        super(context);
        this.series = series;
    }

    public void updateSeries(TSeries newSeries) {
        // Only swaps the reference; holders that are already bound keep their views until the next
        // bind.
        series = newSeries;
    }

    @Override
    public void onBindHolder(THolder holder, TItem item, List payloads) {
        super.onBindHolder(holder, item, payloads);
        updateDescription(holder, item);
        updateImage(holder, item);
        updateTitle(holder, item);
        updateMarkersRow(holder, item);
    }

    @Override
    protected <TContentItem extends ContentItem> void updateTitle(THolder holder, TContentItem item) {
        // With an empty title, neither the title nor the subtitle is touched, so both keep
        // whatever an earlier bind set.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.titleView.setText(item.getTitle());
            String title2 = item.getTitleWithSeasonEpisode(Components.get(Translator.class), item.getEpisodeTitle(), " ");
            // Display second title (season and episode)
            if (!TextUtils.isEmpty(title2)) {
                holder.subtitle.setVisibility(View.VISIBLE);
                // TextSwitcher children are TextViews, so the cast reads the text currently on
                // screen.
                String currentTitle2 = ((TextView) holder.subtitle.getCurrentView()).getText().toString();
                // The first text goes in without animation via setCurrentText. A later, different
                // text uses setText, which switches to the other child with the switcher's
                // animation. An equal text is left alone, so rebinding does not replay the
                // animation.
                if (TextUtils.isEmpty(currentTitle2)) {
                    holder.subtitle.setCurrentText(title2);
                } else if (!title2.equals(currentTitle2)) {
                    holder.subtitle.setText(title2);
                }
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void updateInfoRow(THolder holder, TItem item) {
        StringBuilder text = new StringBuilder();
        // Example: countries DE, FR and IT, year 2019 and genres Drama and Crime give "DE, FR 2019
        // Drama, Crime", with one space after the countries and three after the year. Without a
        // year the line is "DE, FR Drama, Crime".
        String separator = "";

        // Only the first two countries and the first two genres are shown.
        String countries = TextUtils.join(", ", item.getProductionCountries().stream().limit(2).toArray());
        if (!TextUtils.isEmpty(countries)) {
            text.append(countries);
            separator = " ";
        }

        String productionYear = item.getReleaseYear();
        if (!TextUtils.isEmpty(productionYear)) {
            text.append(separator).append(productionYear);
            separator = "   ";
        }

        String genres = TextUtils.join(", ", item.getGenres().stream().limit(2).toArray());
        if (!TextUtils.isEmpty(genres)) {
            text.append(separator).append(genres);
        }

        // The row is made visible even when all three parts are empty, leaving a blank row.
        holder.infoRow.setText(text.toString());
        holder.infoRow.setVisibility(View.VISIBLE);
    }

    @Override
    protected PictureShapeSelector getPictureShapeSelector(TItem item) {
        return PictureShapeSelector.DETAILS_SERIES;
    }

    public static class ViewHolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder {
        @BindView(R.id.details_subtitle) TextSwitcher subtitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
