/*
 * Maps a backend TV broadcast record, read by Gson, onto the Broadcast interface. When its own
 * fields are empty, the getters fall back to the nested editorial object, the technical entries or
 * the link list. Times arrive in seconds and the time getters convert them to milliseconds, with
 * the editorial period taking precedence over the plain start and end fields. The same state can
 * be written to an Android Parcel and restored by the Parcel constructor in a fixed field order.
 * It can also be flattened into ContentValues for a database row, or copied and altered through
 * the nested Builder. Several capability getters return constant values instead of reading fields.
 */
package tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.Alignment;
import tv.caldelio.threeready.api.generic.model.ImageType;
import tv.caldelio.threeready.api.generic.model.Link;
import tv.caldelio.threeready.api.generic.model.DorsafenContentType;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.railsbuilder.model.DorsafenObjectType;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastTechnical;
import tv.caldelio.threeready.api.tv.model.Content;
import tv.caldelio.threeready.api.tv.model.DataSource;
import tv.caldelio.threeready.data.dorsafen.generic.helper.DorsafenFilterUtils;
import tv.caldelio.threeready.data.dorsafen.generic.helper.DorsafenUtils;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectContentRating;
import tv.caldelio.threeready.data.dorsafen.generic.model.ProjectLink;

/**
 * Dorsafen implementation for a Tv broadcast.
 */
public class TvBroadcast implements Broadcast {
    /**
     * JSON key serviceRef, with channel accepted as an alternate. When this is empty, getChannelId
     * takes the channel from the first filtered technical, then from the first link.
     */
    @SerializedName(alternate = {"channel"}, value = "serviceRef")
    protected String channelId;

    /**
     * Seconds, not milliseconds. getStart multiplies by 1000 and uses this only when the period
     * has no start of its own.
     */
    @SerializedName("start")
    protected long start;

    @SerializedName("end")
    protected long end;

    /**
     * Also seconds. The getters convert to milliseconds, but toContentValues stores only the
     * airing start.
     */
    @SerializedName("airingStartTime")
    protected long airingStartTime;

    @SerializedName("airingEndTime")
    protected long airingEndTime;

    @SerializedName("air_time_start_date_format")
    private String airTimeStartDateFormat;

    @SerializedName("air_time_end_date_format")
    private String airTimeEndDateFormat;

    @SerializedName("type")
    protected String type;

    /**
     * The default keeps a missing JSON key from leaving this null. getTechnicals still checks for
     * null, because Builder.setTechnicals can assign any list. This field is not written to the
     * Parcel.
     */
    @SuppressWarnings("NotNullFieldNotInitialized")
    @NonNull
    @SerializedName("technicals")
    private List<ProjectBroadcastTechnical> technicals = Collections.emptyList();

    @SerializedName("title")
    protected String title;

    @SerializedName(alternate = {"Description"}, value = "description")
    private String description;

    /**
     * Last fallback of getDuration. It is returned exactly as stored, with no
     * seconds-to-milliseconds conversion.
     */
    @SerializedName("duration")
    private long durationDorsafen;

    @SerializedName("summary")
    private String summary;

    @SerializedName("Synopsis")
    private String shortSummary;

    /**
     * Nullable so that getSeasonNumber can tell absent from present. Absent and zero both surface
     * as Integer.MAX_VALUE.
     */
    @SerializedName("SeasonNumber")
    private Integer seasonNo;

    /**
     * Nullable. getEpisodeNumber turns an absent value into 0 when there is no editorial to ask.
     */
    @SerializedName("episodeNumber")
    private Integer episodeNo;

    @SerializedName(alternate = {"season"}, value = "seasonRef")
    private String seasonId;

    @SerializedName(alternate = {"eventId"}, value = "eventRef")
    private String eventId;

    @SerializedName("id")
    protected String id;

    @SerializedName("contentRef")
    private String contentId;

    @SerializedName(alternate = {"series"}, value = "seriesRef")
    protected String seriesId;

    /**
     * The annotation is not enforced: Gson leaves this null when the key is missing, so getGenres
     * treats null as an empty list.
     */
    @SuppressWarnings("NotNullFieldNotInitialized")
    @NonNull
    @SerializedName("Genre")
    private String[] genres;

