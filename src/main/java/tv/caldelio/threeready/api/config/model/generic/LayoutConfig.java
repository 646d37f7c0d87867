/*
 * Holds the layout and theme values that Gson reads from configuration JSON by the annotated keys,
 * and carries them between Android components as a Parcelable. Most values are kept as raw
 * strings. The color getters convert them to packed int colors on every call through
 * ColorUtils.parseColor, each with its own fallback constant, and some then pass that result to
 * ColorUtils.applyTransparencyToColor. Image and text values are returned exactly as stored, and
 * the three nullable Boolean flags let an absent key be told apart from false, though their
 * getters treat null as false. The Parcel constructor and writeToParcel must handle the fields in
 * exactly the same order, because a Parcel carries no field names.
 */
package tv.caldelio.threeready.api.config.model.generic;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;

/**
 * Data container for the layout configuration.
 * <p>
 * It holds information like the logo, title or design theme specific details.
 */
public class LayoutConfig implements Parcelable, Component {

    /**
     * Gson maps the JSON value to a ChannelLogoSet constant. hasDarkChannelLogoSet compares it
     * with DARK, and only the constant's name goes into a Parcel.
     */
    @SerializedName("channel_logo_set")
    ChannelLogoSet channelLogoSet;

    @SerializedName("logo")
    String logo;

    @SerializedName("title")
    String title;

    /**
     * Color fields like this one keep the raw configuration string and are parsed only when their
     * getter runs, so nothing here checks the value at load time.
     */
    @SerializedName("secondary")
    String secondaryColor;

    @SerializedName("placeholder_background")
    String placeHolder;

    /**
     * Both getPrimaryColorStart and getPrimaryColorEnd read this one field with the same fallback,
     * so they return the same int.
     */
    @SerializedName("primary")
    String primaryColor;

    /**
     * getFontColor, getPlaceholderFontColor and getTextLinkSelectorActive read this field
     * directly. Through getFontColor it also drives the transparent, unfocused and player-button
     * colors, so changing it changes all of them.
     */
    @SerializedName("font")
    String font;

    @SerializedName("placeholder_light")
    String placeholderLight;

    @SerializedName("placeholder_dark")
    String placeholderDark;

    @SerializedName("focused_background")
    String focusedBackground;

    @SerializedName("settings_submenu_color")
    String settingsSubmenuColor;

    @SerializedName("button_active")
    String buttonActive;

    @SerializedName("button_pressed")
    String buttonPressed;

    @SerializedName("button_focused")
    String buttonFocused;

    @SerializedName("button_no_state_border")
    String buttonNoStateBorder;

    @SerializedName("button_no_state")
    String buttonNoState;

    @SerializedName("button_disabled")
    String buttonDisabled;

    @SerializedName("input_cursor_color")
    String inputCursorColor;

    @SerializedName("error")
    String error;

    @SerializedName("menu_selector_focused")
    String menuSelectorFocused;

    @SerializedName("menu_selector_active")
    String menuSelectorActive;

    @SerializedName("menu_selector_no_state")
    String menuSelectorNoState;

    @SerializedName("placeholder_font")
    String placeholderFont;

    /**
     * On input, Gson accepts either "button_focused_font" or the alternate "focused_font"; when
     * Gson writes this class out it uses "button_focused_font".
     */
    @SerializedName(alternate = "focused_font", value = "button_focused_font")
    String focusedButtonFont;

    @SerializedName("play_icon")
    String playIcon;

    @SerializedName("rewind_icon")
    String rewindIcon;

    @SerializedName("forward_icon")
    String forwardIcon;

    @SerializedName("pause_icon")
    String pauseIcon;

    /**
     * A boxed Boolean so a missing key stays null instead of defaulting to false. It is parcelled
     * as one byte rather than a string.
     */
    @SerializedName("play_animated")
    Boolean playAnimated;

    @SerializedName("background")
    String background;

    @SerializedName("notification_background")
    String notificationBackground;

    /**
     * Nullable for the same reason as playAnimated; isAdvanced reads null as false.
     */
    @SerializedName("advanced")
    Boolean advanced;

    @SerializedName("background_image")
    String backgroundImage;

    @SerializedName("two_lines_logo")
    String twoLinesLogo;

