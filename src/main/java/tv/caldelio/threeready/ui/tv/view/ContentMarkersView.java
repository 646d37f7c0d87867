/*
 * Shows a single marker label for a content item or play option. A provider yields the item's
 * marker types on an IO thread, and the result is filtered by a TypeFilter on the main thread. The
 * highest-priority marker's details then set the text, left icon, colours, padding and corner
 * rounding. Rental markers on VOD items also start a one-minute countdown that rewrites the text
 * until it hides the view. The countdown is the only state kept between calls: each update cancels
 * the previous timer first, and detaching from the window cancels it too.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkerDetails;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkerStyle;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.config.model.module.MarkerType;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.ContentMarkerProvider;

/**
 * Custom view that shows content markers.
 */
public class ContentMarkersView extends FontTextView {
    private static final String TAG = LogTag.makeTag(ContentMarkersView.class);

    private static final boolean ROUNDED_BY_DEFAULT = true;
    /**
     * Passed straight into GradientDrawable corner radii, which are in pixels, so this radius is
     * not scaled by screen density.
     */
    private static final float DEFAULT_ROUND_RADIUS = 4f;

    /**
     * Tokens replaced in the translated rental text; a template holding both tokens gets whole
     * hours and leftover minutes filled in by getRemainingTimeText.
     */
    private static final String TRANSLATION_HOURS = "%hours%";
    private static final String TRANSLATION_MINUTES = "%minutes%";

    private final Translator translator = Components.get(Translator.class);
    private final ContentMarkerProvider contentMarkerProvider = Components.get(ContentMarkerProvider.class);

    /**
     * Set only for rental markers with time left; cancelled at the start of every update and on
     * detach so an old timer cannot rewrite a newer marker's text.
     */
    private CountDownTimer countDownTimer;

    /**
     * Package-private and only read from XML; a view built in code without attributes keeps Java's
     * default of false for both, while ROUNDED_BY_DEFAULT applies only when attributes exist but
     * omit these.
     */
    boolean roundedLeft;
    boolean roundedRight;

    public ContentMarkersView(Context context) {
        this(context, null);
    }

    public ContentMarkersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentMarkersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Drops the font's extra top and bottom padding so the marker's height comes from the
        // padding dimensions set in the style methods.
        setIncludeFontPadding(false);

