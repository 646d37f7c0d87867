/*
 * Presents one VOD play option, made of a VOD item, a variant and an audio profile, as a metadata
 * block. The block has a title, content markers, an icon row with parental rating and Dolby, an
 * audio language line, a subtitle line and an info row of duration and availability end.
 * `onCreateViewHolder` inflates the layout and applies the configured text colours once per
 * holder. `onBindHolder` then runs six update steps, each writing its own view. Label texts come
 * from `Translator` keys, and Dolby availability is decided by `PlaybackDetailsManager`.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ConfigConstants;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.model.AudioProfile;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodPlayOption;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;

/**
 * Presenter which displays the metadata of a VOD play option.
 */
public class VodPlayOptionsMetadataPresenter extends BasePresenter<VodPlayOptionsMetadataPresenter.ViewHolder, VodPlayOption> {
    private static final String TAG = "tv.caldelio.threeready.ui.details.presenter.VodPlayOptionsMetadataPresenter";

    /**
     * Fetched from `Components` once per presenter instance and shared by every holder this
     * presenter binds.
     */
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    private final Translator mTranslator = Components.get(Translator.class);

    public VodPlayOptionsMetadataPresenter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.vod_metadata_presenter, parent, false);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        ViewHolder viewHolder = new ViewHolder(view);
        // Colours depend only on `LayoutConfig`, not on the bound item, so they are set at
        // creation rather than on every bind. The title uses the full font colour, while the three
        // secondary lines use the same colour with `ALPHA_70` transparency applied.
        viewHolder.mTitleView.setTextColor(layoutConfig.getFontColor());
        viewHolder.mInfoRow.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), ConfigConstants.ALPHA_70));
        viewHolder.mAudioInfo.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), ConfigConstants.ALPHA_70));
        viewHolder.mSubtitlesInfo.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), ConfigConstants.ALPHA_70));
        return viewHolder;
    }

    /**
     * Each section sets its own text and visibility, so a recycled holder is fully refreshed;
     * the audio line is hidden when no language name is found.
     */
    @Override
    public void onBindHolder(ViewHolder holder, VodPlayOption vodPlayOption) {

        updateTitle(holder, vodPlayOption.getVod());
        updateMarkers(holder, vodPlayOption.getVod(), vodPlayOption.getVodVariant());
        updateIconsRow(holder, vodPlayOption.getVod(), vodPlayOption.getVodVariant());
        updateAudioInfo(holder, vodPlayOption.getAudioProfile());
        updateSubtitleInfo(holder, vodPlayOption.getVodVariant());
        updateInfoRow(holder, vodPlayOption.getVod(), vodPlayOption.getVodVariant());
    }

    private void updateTitle(ViewHolder holder, VodItem vod){
        holder.mTitleView.setText(vod.getTitle());
        // Forced visible on every bind, so the title shows even when the text is empty.
        holder.mTitleView.setVisibility(View.VISIBLE);
    }

    private void updateMarkers(ViewHolder holder, VodItem vod, VodVariant variant){
        // The `PlayOptions` filter selects which content markers appear here; the series overview
        // uses the `Details` filter instead.
        holder.mContentMarker.showMarkers(vod, ContentMarkers.TypeFilter.PlayOptions);
    }

    private void updateIconsRow(ViewHolder holder, VodItem vod, VodVariant vodVariant) {
        holder.iconsContainer.showParentalRating(vod.getParentalRating());

        // Decided per item and variant. Both branches run, so a recycled holder never keeps a
        // Dolby icon from an earlier option.
        boolean dolbyAvailable = playbackDetailsManager.isDolbyAvailable(vod, vodVariant);
        Log.d(TAG, "Is dolby available : " + dolbyAvailable);
        if (dolbyAvailable) {
            holder.iconsContainer.showDolby();
        } else {
            holder.iconsContainer.hideDolby();
        }
    }

    /**
     * The audio line is shown only when the ISO code maps to a non-empty language name, and is
     * hidden otherwise. The
     * visibility check inside the branch always yields VISIBLE, because the prefixed text is never
     * empty.
     */
    private void updateAudioInfo(ViewHolder holder, AudioProfile audioProfile) {
        String languageIso = audioProfile.getLanguage();
        // The ISO code from the audio profile is turned into a display name. An empty result makes
        // the branch below hide the line.
        String audio = LocaleUtils.getLanguageFromIso(languageIso);

        if(!TextUtils.isEmpty(audio)) {
            // The line reads as the translated `DETAIL_AUDIO_LANGUAGE` label, a space, then the
            // language name.
            audio = mTranslator.get("DETAIL_AUDIO_LANGUAGE") + " " + audio;
            holder.mAudioInfo.setText(audio);
            holder.mAudioInfo.setVisibility(TextUtils.isEmpty(audio) ? View.GONE : View.VISIBLE);
        } else {
            holder.mAudioInfo.setVisibility(View.GONE);
        }
    }

    private void updateSubtitleInfo(ViewHolder holder, VodVariant variant) {
        String info = getSubtitleInfo(variant);
        holder.mSubtitlesInfo.setText(info);
        // `getSubtitleInfo` returns text in every path, so in practice this line is shown whenever
        // the translator returns non-empty labels.
        holder.mSubtitlesInfo.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }


    /**
     * Builds the subtitle info text from the names of the subtitle languages.
     */
    private String getSubtitleInfo(VodVariant vodVariant) {
        List<String> languages = vodVariant.getSubtitleLanguages();

        // A null or empty list gives the label followed by the translated "none" text rather than
        // hiding the line.
        if (languages == null || languages.isEmpty()) {
            return mTranslator.get("DETAIL_SUBTITLES")
                    + " "
                    + mTranslator.get("SUBTITLES_NONE");
        }

        // replaceAll rewrites a copy of the variant's list, so the ISO codes in the copy are
        // replaced by display names.
        languages = new ArrayList<>(languages);
        languages.replaceAll(LocaleUtils::getLanguageFromIso);
        // Two codes become "name1, name2". The joined text can only be empty when the list holds a
        // single code whose name is empty, because two or more entries always include the ", "
        // separator.
        String availableLanguages = TextUtils.join(", ", languages);
        if(TextUtils.isEmpty(availableLanguages)) {
            return mTranslator.get("DETAIL_SUBTITLES")
                    + " "
                    + mTranslator.get("SUBTITLES_NONE");
        }
        return mTranslator.get("DETAIL_SUBTITLES") + " " + availableLanguages;
    }

    protected void updateInfoRow(ViewHolder holder, VodItem vod, VodVariant vodVariant) {
        StringBuilder infoBuilder = new StringBuilder();
        // `separator` stays empty until the duration is appended, so availability placed alone in
        // the row has no leading spaces.
        String separator = "";

        // Duration
        String duration = LocaleTimeUtils.getDuration(vod.getDuration(), mTranslator);
        if (!TextUtils.isEmpty(duration)) {
            infoBuilder.append(duration);
            // Three spaces separate duration from availability, for example "duration   label
            // date".
            separator = "   ";
        }

        // VOD availability
        LocaleSettings localeSettings = Components.get(LocaleSettings.class);
        // The date shown is the end of the variant's entitlement period, formatted with the
        // current `LocaleSettings`.
        String availability = TimeUtils.formatDate(localeSettings, vodVariant.getEntitlementPeriodEnd());
        if(!TextUtils.isEmpty(availability)){
            infoBuilder.append(separator)
                    .append(mTranslator.get("DETAIL_VOD_AVAILABILITY"))
                    .append(" ").append(availability);
        }

        holder.mInfoRow.setText(infoBuilder.toString());
        // The row is hidden only when both duration and availability produced empty text.
        holder.mInfoRow.setVisibility(TextUtils.isEmpty(infoBuilder.toString()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public long getStableId(VodPlayOption option) {
        // `Objects.hash` with one argument yields 31 plus the option's `hashCode`, so the id
        // follows `VodPlayOption.hashCode` and is 31 for a null option.
        return Objects.hash(option);
    }

    /**
     * Its six fields are filled by `ButterKnife.bind` in the constructor, so every bind step can
     * use them directly.
     */
    public static class ViewHolder extends Presenter.ViewHolder {

        @BindView(R.id.options_title)
        FontTextView mTitleView;

        @BindView(R.id.options_content_marker)
        ContentMarkersView mContentMarker;

        @BindView(R.id.options_icon_container)
        VodOrderedIconsContainer iconsContainer;

        @BindView(R.id.options_audio_info)
        FontTextView mAudioInfo;

        @BindView(R.id.options_subtitles_info)
        FontTextView mSubtitlesInfo;

        @BindView(R.id.options_info_row)
        FontTextView mInfoRow;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