    @SerializedName("one_line_logo")
    String oneLineLogo;

    @SerializedName("welcome_logo")
    String welcomeLogo;

    @SerializedName("welcome_color")
    String welcomeColor;

    @SerializedName("welcome_background")
    String welcomeBackground;

    @SerializedName("spinner_icon")
    String spinnerIcon;

    @SerializedName("switch_thumb_checked_color")
    String switchThumbCheckedColor;

    @SerializedName("switch_track_checked_color")
    String switchTrackCheckedColor;

    @SerializedName("switch_thumb_unchecked_color")
    String switchThumbUncheckedColor;

    @SerializedName("switch_track_unchecked_color")
    String switchTrackUncheckedColor;

    @SerializedName("radio_button_checked_color")
    String radioButtonCheckedColor;

    @SerializedName("radio_button_unchecked_color")
    String radioButtonUncheckedColor;

    @SerializedName("app_card_background")
    String appCardBackground;

    @SerializedName("netflix_banner")
    String netflixBanner;

    @SerializedName("netflix_logo")
    String netflixLogo;

    /**
     * Nullable like the other flags; the hideFirstMenuItem() getter returns true only for an
     * explicit true.
     */
    @SerializedName("hide_first_menu_item")
    Boolean hideFirstMenuItem;

    /**
     * Returned unchanged by getEmptyPageMessage, so it may be null when the key is absent.
     */
    @SerializedName("empty_page_message")
    String emptyPageMessage;

    /**
     * The four epg fields are parcelled last, after netflixLogo.
     */
    @SerializedName("epg_program_color")
    String epgProgramColor;

    @SerializedName("epg_inactive_background")
    String epgInactiveBackground;

    @SerializedName("epg_inactive_focused_background")
    String epgInactiveFocusedBackground;

    @SerializedName("epg_inactive_text_color")
    String epgInactiveTextColor;