    /**
     * Only the first entry feeds getParentalRating. A null or empty array means
     * ParentalRating.Undefined.
     */
    @SuppressWarnings("NotNullFieldNotInitialized")
    @NonNull
    @SerializedName("Ratings")
    private ProjectContentRating[] parentalRatings;

    /**
     * Not read by getDuration, whose local variable of the same name shadows this field. It is
     * only set by the Builder and carried through the Parcel.
     */
    @SerializedName("run_length")
    private long duration;

    /**
     * Zero or negative means unknown, which getReleaseYear reports as an empty string.
     */
    @SerializedName("Year")
    private int releaseYear;

    /**
     * Written unchanged to the content column of toContentValues.
     */
    @SerializedName("program_type")
    public String programType;

    @SerializedName("locale")
    private String locale;

    @SerializedName("editorial")
    private TvBroadcastEditorial editorial;

    @SerializedName("links")
    private List<ProjectLink> deeplinkInfoList;

    /**
     * When present, its start, end and duration values override the plain start and end fields.
     * Each value is checked for null separately.
     */
    @SerializedName("period")
    private EditorialPeriod period;

    /**
     * getImageUrl may replace an empty value here with the editorial images. getImageUrls and
     * getImageTypes therefore report editorial images only after getImageUrl has run once.
     */
    @SerializedName("PromoImages")
    private String[] promoImages;

    @SerializedName("isCatchUp")
    private boolean isCatchup;

    /**
     * isSTCU and isLTCU together decide isReplayEnabled: either one being true is enough.
     */
    @SerializedName("isSTCU")
    private boolean isSTCU;

    @SerializedName("isLTCU")
    private boolean isLTCU;

    /**
     * Seconds. It is carried through the Parcel and the Builder but read by no getter.
     */
    @SerializedName("CUStartDate")
    private long catchupWindowStartDate;

    @SerializedName("CUEndDate")
    private long catchupWindowEndDate;

    /**
     * Not written to the Parcel, so a restored copy reports DorsafenContentType.UNKNOWN.
     */
    @SerializedName("contentType")
    private String dorsafenContentType;

    /**
     * A single string that getProductionCountries wraps in a one-element list, even when it is
     * null.
     */
    @SerializedName("Countries")
    private String countries;

    @SerializedName("isStartOver")
    private boolean isStartOver;

    @Override
    public String getLanguage() {
        return locale;
    }

    @Override
    public String getChannelId() {
        // The fallback applies only when channelId is null or empty. If neither technicals nor
        // links exist, the original null or empty value is returned.
        if (TextUtils.isEmpty(channelId)) {
            if (!getTechnicals().isEmpty()) {
                return getTechnicals().get(0).getChannelId();
            } else if (getLinks() != null && !getLinks().isEmpty()) {
                return getLinks().get(0).getChannelId();
            }
        }

        return channelId;
    }

    @Override
    public String getEventId() {
        return eventId;
    }

    @Override
    public String getContentId() {
        // Precedence: contentRef first, then the editorial id if it is non-empty, then this
        // broadcast's own id. Both branches without an editorial id end in the same id.
        if (TextUtils.isEmpty(contentId)) {
            if (editorial != null) {
                if (TextUtils.isEmpty(editorial.getId())) {
                    return this.id;
                } else {
                    return editorial.getId();
                }
            } else {
                return id;
            }
        }
        return contentId;
    }

    @Override
    public String getProgramId() {
        // Without technicals the broadcast id doubles as the program id. Otherwise the preferred
        // valid technical supplies it, and the first filtered technical is used when none is
        // valid.
        if (getTechnicals().isEmpty()) {
            return getId();
        }

        BroadcastTechnical broadcastTechnical = getValidTechnical();
        if (broadcastTechnical != null) {
            return broadcastTechnical.getBroadcastId();
        }
        return getTechnicals().get(0).getBroadcastId();
    }

    @Override
    public long getStart() {
        // Example: a period start of 60 gives 60,000 ms and ignores the start field. With no
        // period start, a start of 90 gives 90,000 ms.
        if(period != null && period.getStart() != null){
            return TimeUnit.SECONDS.toMillis(period.getStart().longValue());
        }
        return TimeUnit.SECONDS.toMillis(start);
    }

