/*
 * Shows the detail panel of the TV guide for one broadcast on one channel: a background picture,
 * the channel logo, the title, a metadata line, the long synopsis, a parental rating icon and a
 * date picker button. The constructor inflates the layout, and onFinishInflate binds the child
 * views and styles the picker from the shared layout config. The picker and updateDetails rely on
 * that binding having run first. Each updateDetails call starts the image loads through Glide. For
 * a DummyBroadcast it then shows only the title over a placeholder. For any other broadcast it
 * fills in and shows every field.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.dorsafen.R2;
import tv.caldelio.threeready.ui.dorsafen.tvguide.listener.DatePickerClickListener;
import tv.caldelio.threeready.ui.utils.ChannelLogoListener;
import tv.caldelio.threeready.ui.utils.CrossFadeTransitionFactory;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class EpgDetailView extends ConstraintLayout {

    @BindView(R2.id.channel_logo)
    protected ImageView channelLogo;

    @BindView(R2.id.channel_name)
    protected FontTextView channelName;

    @BindView(R2.id.program_title)
    protected FontTextView programTitle;

    @BindView(R2.id.image_background)
    protected ImageView backgroundImageView;

    @BindView(R2.id.icons_container)
    protected BroadcastOrderedIconsContainer iconsContainer;

    @BindView(R2.id.metadata)
    protected FontTextView metadata;

    @BindView(R2.id.long_synopsis)
    protected FontTextView longSynopsis;

    @BindView(R2.id.epg_date_picker)
    protected FontTextView datePicker;

    /**
     * Stays null until setupDatePicker is called, and clicks on the picker do nothing until then.
     */
    private DatePickerClickListener datePickerClickListener;

    /**
     * These are resolved once, when the field initializers run right after the super constructor
     * and before inflate. So the components must already be registered when the view is built.
     */
    private final Translator translator = Components.get(Translator.class);
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    private final ButtonStyle buttonStyle = Components.get(ButtonStyle.class);

    public EpgDetailView(Context context) {
        this(context, null);
    }

    public EpgDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EpgDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Adds the children of the layout to this ConstraintLayout itself, so later lookups by id
        // search this view.
        inflate(context, R.layout.epg_detail_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills every @BindView field. Any field used before this line is still null.
        ButterKnife.bind(this);
        // The loading text stays in the title until the first updateDetails call replaces it.
        programTitle.setText(translator.get("EPG_LOADING"));
        channelName.setTextColor(layoutConfig.getFontColor());

        datePicker.setBackground(UiUtils.createButtonBackground(getContext(), layoutConfig, buttonStyle));
        datePicker.setTextColor(layoutConfig.getFontColor());

        // Starts the picker as not focusable, so D-pad navigation skips it until
        // requestFocusForDatePicker is called.
        clearFocusForDatePicker();
        // The listener is read when the click happens, not when this is set up, so a listener
        // registered later by setupDatePicker is still used.
        datePicker.setOnClickListener(view -> {
            if (datePickerClickListener != null) {
                datePickerClickListener.onClick();
            }
        });
    }

    /**
     * Must be called on the main thread after inflation. The channel must not be null, because its
     * id is always read for the logo.
     */
    public void updateDetails(Broadcast broadcast, TvChannel channel) {
        // Clears any icons left from the previous broadcast. Only the parental rating is shown
        // again further down.
        iconsContainer.hideAll();
        iconsContainer.setVisibility(VISIBLE);

        Context context = getContext();
        // Both conditions are needed for the radio artwork. A channel with a null TIF id always
        // gets the broadcast picture, whatever its type.
        if (channel.getTifChannelId() != null
                && channel.getTifChannelType() == ChannelType.RADIO) {
            // Set radio background.
            Glide.with(this)
                .load(R.drawable.radio_channel_background_epg)
                .into(backgroundImageView);
        } else {
            // display background program image
            Glide.with(this)
                .load(broadcast)
                .fallback(tv.caldelio.threeready.ui.R.drawable.fallback_image_landscape)
                .error(tv.caldelio.threeready.ui.R.drawable.fallback_image_landscape)
                .format(DecodeFormat.PREFER_RGB_565)
                .set(GlideOption.PICTURE_SHAPE_SELECTOR,
                        broadcast.isEpisode() ? PictureShapeSelector.DETAILS_TV_EPISODE : PictureShapeSelector.DETAILS_MOVIE)
                .into(backgroundImageView);
        }

        // display channel logo
        Glide.with(this).clear(channelLogo);
        // The clear on the line above cancels the logo request still pending from an earlier call,
        // so a slow result for the previous channel cannot land on this view. The size is fixed to
        // the logo dimensions.
        Glide.with(this)
                .load(new TvChannelReference(channel.getId()))
                .fitCenter()
                .override(context.getResources().getDimensionPixelSize(tv.caldelio.threeready.ui.R.dimen.channel_logo_width),
                        context.getResources().getDimensionPixelSize(tv.caldelio.threeready.ui.R.dimen.channel_logo_height))
                .listener(new ChannelLogoListener(channelLogo, channelName, channel))
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.BIG_CHANNEL_LOGO)
                .into(channelLogo);

        // The background requests above have already started. resetUi loads the placeholder into
        // the same ImageView, which replaces that request, and it also hides the metadata, the
        // synopsis and the icons.
        if (broadcast instanceof DummyBroadcast) {
            resetUi(broadcast.getTitle());
            return;
        }

        // display broadcast title
        programTitle.setText(broadcast.getTitle());

        // display broadcast metadata
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The metadata joins up to three parts with ", " and skips empty ones. For example, no
        // season text, a date D and the genres [g1, g2] give "D, g1".
        String seasonEpisodeNumber = broadcast.getSeasonEpisodeNumber(translator);
        if (!TextUtils.isEmpty(seasonEpisodeNumber)) {
            stringBuilder.append(seasonEpisodeNumber);
        }

        String date = LocaleTimeUtils.getDate(broadcast.getStart(), broadcast.getEnd(), translator, Components.get(LocaleSettings.class));
        if (!TextUtils.isEmpty(date)) {
            // A separator is added only when an earlier part was written, so the line never starts
            // with a comma.
            if (!TextUtils.isEmpty(stringBuilder)) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(date);
        }
        List<String> genres = broadcast.getGenres();
        // Only the first genre is shown. A null or empty list adds nothing.
        if (genres != null && genres.size() > 0) {
            if (!TextUtils.isEmpty(stringBuilder)) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(broadcast.getGenres().get(0));
        }
        metadata.setText(stringBuilder);

        // display long synopsis
        longSynopsis.setText(broadcast.getDescription());

        // display icons
        iconsContainer.showParentalRating(broadcast.getParentalRating());

        // show broadcast fields
        displayFields();
    }

    /**
     * Stores the click listener and then shows the initial date on the button.
     */
    public void setupDatePicker(long initialValue, DatePickerClickListener listener) {
        datePickerClickListener = listener;
        setupDatePickerSelectedDate(initialValue);
    }

    public void setupDatePickerSelectedDate(long selectedDate) {
        // The button text depends only on the value passed in and the translator. It is not
        // updated elsewhere in this view.
        datePicker.setText(LocaleTimeUtils.getFormattedDate(selectedDate, translator));
    }

    /**
     * Undoes hideFields after a DummyBroadcast has been shown.
     */
    private void displayFields() {
        metadata.setVisibility(VISIBLE);
        longSynopsis.setVisibility(VISIBLE);
        iconsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Calls hideAll before GONE so the container holds no stale icons the next time it is made
     * visible.
     */
    private void hideFields() {
        iconsContainer.hideAll();
        iconsContainer.setVisibility(View.GONE);
        metadata.setVisibility(View.GONE);
        longSynopsis.setVisibility(View.GONE);
    }

    /**
     * Used for DummyBroadcast rows: it keeps the title, sets the placeholder background and hides
     * every other field.
     */
    private void resetUi(String text) {
        programTitle.setText(text);
        setPlaceholderBackground();
        hideFields();
    }

    /**
     * Set the placeholder image to background view
     **/
    private void setPlaceholderBackground() {
        Glide.with(this)
                .load(R.drawable.fallback_image_landscape)
                .transition(DrawableTransitionOptions.with(new CrossFadeTransitionFactory()))
                .into(backgroundImageView);
        // Forces the background visible so the placeholder shows even if the view was hidden
        // earlier.
        backgroundImageView.setVisibility(View.VISIBLE);
    }

    public boolean datePickerHasFocus(){
        return datePicker.hasFocus();
    }

    /**
     * A view that is not focusable cannot take focus, so it must be made focusable before
     * requestFocus.
     */
    public void requestFocusForDatePicker(){
        datePicker.setFocusable(true);
        datePicker.requestFocus();
    }

    /**
     * Only turns focusability off. If the picker currently holds focus, this view does not move
     * the focus elsewhere.
     */
    public void clearFocusForDatePicker(){
        datePicker.setFocusable(false);
    }
}