    /**
     * Rebuilds an instance by reading values in the exact order writeToParcel wrote them.
     * Inserting, removing or moving one read without the matching write shifts every later field
     * onto the wrong value. CREATOR calls this constructor.
     */
    protected LayoutConfig(Parcel in) {
        // The logo set travels as its name, and an unset one as null.
        String channelLogoSetName = in.readString();
        // Enum valueOf throws IllegalArgumentException for a name that is not a constant, so only
        // names written by writeToParcel are expected here.
        channelLogoSet = channelLogoSetName == null ? null : ChannelLogoSet.valueOf(channelLogoSetName);
        twoLinesLogo = in.readString();
        oneLineLogo = in.readString();
        welcomeLogo = in.readString();
        welcomeColor = in.readString();
        welcomeBackground = in.readString();
        spinnerIcon = in.readString();
        switchThumbCheckedColor = in.readString();
        switchTrackCheckedColor = in.readString();
        switchThumbUncheckedColor = in.readString();
        switchTrackUncheckedColor = in.readString();
        radioButtonCheckedColor = in.readString();
        radioButtonUncheckedColor = in.readString();
        logo = in.readString();
        title = in.readString();
        secondaryColor = in.readString();
        placeHolder = in.readString();
        primaryColor = in.readString();
        font = in.readString();
        placeholderFont = in.readString();
        placeholderLight = in.readString();
        placeholderDark = in.readString();
        focusedBackground = in.readString();
        settingsSubmenuColor = in.readString();
        buttonActive = in.readString();
        buttonPressed = in.readString();
        buttonFocused = in.readString();
        buttonNoStateBorder = in.readString();
        buttonNoState = in.readString();
        buttonDisabled = in.readString();
        inputCursorColor = in.readString();
        error = in.readString();
        menuSelectorFocused = in.readString();
        menuSelectorActive = in.readString();
        menuSelectorNoState = in.readString();
        focusedButtonFont = in.readString();
        playIcon = in.readString();
        rewindIcon = in.readString();
        forwardIcon = in.readString();
        pauseIcon = in.readString();
        // Nullable booleans are stored as 0 = null, 1 = true, 2 = false.
        byte playAnimatedVal = in.readByte();
        // Example: playAnimated was false, so 0x02 was written. The byte is not 0x00, so the
        // result is the comparison 0x02 == 0x01, which is false. Any byte other than 0x00 or 0x01
        // also decodes to false.
        playAnimated = playAnimatedVal == 0x00 ? null : playAnimatedVal == 0x01;
        background = in.readString();
        notificationBackground = in.readString();
        byte advancedVal = in.readByte();
        advanced = advancedVal == 0x00 ? null : advancedVal == 0x01;
        backgroundImage = in.readString();
        byte hideFirstMenuItemVal = in.readByte();
        hideFirstMenuItem = hideFirstMenuItemVal == 0x00 ? null : hideFirstMenuItemVal == 0x01;
        emptyPageMessage = in.readString();
        appCardBackground = in.readString();
        netflixBanner = in.readString();
        netflixLogo = in.readString();
        epgProgramColor = in.readString();
        epgInactiveBackground = in.readString();
        epgInactiveFocusedBackground = in.readString();
        epgInactiveTextColor = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild LayoutConfig objects from a
     * Parcel.
     */
    public static final Creator<LayoutConfig> CREATOR = new Creator<LayoutConfig>() {
        @Override
        public LayoutConfig createFromParcel(Parcel in) {
            return new LayoutConfig(in);
        }

        @Override
        public LayoutConfig[] newArray(int size) {
            // Returns an array of nulls; the platform fills it when unparcelling arrays.
            return new LayoutConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors.
        return 0;
    }

    /**
     * The write order here is the contract that the Parcel constructor reads back, value by value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the enum's name, or null when it is unset, so the reader can tell the two cases
        // apart with a null check.
        dest.writeString(channelLogoSet == null ? null : channelLogoSet.name());
        dest.writeString(twoLinesLogo);
        dest.writeString(oneLineLogo);
        dest.writeString(welcomeLogo);
        dest.writeString(welcomeColor);
        dest.writeString(welcomeBackground);
        dest.writeString(spinnerIcon);
        dest.writeString(switchThumbCheckedColor);
        dest.writeString(switchTrackCheckedColor);
        dest.writeString(switchThumbUncheckedColor);
        dest.writeString(switchTrackUncheckedColor);
        dest.writeString(radioButtonCheckedColor);
        dest.writeString(radioButtonUncheckedColor);
        dest.writeString(logo);
        dest.writeString(title);
        dest.writeString(secondaryColor);
        dest.writeString(placeHolder);
        dest.writeString(primaryColor);
        dest.writeString(font);
        dest.writeString(placeholderFont);
        dest.writeString(placeholderLight);
        dest.writeString(placeholderDark);
        dest.writeString(focusedBackground);
        dest.writeString(settingsSubmenuColor);
        dest.writeString(buttonActive);
        dest.writeString(buttonPressed);
        dest.writeString(buttonFocused);
        dest.writeString(buttonNoStateBorder);
        dest.writeString(buttonNoState);
        dest.writeString(buttonDisabled);
        dest.writeString(inputCursorColor);
        dest.writeString(error);
        dest.writeString(menuSelectorFocused);
        dest.writeString(menuSelectorActive);
        dest.writeString(menuSelectorNoState);
        dest.writeString(focusedButtonFont);
        dest.writeString(playIcon);
        dest.writeString(rewindIcon);
        dest.writeString(forwardIcon);
        dest.writeString(pauseIcon);
        // Encodes the tri-state flag as one byte. Example: null writes 0x00, TRUE writes 0x01 and
        // FALSE writes 0x02.
        dest.writeByte((byte) (playAnimated == null ? 0x00 : playAnimated ? 0x01 : 0x02));
        dest.writeString(background);
        dest.writeString(notificationBackground);
        dest.writeByte((byte) (advanced == null ? 0x00 : advanced ? 0x01 : 0x02));
        dest.writeString(backgroundImage);
        dest.writeByte((byte) (hideFirstMenuItem == null ? 0x00 : hideFirstMenuItem ? 0x01 : 0x02));
        dest.writeString(emptyPageMessage);
        dest.writeString(appCardBackground);
        dest.writeString(netflixBanner);
        dest.writeString(netflixLogo);
        dest.writeString(epgProgramColor);
        dest.writeString(epgInactiveBackground);
        dest.writeString(epgInactiveFocusedBackground);
        dest.writeString(epgInactiveTextColor);
    }

    /**
     * Returns false when channelLogoSet is null, because the constant is on the left of the
     * comparison.
     */
    public boolean hasDarkChannelLogoSet() {
        return ChannelLogoSet.DARK == channelLogoSet;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The fallback argument is Color.BLACK; what parseColor returns for null or unparsable input
     * is decided inside ColorUtils.
     */
    public int getPrimaryColorStart() {
        return ColorUtils.parseColor(primaryColor, Color.BLACK);
    }

    public int getSecondaryColor() {
        return ColorUtils.parseColor(secondaryColor, Color.BLACK);
    }

    public int getPrimaryColorEnd() {
        return ColorUtils.parseColor(primaryColor, Color.BLACK);
    }

    public int getPlaceHolderColor() {
        return ColorUtils.parseColor(placeHolder, Color.BLACK);
    }

    public int getFontColor() {
        return ColorUtils.parseColor(font, Color.BLACK);
    }

    /**
     * Starts from the parsed font color and applies the ALPHA_70 constant to it.
     */
    public int getTransparentFontColor() {
        return ColorUtils.applyTransparencyToColor(getFontColor(), ConfigConstants.ALPHA_70);
    }

    /**
     * Reads the font field, so it follows the same value and fallback as getFontColor.
     */
    public int getPlaceholderFontColor() {
        return ColorUtils.parseColor(font, Color.BLACK);
    }

    public int getSettingsSubmenuColor() {
        // One of the few getters with a white fallback, unlike the black used by most others.
        return ColorUtils.parseColor(settingsSubmenuColor, Color.WHITE);
    }

    public int getFocusedBackground() {
        return ColorUtils.parseColor(focusedBackground, Color.BLACK);
    }

    /**
     * Uses ALPHA_50 rather than ALPHA_70, so it differs from getTransparentFontColor only in the
     * transparency constant.
     */
    public int getUnfocusedFontColor() {
        return ColorUtils.applyTransparencyToColor(getFontColor(), ConfigConstants.ALPHA_50);
    }

    public int getPlaceholderTransparentFontColor() {
        return ColorUtils.applyTransparencyToColor(getPlaceholderFontColor(), ConfigConstants.ALPHA_70);
    }

    /**
     * The focused player button gets the font color with no transparency, while
     * getPlayerButtonUnfocusedColor applies ALPHA_70 to the same color.
     */
    public int getPlayerButtonFocusedColor() {
        return getFontColor();
    }

    public int getPlayerButtonUnfocusedColor() {
        return ColorUtils.applyTransparencyToColor(getFontColor(), ConfigConstants.ALPHA_70);
    }

    /**
     * The two branches treat transparency differently: the fallback returns the focused color as
     * is, while a configured pressed color gets ALPHA_50 applied.
     */
    public int getButtonPressedColor() {
        // TextUtils.isEmpty is true for both null and "", so a missing or blank value takes the
        // focused-button color.
        if (TextUtils.isEmpty(buttonPressed)) {
            return getButtonFocusedColor();
        }

        return ColorUtils.applyTransparencyToColor(ColorUtils.parseColor(buttonPressed, Color.BLACK), ConfigConstants.ALPHA_50);
    }

    public int getButtonActiveColor() {
        return ColorUtils.parseColor(buttonActive, Color.BLACK);
    }

    public int getButtonDisabledColor() {
        return ColorUtils.parseColor(buttonDisabled, Color.BLACK);
    }

    public int getButtonFocusedColor() {
        return ColorUtils.parseColor(buttonFocused, Color.BLACK);
    }

    public int getButtonNoStateColor() {
        return ColorUtils.parseColor(buttonNoState, Color.BLACK);
    }

    public int getButtonNoStateBorderColor() {
        return ColorUtils.parseColor(buttonNoStateBorder, Color.BLACK);
    }

    public int getButtonFocusedFontColor() {
        return ColorUtils.parseColor(focusedButtonFont, Color.BLACK);
    }

    public int getInputCursorColor() {
        return ColorUtils.parseColor(inputCursorColor, Color.BLACK);
    }

    public int getMenuSelectorFocused() {
        return ColorUtils.parseColor(menuSelectorFocused, Color.BLACK);
    }

    public int getMenuSelectorActive() {
        return ColorUtils.parseColor(menuSelectorActive, Color.BLACK);
    }

    public int getMenuSelectorNoState() {
        return ColorUtils.parseColor(menuSelectorNoState, Color.BLACK);
    }

    public int getTextLinkSelectorFocused() {
        // Reads the same field as getMenuSelectorFocused but passes Color.GRAY as the fallback, so
        // the two can differ only in that fallback.
        return ColorUtils.parseColor(menuSelectorFocused, Color.GRAY);
    }

    public int getTextLinkSelectorActive() {
        // Reads the font field with Color.WHITE as the fallback, unlike getFontColor, which passes
        // black.
        return ColorUtils.parseColor(font, Color.WHITE);
    }

    public int getErrorColor() {
        return ColorUtils.parseColor(error, Color.BLACK);
    }

    public String getPlayIcon() {
        return playIcon;
    }

    public String getPauseIcon() {
        return pauseIcon;
    }

    public String getRewindIcon() {
        return rewindIcon;
    }

    public String getForwardIcon() {
        return forwardIcon;
    }

    public boolean isPlayAnimated() {
        // Unboxes safely: null gives false, so callers never hit a NullPointerException here.
        return playAnimated != null ? playAnimated : false;
    }

    public String getTwoLinesLogo() {
        return twoLinesLogo;
    }

    public String getOneLineLogo() {
        return oneLineLogo;
    }

    public String getWelcomeLogo() {
        return welcomeLogo;
    }

    public int getWelcomeColor() {
        // Parses the welcome color, while the welcome logo and background getters return their
        // strings unchanged.
        return ColorUtils.parseColor(welcomeColor, Color.BLACK);
    }

    public String getWelcomeBackground() {
        return welcomeBackground;
    }

    public String getSpinnerIcon() {
        return spinnerIcon;
    }

    public int getSwitchThumbCheckedColor() {
        return ColorUtils.parseColor(switchThumbCheckedColor, Color.BLACK);
    }

    public int getSwitchTrackCheckedColor() {
        return ColorUtils.parseColor(switchTrackCheckedColor, Color.BLACK);
    }

    public int getSwitchThumbUncheckedColor() {
        return ColorUtils.parseColor(switchThumbUncheckedColor, Color.BLACK);
    }

    public int getSwitchTrackUncheckedColor() {
        return ColorUtils.parseColor(switchTrackUncheckedColor, Color.BLACK);
    }

    public int getRadioButtonCheckedColor() {
        return ColorUtils.parseColor(radioButtonCheckedColor, Color.BLACK);
    }

    public int getRadioButtonUncheckedColor() {
        return ColorUtils.parseColor(radioButtonUncheckedColor, Color.BLACK);
    }

    public int getBackgroundColor() {
        return ColorUtils.parseColor(background, Color.BLACK);
    }

    public int getNotificationBackgroundColor() {
        return ColorUtils.parseColor(notificationBackground, Color.BLACK);
    }

    public int getAppCardBackgroundColor() {
        return ColorUtils.parseColor(appCardBackground, Color.BLACK);
    }

    public String getBackgroundImage() {
        // Image values such as this one are returned as stored strings, not parsed.
        return backgroundImage;
    }

    public String getNetflixBanner() {
        return netflixBanner;
    }

    public String getNetflixLogo() {
        return netflixLogo;
    }

    public boolean hideFirstMenuItem() {
        // Short-circuit evaluation skips unboxing when the value is null and returns false.
        return hideFirstMenuItem != null && hideFirstMenuItem;
    }

    public String getEmptyPageMessage() {
        return emptyPageMessage;
    }

    public boolean isAdvanced() {
        // Same null-as-false rule as hideFirstMenuItem.
        return advanced != null && advanced;
    }

    public int getEpgProgramColor() {
        // All four epg getters pass Color.BLACK as their fallback.
        return ColorUtils.parseColor(epgProgramColor, Color.BLACK);
    }

    public int getEpgInactiveBackgroundColor() {
        return ColorUtils.parseColor(epgInactiveBackground, Color.BLACK);
    }

    public int getEpgInactiveFocusedBackgroundColor() {
        return ColorUtils.parseColor(epgInactiveFocusedBackground, Color.BLACK);
    }

    public int getEpgInactiveTextColor() {
        return ColorUtils.parseColor(epgInactiveTextColor, Color.BLACK);
    }
}