    @Override
    public long getEnd() {
        if(period != null && period.getEnd() != null){
            return TimeUnit.SECONDS.toMillis(period.getEnd().longValue());
        }
        return TimeUnit.SECONDS.toMillis(end);
    }

    @Override
    public long getAiringStartTime() {
        return TimeUnit.SECONDS.toMillis(airingStartTime);
    }

    @Override
    public long getAiringEndTime() {
        return TimeUnit.SECONDS.toMillis(airingEndTime);
    }

    public EditorialPeriod getPeriod() {
        return period;
    }

    @NonNull
    @Override
    public DorsafenObjectType getType() {
        // A null type short-circuits to UNKNOWN. Any other string is resolved by
        // DorsafenObjectType.Companion.fromValue.
        if (type == null) {
            return DorsafenObjectType.UNKNOWN;
        }
        return DorsafenObjectType.Companion.fromValue(type);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    public long getDurationDorsafen() {
        return durationDorsafen;
    }

    @Override
    public String getShortDescription() {
        return this.summary;
    }

    @Override
    public Integer getSeasonNumber() {
        // The editorial is consulted only when seasonNo is null. Examples: seasonNo 3 gives 3;
        // seasonNo null with an editorial season of 0 gives Integer.MAX_VALUE; seasonNo 0 also
        // gives Integer.MAX_VALUE.
        if (seasonNo == null && editorial != null) {
            int seasonNumber = editorial.getSeasonNumber();
            return seasonNumber == 0 ? Integer.MAX_VALUE : seasonNumber;
        } else {
            return seasonNo == null || seasonNo == 0 ? Integer.MAX_VALUE : seasonNo;
        }
    }

    @Override
    public Integer getEpisodeNumber() {
        if (episodeNo == null && editorial != null) {
            // The editorial value is returned as is, without the null-to-0 mapping applied to
            // episodeNo.
            return editorial.getEpisodeNumber();
        } else {
            return episodeNo == null ? 0 : episodeNo;
        }
    }

    @Override
    public String getSeasonId() {
        return seasonId;
    }

    @NonNull
    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getSeriesId() {
        // The editorial series id is used only when seriesId is null or empty and an editorial
        // exists.
        if (TextUtils.isEmpty(seriesId) && editorial != null) {
            return editorial.getSeriesId();
        }

        return seriesId;
    }

    @NonNull
    @Override
    public List<String> getGenres() {
        if (genres != null) {
            // Arrays.asList gives a fixed-size view backed by the array, so callers cannot add or
            // remove genres.
            return Arrays.asList(genres);
        } else {
            return Collections.emptyList();
        }
    }

    @Nullable
    @Override
    public String getImageUrl(Alignment alignment) {
        // This assignment mutates the object: editorial images become this broadcast's own
        // promoImages for every later call.
        if ((promoImages == null || promoImages.length == 0) && editorial != null) {
            promoImages = editorial.getPromoImages();
        }

        String imageUrl = "";
        if (promoImages != null && promoImages.length > 0) {
            // There is no break, so the last matching image wins. For TEASER, landscape images
            // also match. Example: [portrait P, landscape L] with TEASER gives L, and with
            // PORTRAIT gives P.
            for (String promoImage : promoImages) {
                if (alignment.equals(DorsafenUtils.getImageAlignmentBySize(promoImage))) {
                    imageUrl = promoImage;
                }

                if (Alignment.TEASER.equals(alignment) && Alignment.LANDSCAPE.equals(DorsafenUtils.getImageAlignmentBySize(promoImage))) {
                    imageUrl = promoImage;
                }
            }
            // When nothing matches the requested alignment, the first image is used regardless of
            // its shape.
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = promoImages[0];
            }
        }
        // An empty or non-URL value is handed to getGracenoteImageUrl with the requested
        // alignment. If that returns null, the result is an empty string rather than null.
        if (!URLUtil.isValidUrl(imageUrl)) {
            String gnUrl = DorsafenUtils.getGracenoteImageUrl(alignment, imageUrl);
            if (gnUrl != null) {
                return gnUrl;
            }

            return "";
        }
        return imageUrl;
    }