        if (attrs != null) {
            // The TypedArray is recycled in the finally block even if reading an attribute throws.
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ContentMarkersView, defStyleAttr, 0);
            try {
                roundedLeft = ta.getBoolean(R.styleable.ContentMarkersView_rounded_left, ROUNDED_BY_DEFAULT);
                roundedRight = ta.getBoolean(R.styleable.ContentMarkersView_rounded_right, ROUNDED_BY_DEFAULT);
            } finally {
                ta.recycle();
            }
        }
    }

    public void showMarkers(ContentItem contentItem) {
        // Passes the All filter, so no marker type is dropped before the priority choice.
        showMarkers(contentItem, ContentMarkers.TypeFilter.All);
    }

    public void showMarkers(ContentItem contentItem, ContentMarkers.TypeFilter typeFilter) {
        Single<List<MarkerType>> single = contentMarkerProvider.provideContentMarkers(contentItem);
        subscribeOnSingle(single, typeFilter, contentItem);
    }

    public void showMarkers(PlayOption playOption, ContentMarkers.TypeFilter typeFilter) {
        Single<List<MarkerType>> single = contentMarkerProvider.provideContentMarkers(playOption);
        // The play option's content item is passed along so a rental marker can read its remaining
        // time.
        subscribeOnSingle(single, typeFilter, playOption.getContentItem());
    }

    private void subscribeOnSingle(Single<List<MarkerType>> markersSingle, ContentMarkers.TypeFilter typeFilter, ContentItem contentItem) {
        // Provider work runs on the IO scheduler and results come back on the main thread, where
        // updateViewDetails is allowed to touch the view.
        markersSingle.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<MarkerType>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<MarkerType> markers) {
                        // Keeps only types allowed by the filter, in their original order; if none
                        // match, an empty list goes to the priority lookup.
                        List<MarkerType> markersList = markers.stream()
                                .filter(markerType -> typeFilter.getMarkers().contains(markerType))
                                .collect(Collectors.toList());
                        ContentMarkers contentMarkers = Components.get(ContentMarkers.class);
                        // A null result means no marker applies, and updateViewDetails then hides
                        // the view.
                        ContentMarkerDetails details = contentMarkers.getHighestPriorityContentMarker(markersList);
                        updateViewDetails(details, contentItem);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the view keeps whatever text and visibility it
                        // had before.
                        Log.e(TAG, e.getMessage());
                    }
                });
    }

    private void updateViewDetails(ContentMarkerDetails markerDetails, ContentItem contentItem) {
        // Cancelled before the null check, so even a hidden view cannot later be rewritten or
        // hidden by an old rental timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (markerDetails == null) {
            setVisibility(GONE);
            return;
        }

        // Resource id 0 means no icon and the empty string means no text; a marker type with no
        // case below, or a rental with no time left, keeps one or both of these defaults but is
        // still shown.
        int drawable = 0;
        String markerText = "";
        switch (markerDetails.getMarkerType()) {
            case NOW:
                markerText = translator.get("CONTENT_MARKER_NOW");
                break;
            case LIVE:
                markerText = translator.get("CONTENT_MARKER_LIVE");
                break;
            case UPCOMING:
                markerText = translator.get("CONTENT_MARKER_UPCOMING");
                break;
            case NOW_PLAYING:
                markerText = translator.get("CONTENT_MARKER_NOW_PLAYING");
                break;
            case FREE:
                markerText = translator.get("CONTENT_MARKER_FREE");
                break;
            case NEW:
                markerText = translator.get("CONTENT_MARKER_NEW");
                break;
            case NEW_EPISODES:
                markerText = translator.get("CONTENT_MARKER_NEW_EPISODES");
                break;
            case NOT_INCLUDED:
                markerText = translator.get("CONTENT_MARKER_NOT_SUBSCRIBED");
                break;
            case SUBSCRIBED:
                markerText = translator.get("CONTENT_MARKER_SUBSCRIBED");
                drawable = R.drawable.ico_checkmark_purchased;
                break;
            case PURCHASED:
                markerText = translator.get("CONTENT_MARKER_BOUGHT");
                drawable = R.drawable.ico_checkmark_purchased;
                break;
            case RENTAL_REMAINING_TYPE:
                if (contentItem instanceof VodItem) {
                    drawable = R.drawable.ico_clock;
                    VodItem vodItem = (VodItem) contentItem;
                    long remainingMills = vodItem.getRentalRemainingTime();
                    if (remainingMills > 0) {
                        // The text is set right here from the same value, and the timer's ticks
                        // replace it while time remains.
                        startRemainingTimeCountDown(remainingMills);
                        markerText = getRemainingTimeText(remainingMills);
                    }
                }
                break;
        }
        setText(markerText);
        setLeftDrawable(drawable);
        // Styling runs after the text and icon are set, then the view is made visible last.
        applyMarkerStyle(markerDetails);
        setVisibility(VISIBLE);
    }

    /**
     * A resource id of 0 clears the current compound drawable, so a view reused for a new
     * marker does not keep the icon from an earlier one.
     */
    private void setLeftDrawable(int drawableRes) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /**
     * Ticks once a minute, so the text can lag the real remaining time by up to a minute. The
     * timer is kept so onDetachedFromWindow can cancel it. Any earlier timer is cancelled in
     * updateViewDetails before a new one is started.
     */
    private void startRemainingTimeCountDown(long remainingTime) {
        // Counts down the full rental time, calling onTick every minute with the time left.
        countDownTimer = new CountDownTimer(remainingTime, TimeUnit.MINUTES.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getRemainingTimeText(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // Hides the view when the rental time ends, but leaves the last text in place.
                setVisibility(GONE);
            }
        }.start();
    }

    private String getRemainingTimeText(long remainingMills) {
        // Example: 5,400,000 ms gives 1 hour, and the remaining 1,800,000 ms gives 30 minutes;
        // 59,999 ms gives 0 and 0 because both conversions truncate.
        long hours = TimeUnit.MILLISECONDS.toHours(remainingMills);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMills - TimeUnit.HOURS.toMillis(hours));
        String result = translator.get("CONTENT_MARKER_RENTAL_TIME_REMAINING");
        result = result.replace(TRANSLATION_HOURS, String.valueOf(hours));
        result = result.replace(TRANSLATION_MINUTES, String.valueOf(minutes));
        return result;
    }

    private void applyMarkerStyle(ContentMarkerDetails markerDetails) {
        // Read from the component registry on every call, so a change to the configured style
        // applies from the next marker shown.
        ContentMarkerStyle markersStyle = Components.get(ContentMarkerStyle.class);
        // Only the DORSAFEN style uses the project look. Every other configured style falls through
        // to the default.
        switch (markersStyle) {
            case DORSAFEN:
                applyProjectMarkerStyle(markerDetails);
                break;
            default:
                applyDefaultMarkerStyle(markerDetails);
        }
    }

    /**
     * Uses the top and bottom padding dimensions and the BOLD font, while the project style uses
     * no vertical padding and DETAIL_BOLD; every other step is the same.
     */
    private void applyDefaultMarkerStyle(ContentMarkerDetails markerDetails) {
        Resources res = getContext().getResources();
        setPadding(res.getDimensionPixelOffset(R.dimen.content_marker_horizontal_padding),
                res.getDimensionPixelOffset(R.dimen.content_marker_top_padding),
                res.getDimensionPixelOffset(R.dimen.content_marker_horizontal_padding),
                res.getDimensionPixelOffset(R.dimen.content_marker_bottom_padding));
        // Alpha applies to the whole view, so text, icon and background fade together.
        setAlpha(markerDetails.getTransparency());
        setTextColor(markerDetails.getColor());
        // Without a gradient, the plain background colour is used for both stops, which gives a
        // flat fill.
        Drawable bgDrawable = markerDetails.hasGradient()
                ? createGradientDrawable(markerDetails.getGradient().getFromColor(),
                markerDetails.getGradient().getFromColor())
                : createGradientDrawable(markerDetails.getBackground(),
                markerDetails.getBackground());
        setBackground(bgDrawable);
        setFontType(FontType.BOLD);
        // Pixel units are needed because getDimension already returns pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.content_marker_text_size));
        // Adds the configured extra spacing and keeps the line-height multiplier at 1.
        setLineSpacing(res.getDimension(R.dimen.content_marker_line_spacing_extra), 1);
    }

    private void applyProjectMarkerStyle(ContentMarkerDetails markerDetails) {
        Resources res = getContext().getResources();
        setPadding(res.getDimensionPixelOffset(R.dimen.content_marker_horizontal_padding), 0,
                res.getDimensionPixelOffset(R.dimen.content_marker_horizontal_padding), 0);
        setAlpha(markerDetails.getTransparency());
        setTextColor(markerDetails.getColor());
        Drawable bgDrawable = markerDetails.hasGradient()
                ? createGradientDrawable(markerDetails.getGradient().getFromColor(),
                markerDetails.getGradient().getFromColor())
                : createGradientDrawable(markerDetails.getBackground(),
                markerDetails.getBackground());
        setBackground(bgDrawable);
        setFontType(FontType.DETAIL_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimension(R.dimen.content_marker_text_size));
        setLineSpacing(res.getDimension(R.dimen.content_marker_line_spacing_extra), 1);
    }

    /**
     * Builds a left-to-right two-colour drawable whose corners depend on the rounded flags read in
     * the constructor.
     */
    private GradientDrawable createGradientDrawable(int fromColor, int toColor) {
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{fromColor, toColor});
        float leftRadius = roundedLeft ? DEFAULT_ROUND_RADIUS : 0;
        float rightRadius = roundedRight ? DEFAULT_ROUND_RADIUS : 0;
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left; with only
        // roundedLeft set this gives {4,4,0,0,0,0,4,4}.
        gd.setCornerRadii(new float[]{leftRadius, leftRadius, rightRadius, rightRadius,
                rightRadius, rightRadius, leftRadius, leftRadius});
        return gd;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The field is left non-null; cancelling an already cancelled timer again in
        // updateViewDetails does no harm.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