    public List<ProjectContentRating> getParentalRatings() {
        // Like getGenres, this returns a fixed-size view over the array, or an immutable empty
        // list when the array is null.
        if (parentalRatings == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(parentalRatings);
    }

    @NonNull
    @Override
    public ParentalRating getParentalRating() {
        if (parentalRatings == null || parentalRatings.length == 0) {
            return ParentalRating.Undefined;
        }

        // Only the first rating is converted; any later entries are ignored here.
        return parentalRatings[0].toParentalRating();
    }

    /**
     * All results are in milliseconds except the last fallback. Example: period duration 1800
     * gives 1,800,000 ms. Without a period duration, start 1000 s and end 2800 s also give
     * 1,800,000 ms. When that difference is 0, durationDorsafen is returned unconverted.
     */
    @Override
    public long getDuration() {
        long duration = 0;
        if (period != null && period.getDuration() != null) {
            duration = TimeUnit.SECONDS.toMillis(period.getDuration());
        } else {
            // getEnd and getStart each prefer the period's start and end, so a period without a
            // duration still contributes its times here.
            duration = getEnd() - getStart();
        }

        if (duration == 0) {
            duration = this.durationDorsafen;
        }

        return duration;
    }

    @Override
    public boolean isLive() {
        // This and the other constant getters below ignore all fields. toContentValues still
        // stores isLive as is_live.
        return false;
    }

    @NonNull
    @Override
    public String getReleaseYear() {
        // Example: 1999 gives "1999", and the unset default 0 gives "".
        if (releaseYear > 0) {
            return Integer.toString(releaseYear);
        } else {
            return "";
        }
    }

    @Override
    public List<String> getProductionCountries() {
        // A null countries value becomes a list holding one null element, never an empty list.
        return Collections.singletonList(countries);
    }

    @NonNull
    @Override
    public List<Product> getProducts() {
        return Collections.emptyList();
    }

    @Override
    public Content getContent() {
        return Content.Program;
    }

    @Override
    public String getEditorialContentType() {
        // Null when there is no editorial; there is no field of this class to fall back on.
        return editorial != null ? editorial.getContentType() : null;
    }

    @Override
    public boolean isBlackListed() {
        return false;
    }

    @Override
    public boolean isEntitled() {
        return true;
    }

    @Override
    public boolean isRecordable() {
        return false;
    }

    @Override
    public boolean isNPVREnabled() {
        return false;
    }

    @Override
    public boolean canStartOver() {
        // Reads the isStartOver flag. The flag is parceled but not copied by Builder.copyFrom.
        return isStartOver;
    }

    @Override
    public boolean canPlayDashRecordingOnDevice(){
        return false;
    }

    @Override
    public long getReplayWindow() {
        return 0;
    }

    @Override
    public long getPrePadding() {
        return 0;
    }

    @Override
    public long getPostPadding() {
        return 0;
    }

    @Override
    public String getEpisodeTitle() {
        return editorial != null ? editorial.getEpisodeTitle() : null;
    }

    @Override
    public boolean isHD() {
        return false;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.BACKEND;
    }

    @Override
    public boolean hasValidCU() {
        // True whenever any filtered technical is valid, because the last loop of
        // getValidTechnical accepts any valid entry.
        return getValidTechnical() != null;
    }

    @Override
    public boolean isReplayEnabled() {
        return isSTCU || isLTCU;
    }

    @Override
    public long getCatchupWindowEndDate() {
        // Seconds converted to milliseconds. An unset value gives 0.
        return TimeUnit.SECONDS.toMillis(catchupWindowEndDate);
    }

    @Override
    public boolean isCatchup() {
        return isCatchup;
    }

    @Override
    public BroadcastTechnical getValidTechnical() {
        // Each call rebuilds and refilters the list through getTechnicals, so the result reflects
        // the current field values.
        List<BroadcastTechnical> technicals = getTechnicals();

        if (technicals.isEmpty()) {
            return null;
        }

        // Prefer a valid long-term technical, then a short-term one, then any valid one.
        for (BroadcastTechnical technical : technicals) {
            if (technical.isLongTerm() && technical.isValid()) {
                return technical;
            }
        }

        for (BroadcastTechnical technical : technicals) {
            if (technical.isShortTerm() && technical.isValid()) {
                return technical;
            }
        }

        for (BroadcastTechnical technical : technicals) {
            if (technical.isValid()) {
                return technical;
            }
        }

        // Reached only when no technical reports isValid, including the case where all of them are
        // long or short term but invalid.
        return null;
    }

    /**
     * Returns a new list on each call, so callers may modify it without touching this object. Own
     * technicals go through DorsafenFilterUtils; editorial technicals are copied unfiltered.
     */
    @Override
    public List<BroadcastTechnical> getTechnicals() {
        if (technicals != null && !technicals.isEmpty()) {
            // Only this class's own technicals pass through the filter; filtering happens on every
            // call.
            return  new ArrayList<>(DorsafenFilterUtils.filterTechnicals(technicals));
        }

        // Fall back to the technicals of the editorial.
        if (editorial != null) {
            return new ArrayList<>(editorial.getTechnicals());
        }

        return Collections.emptyList();
    }

    @Override
    public List<Link> getLinks() {
        // Returns a copy, so changes to the returned list do not reach deeplinkInfoList. An empty
        // result is the shared immutable empty list.
        if (deeplinkInfoList == null || deeplinkInfoList.isEmpty()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(deeplinkInfoList);
    }

    @Override
    public DorsafenContentType getDorsafenContentType() {
        // A null name short-circuits to UNKNOWN. Any other name is resolved by
        // DorsafenContentType.getTypeFromName.
        return dorsafenContentType == null ? DorsafenContentType.UNKNOWN : DorsafenContentType.getTypeFromName(dorsafenContentType);
    }

    @Override
    public String getCUUrl() {
        // Non-null only when a valid technical exists. The URL comes from the same technical that
        // hasValidCU checks.
        return getValidTechnical() != null ? getValidTechnical().getPlaybackUrl() : null;
    }

    @Override
    public String getEditorialId() {
        // Unlike getContentId, this returns the editorial id whenever an editorial exists, even if
        // that id is null or empty. Without an editorial it takes contentId, then id.
        return editorial != null ? editorial.getId() : !TextUtils.isEmpty(contentId) ? contentId : id;
    }

    @Override
    public ContentValues toContentValues(long lastUpdated) {
        // Every value goes through the public getters, so fallbacks apply and times are stored in
        // milliseconds; the one exception is a duration that falls back to durationDorsafen.
        ContentValues contentValues = new ContentValues();

        contentValues.put("broadcast_id", getId());
        contentValues.put("channel_id", getChannelId());
        contentValues.put("language", getLanguage());
        contentValues.put("start", getStart());
        contentValues.put("end", getEnd());
        contentValues.put("airing_start", getAiringStartTime());
        contentValues.put("is_live", isLive());
        contentValues.put("is_replayable", isReplayEnabled());
        contentValues.put("catchup_window_end_date", getCatchupWindowEndDate());
        contentValues.put("is_catchup", isCatchup());
        contentValues.put("is_deeplink", isDeeplink());
        contentValues.put("can_start_over", canStartOver());
        contentValues.put("title", getTitle());
        contentValues.put("description", getDescription());
        contentValues.put("short_description", getShortDescription());
        // An unknown season is stored as Integer.MAX_VALUE, not as null.
        contentValues.put("season_number", getSeasonNumber());
        contentValues.put("episode_number", getEpisodeNumber());
        contentValues.put("season_id", getSeasonId());
        contentValues.put("content_id", getContentId());
        contentValues.put("series_id", getSeriesId());
        // An empty genre list produces an empty string.
        contentValues.put("genres", String.join(",", getGenres()));
        // Stores the minimum age of the first rating, or that of ParentalRating.Undefined when
        // there are no ratings.
        contentValues.put("parental_rating", getParentalRating().getMinimumAge());
        // getImageTypes skips images that are neither landscape nor portrait, so its entries may
        // not line up one-to-one with image_urls.
        contentValues.put("image_types", getImageTypes());
        contentValues.put("image_urls", getImageUrls());
        contentValues.put("duration", getDuration());
        contentValues.put("release_year", getReleaseYear());
        contentValues.put("content", programType);
        // A null countries value is joined as the text null.
        contentValues.put("countries", String.join(",", getProductionCountries()));
        contentValues.put("data_source", getDataSource().toString());
        contentValues.put("last_updated", lastUpdated);

        return contentValues;
    }

    private String getImageUrls() {
        // Raw promo image strings joined by commas, or an empty string when there are none.
        if(promoImages != null && promoImages.length > 0) {
            return String.join(",", promoImages);
        }
        return "";
    }

    private String getImageTypes() {
        // Example: [landscape, portrait, square] gives "POSTER_LANDSCAPE,POSTER"; the third image
        // adds nothing.
        if (promoImages != null && promoImages.length > 0) {
            List<String> imageTypes = new ArrayList<>();
            for (String imageUrl : promoImages) {
                Alignment alignment = DorsafenUtils.getImageAlignmentBySize(imageUrl);
                switch (alignment) {
                    case LANDSCAPE:
                        imageTypes.add(ImageType.POSTER_LANDSCAPE.name());
                        break;
                    case PORTRAIT:
                        imageTypes.add(ImageType.POSTER.name());
                        break;
                }
            }
            return String.join(",", imageTypes.toArray(new String[0]));
        }

        return "";
    }

    public TvBroadcastEditorial getEditorial() {
        return editorial;
    }

    @Override
    public boolean isDeeplink() {
        // True when at least one link reports isValid.
        return getValidLink() != null;
    }

    @Nullable
    @Override
    public Link getValidLink() {
        // The first valid link in list order wins. Links are read directly from the field, not
        // from the copy made by getLinks.
        if (deeplinkInfoList != null && !deeplinkInfoList.isEmpty()) {
            for (Link link : deeplinkInfoList) {
                if (link.isValid()) {
                    return link;
                }
            }
        }

        return null;
    }

    @NonNull
    @Override
    public String toString() {
        // Uses the raw channelId field, without the fallback in getChannelId, and formats the
        // millisecond start and end.
        return "TvBroadcast{" + "id[" + id + "],channelId[" + channelId +
                "],start[" + TimeUtils.formatTimeCompact(getStart()) + "],end[" + TimeUtils.formatTimeCompact(getEnd()) +
                "],title[" + title + "]}";
    }

    public Builder buildUpon() {
        // The Builder copies field references into a new instance, so the lists, arrays, editorial
        // and period stay shared with this object.
        return new Builder(this);
    }

    public TvBroadcast() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side without the other shifts every later read. technicals and
     * dorsafenContentType are not part of the parcel, so a restored copy keeps the empty technicals
     * default and a null content type, which reads back as UNKNOWN.
     */
    TvBroadcast(Parcel in) {
        channelId = in.readString();
        start = in.readLong();
        end = in.readLong();
        airingStartTime = in.readLong();
        airingEndTime = in.readLong();
        airTimeStartDateFormat = in.readString();
        airTimeEndDateFormat = in.readString();
        type = in.readString();
        title = in.readString();
        description = in.readString();
        durationDorsafen = in.readLong();
        summary = in.readString();
        shortSummary = in.readString();
        // A leading 0 byte marks a null Integer and a 1 byte marks a present one, matching the
        // flag writeToParcel emits.
        if (in.readByte() == 0) {
            seasonNo = null;
        } else {
            seasonNo = in.readInt();
        }
        if (in.readByte() == 0) {
            episodeNo = null;
        } else {
            episodeNo = in.readInt();
        }
        seasonId = in.readString();
        eventId = in.readString();
        id = in.readString();
        contentId = in.readString();
        seriesId = in.readString();
        genres = in.createStringArray();
        parentalRatings = in.createTypedArray(ProjectContentRating.CREATOR);
        duration = in.readLong();
        releaseYear = in.readInt();
        programType = in.readString();
        locale = in.readString();
        // A null editorial written by writeParcelable reads back as null.
        editorial = in.readParcelable(TvBroadcastEditorial.class.getClassLoader());
        // Pairs with writeTypedList, so an empty or null list reads back through
        // ProjectLink.CREATOR.
        deeplinkInfoList = in.createTypedArrayList(ProjectLink.CREATOR);
        period = in.readParcelable(EditorialPeriod.class.getClassLoader());
        promoImages = in.createStringArray();
        isCatchup = in.readByte() != 0;
        isSTCU = in.readByte() != 0;
        isLTCU = in.readByte() != 0;
        catchupWindowStartDate = in.readLong();
        catchupWindowEndDate = in.readLong();
        countries = in.readString();
        isStartOver = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content description is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelId);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeLong(airingStartTime);
        dest.writeLong(airingEndTime);
        dest.writeString(airTimeStartDateFormat);
        dest.writeString(airTimeEndDateFormat);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(durationDorsafen);
        dest.writeString(summary);
        dest.writeString(shortSummary);
        // Parcel has no nullable int, so a presence byte precedes the value, and the value is
        // written only when the byte is 1.
        if (seasonNo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(seasonNo);
        }
        if (episodeNo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(episodeNo);
        }
        dest.writeString(seasonId);
        dest.writeString(eventId);
        dest.writeString(id);
        dest.writeString(contentId);
        dest.writeString(seriesId);
        dest.writeStringArray(genres);
        dest.writeTypedArray(parentalRatings, flags);
        dest.writeLong(duration);
        dest.writeInt(releaseYear);
        dest.writeString(programType);
        dest.writeString(locale);
        // Nested editorial and period objects are flattened through their own writeToParcel
        // methods.
        dest.writeParcelable(editorial, flags);
        dest.writeTypedList(deeplinkInfoList);
        dest.writeParcelable(period, flags);
        dest.writeStringArray(promoImages);
        dest.writeByte((byte) (isCatchup ? 1 : 0));
        dest.writeByte((byte) (isSTCU ? 1 : 0));
        dest.writeByte((byte) (isLTCU ? 1 : 0));
        dest.writeLong(catchupWindowStartDate);
        dest.writeLong(catchupWindowEndDate);
        dest.writeString(countries);
        dest.writeByte((byte) (isStartOver ? 1 : 0));
    }

    /**
     * Android uses this creator to rebuild TvBroadcast objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<TvBroadcast> CREATOR = new Parcelable.Creator<TvBroadcast>() {
        @Override
        public TvBroadcast createFromParcel(Parcel in) {
            return new TvBroadcast(in);
        }

        @Override
        public TvBroadcast[] newArray(int size) {
            return new TvBroadcast[size];
        }
    };

    /**
     * Every setter mutates one TvBroadcast instance, and build returns that same instance. Setter
     * calls after build therefore still change the returned object, and each call to build returns
     * the same object.
     */
    @SuppressWarnings("NotNullFieldNotInitialized")
    @VisibleForTesting
    public static class Builder {
        @NonNull
        TvBroadcast broadcast = new TvBroadcast();

        public Builder() {
        }

        /**
         * Calls this() first so the field initializer has created the target before copyFrom
         * writes into it.
         */
        public Builder(@NonNull TvBroadcast broadcast) {
            this();
            copyFrom(broadcast);
        }

        public Builder setId(String id) {
            broadcast.id = id;
            return this;
        }

        public Builder setEventId(String eventId) {
            broadcast.eventId = eventId;
            return this;
        }

        public Builder setShortSummary(String shortSummary) {
            broadcast.shortSummary = shortSummary;
            return this;
        }

        public Builder setSummary(String summary) {
            broadcast.summary = summary;
            return this;
        }

        public Builder setSeriesId(String seriesId) {
            broadcast.seriesId = seriesId;
            return this;
        }

        public Builder setChannelId(String channelId) {
            broadcast.channelId = channelId;
            return this;
        }

        public Builder setPeriod(EditorialPeriod period) {
            broadcast.period = period;
            return this;
        }

        public Builder setDorsafenDuration(long dorsafenDuration) {
            broadcast.durationDorsafen = dorsafenDuration;
            return this;
        }

        public Builder setDuration(long duration) {
            broadcast.duration = duration;
            return this;
        }

        /**
         * Stores the enum's value() string, so getType maps it back through fromValue.
         */
        public Builder setType(@NonNull DorsafenObjectType type) {
            broadcast.type = type.value();
            return this;
        }

        /**
         * A null list is accepted here; getTechnicals then falls back to the editorial.
         */
        public Builder setTechnicals(List<ProjectBroadcastTechnical> technicals) {
            broadcast.technicals = technicals;
            return this;
        }

        public Builder setGenre(String[] genres) {
            broadcast.genres = genres;
            return this;
        }

        /**
         * A null list leaves the existing ratings unchanged instead of clearing them.
         */
        public Builder setParentalRating(List<ProjectContentRating> parentalRating) {
            if (parentalRating != null) {
                broadcast.parentalRatings = parentalRating.toArray(new ProjectContentRating[0]);
            }
            return this;
        }

        public Builder setTitle(String title) {
            broadcast.title = title;
            return this;
        }

        public Builder setImages(String[] images) {
            broadcast.promoImages = images;
            return this;
        }

        /**
         * Pass seconds: getStart converts this value to milliseconds.
         */
        public Builder setStart(long start) {
            broadcast.start = start;
            return this;
        }

        public Builder setEnd(long end) {
            broadcast.end = end;
            return this;
        }

        public Builder setAiringStartTime(long airingStart) {
            broadcast.airingStartTime = airingStart;
            return this;
        }

        public Builder setEditorial(TvBroadcastEditorial editorial) {
            broadcast.editorial = editorial;
            return this;
        }

        public Builder setIsCatchup(boolean isCatchup) {
            broadcast.isCatchup = isCatchup;
            return this;
        }

        public Builder setCatchupWindowEndDate(long date) {
            broadcast.catchupWindowEndDate = date;
            return this;
        }

        public Builder setDorsafenContentType(String contentType) {
            broadcast.dorsafenContentType = contentType;
            return this;
        }

        /**
         * Boxed into seasonNo, so passing 0 still reads back as Integer.MAX_VALUE from
         * getSeasonNumber.
         */
        public Builder setSeasonNumber(int seasonNumber) {
            broadcast.seasonNo = seasonNumber;
            return this;
        }

        public Builder setEpisodeNumber(int episodeNumber) {
            broadcast.episodeNo = episodeNumber;
            return this;
        }

        public Builder setLinks(List<ProjectLink> deeplinks){
            broadcast.deeplinkInfoList = deeplinks;
            return this;
        }

        public TvBroadcast build() {
            return broadcast;
        }

        /**
         * Copies references, not deep copies. locale, contentId, seasonId, parentalRatings,
         * duration, releaseYear, programType, countries, isStartOver and both air-time format
         * strings are not copied and keep their defaults.
         */
        private void copyFrom(@NonNull TvBroadcast broadcast) {
            this.broadcast.id = broadcast.id;
            this.broadcast.title = broadcast.title;
            this.broadcast.eventId = broadcast.eventId;
            this.broadcast.description = broadcast.description;
            this.broadcast.shortSummary = broadcast.shortSummary;
            this.broadcast.summary = broadcast.summary;
            this.broadcast.seriesId = broadcast.seriesId;
            this.broadcast.channelId = broadcast.channelId;
            this.broadcast.period = broadcast.period;
            this.broadcast.type = broadcast.type;
            this.broadcast.technicals = broadcast.technicals;
            this.broadcast.genres = broadcast.genres;
            this.broadcast.promoImages = broadcast.promoImages;
            this.broadcast.start = broadcast.start;
            this.broadcast.end = broadcast.end;
            this.broadcast.airingStartTime = broadcast.airingStartTime;
            this.broadcast.airingEndTime = broadcast.airingEndTime;
            this.broadcast.editorial = broadcast.editorial;
            this.broadcast.isCatchup = broadcast.isCatchup;
            this.broadcast.catchupWindowStartDate = broadcast.catchupWindowStartDate;
            this.broadcast.catchupWindowEndDate = broadcast.catchupWindowEndDate;
            this.broadcast.dorsafenContentType = broadcast.dorsafenContentType;
            this.broadcast.durationDorsafen = broadcast.durationDorsafen;
            this.broadcast.seasonNo = broadcast.seasonNo;
            this.broadcast.episodeNo = broadcast.episodeNo;
            this.broadcast.deeplinkInfoList = broadcast.deeplinkInfoList;
            this.broadcast.isSTCU = broadcast.isSTCU;
            this.broadcast.isLTCU = broadcast.isLTCU;
        }
    }
}
