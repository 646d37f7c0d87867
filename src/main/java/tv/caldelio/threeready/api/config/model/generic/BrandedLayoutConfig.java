/*
 * This LayoutConfig is built from a Parcel, and its getters prefer its own raw fields. A string
 * field counts as set when it is not null or empty, and a Boolean field counts as set when it is
 * not null. For an unset field, the getter asks the global config set through setGlobalConfig.
 * Without a global config, it falls back to a fixed default: black for most colors, white for the
 * settings submenu color, false for the flags and null for image and icon strings. If the global
 * config is itself a BrandedLayoutConfig, the lookup chains on through its own global config.
 */
package tv.caldelio.threeready.api.config.model.generic;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextUtils;

/**
 * Class which extends the LayoutConfig and offers support for having a global config object which can be used as default
 * config when some members of the child instance are empty.
 */

public class BrandedLayoutConfig extends LayoutConfig {

    /**
     * The constructor does not read this from the Parcel. It stays null until setGlobalConfig is
     * called, and until then only the fixed defaults apply.
     */
    private LayoutConfig globalConfig;

    protected BrandedLayoutConfig(Parcel in) {
        super(in);
    }

    /**
     * Set the global config to be used as default config.
     *
     * @param globalConfig GlobaleLayoutConfig object which will represent the default
     *                     config.
     */
    public void setGlobalConfig(LayoutConfig globalConfig) {
        // The reference is stored as given, so later changes to the global object show up in every
        // fallback lookup.
        this.globalConfig = globalConfig;
    }

    @Override
    public boolean isAdvanced() {
        // The Boolean object separates "not configured" (null) from an explicit false, so an
        // explicit false here is not overridden by the global value.
        if (advanced != null) {
            return super.isAdvanced();
        } else {
            return globalConfig != null && globalConfig.isAdvanced();
        }
    }

    @Override
    public boolean hasDarkChannelLogoSet() {
        if (channelLogoSet != null) {
            return super.hasDarkChannelLogoSet();
        } else {
            return globalConfig != null && globalConfig.hasDarkChannelLogoSet();
        }
    }

    @Override
    public String getLogo() {
        // TextUtils.isEmpty treats both null and "" as unset, so an empty logo string in the JSON
        // also falls through to the global logo.
        if (!TextUtils.isEmpty(logo)) {
            return super.getLogo();
        } else {
            return (globalConfig != null) ? globalConfig.getLogo() : null;
        }
    }

    @Override
    public String getTitle() {
        if (!TextUtils.isEmpty(title)) {
            return super.getTitle();
        } else {
            return (globalConfig != null) ? globalConfig.getTitle() : null;
        }
    }

    @Override
    public int getPrimaryColorStart() {
        // The start and end colors both depend on primaryColor. For example, if primaryColor is
        // set, both come from this object; if it is empty, both come from the global config, or
        // Color.BLACK when there is none.
        if (!TextUtils.isEmpty(primaryColor)) {
            return super.getPrimaryColorStart();
        }
        return (globalConfig != null) ? globalConfig.getPrimaryColorStart() : Color.BLACK;
    }

    @Override
    public int getPrimaryColorEnd() {
        if (!TextUtils.isEmpty(primaryColor)) {
            return super.getPrimaryColorEnd();
        }
        return (globalConfig != null) ? globalConfig.getPrimaryColorEnd() : Color.BLACK;
    }

    @Override
    public int getPlaceHolderColor() {
        if (!TextUtils.isEmpty(placeHolder)) {
            return super.getPlaceHolderColor();
        }
        return (globalConfig != null) ? globalConfig.getPlaceHolderColor() : Color.BLACK;
    }

    @Override
    public int getFontColor() {
        if (!TextUtils.isEmpty(font)) {
            return super.getFontColor();
        }
        return (globalConfig != null) ? globalConfig.getFontColor() : Color.BLACK;
    }

    @Override
    public int getPlaceholderFontColor() {
        // The placeholder, unfocused and transparent font colors are all keyed on the same font
        // field. Setting font locally therefore takes over all of them at once.
        if (!TextUtils.isEmpty(font)) {
            return super.getPlaceholderFontColor();
        }
        return globalConfig != null ? globalConfig.getPlaceholderFontColor() : Color.BLACK;
    }

    @Override
    public int getFocusedBackground() {
        if (!TextUtils.isEmpty(focusedBackground)) {
            return super.getFocusedBackground();
        }
        return (globalConfig != null) ? globalConfig.getFocusedBackground() : Color.BLACK;
    }

    @Override
    public int getSettingsSubmenuColor() {
        if (!TextUtils.isEmpty(settingsSubmenuColor)) {
            return super.getSettingsSubmenuColor();
        }
        // This getter is the one color fallback that defaults to Color.WHITE instead of
        // Color.BLACK.
        return (globalConfig != null) ? globalConfig.getSettingsSubmenuColor() : Color.WHITE;
    }

    @Override
    public int getUnfocusedFontColor() {
        if (!TextUtils.isEmpty(font)) {
            return super.getUnfocusedFontColor();
        }
        return (globalConfig != null) ? globalConfig.getUnfocusedFontColor() : Color.BLACK;
    }

    @Override
    public int getPlaceholderTransparentFontColor() {
        if (!TextUtils.isEmpty(font)) {
            return super.getPlaceholderTransparentFontColor();
        }
        return globalConfig != null ? globalConfig.getPlaceholderTransparentFontColor() : Color.BLACK;
    }

    @Override
    public int getButtonPressedColor() {
        // This object's own value is used when either buttonPressed or buttonFocused is non-empty.
        // Only when both are empty does the lookup go to the global config.
        if (!TextUtils.isEmpty(buttonPressed) || !TextUtils.isEmpty(buttonFocused)) {
            return super.getButtonPressedColor();
        }
        return (globalConfig != null) ? globalConfig.getButtonPressedColor() : Color.BLACK;
    }

    @Override
    public int getButtonActiveColor() {
        if (!TextUtils.isEmpty(buttonActive)) {
            return super.getButtonActiveColor();
        }
        return (globalConfig != null) ? globalConfig.getButtonActiveColor() : Color.BLACK;
    }

    @Override
    public int getButtonFocusedColor() {
        if (!TextUtils.isEmpty(buttonFocused)) {
            return super.getButtonFocusedColor();
        } else {
            return (globalConfig != null) ? globalConfig.getButtonFocusedColor() : Color.BLACK;
        }
    }

    @Override
    public int getErrorColor() {
        // The error color is taken from this object whenever buttonFocused is non-empty,
        // regardless of any other field.
        if (!TextUtils.isEmpty(buttonFocused)) {
            return super.getErrorColor();
        } else {
            return (globalConfig != null) ? globalConfig.getErrorColor() : Color.BLACK;
        }
    }

    @Override
    public int getButtonFocusedFontColor() {
        if (!TextUtils.isEmpty(focusedButtonFont)) {
            return super.getButtonFocusedFontColor();
        } else {
            return (globalConfig != null) ? globalConfig.getButtonFocusedFontColor() : Color.BLACK;
        }
    }

    @Override
    public int getButtonNoStateColor() {
        if (!TextUtils.isEmpty(buttonNoState)) {
            return super.getButtonNoStateColor();
        }
        return (globalConfig != null) ? globalConfig.getButtonNoStateColor() : Color.BLACK;
    }

    @Override
    public int getButtonNoStateBorderColor() {
        // The fill and border colors both depend on buttonNoState, so they switch between local
        // and global together.
        if (!TextUtils.isEmpty(buttonNoState)) {
            return super.getButtonNoStateBorderColor();
        }
        return (globalConfig != null) ? globalConfig.getButtonNoStateBorderColor() : Color.BLACK;
    }

    @Override
    public String getPlayIcon() {
        if (!TextUtils.isEmpty(playIcon)) {
            return super.getPlayIcon();
        }
        return (globalConfig != null) ? globalConfig.getPlayIcon() : null;
    }

    @Override
    public String getPauseIcon() {
        if (!TextUtils.isEmpty(pauseIcon)) {
            return super.getPauseIcon();
        }
        return (globalConfig != null) ? globalConfig.getPauseIcon() : null;
    }

    @Override
    public String getRewindIcon() {
        if (!TextUtils.isEmpty(rewindIcon)) {
            return super.getRewindIcon();
        }
        return (globalConfig != null) ? globalConfig.getRewindIcon() : null;
    }

    @Override
    public String getForwardIcon() {
        if (!TextUtils.isEmpty(forwardIcon)) {
            return super.getForwardIcon();
        }
        return (globalConfig != null) ? globalConfig.getForwardIcon() : null;
    }

    @Override
    public boolean isPlayAnimated() {

        if (playAnimated != null) {
            return super.isPlayAnimated();
        }

        // An unset flag with no global config reads as false.
        return (globalConfig != null) ? globalConfig.isPlayAnimated() : false;
    }

    @Override
    public String getTwoLinesLogo() {
        // Logo and spinner strings fall back to the global value and otherwise to null, so callers
        // must handle a missing image.
        if (!TextUtils.isEmpty(twoLinesLogo)) {
            return super.getTwoLinesLogo();
        }

        return (globalConfig != null) ? globalConfig.getTwoLinesLogo() : null;
    }

    @Override
    public String getOneLineLogo() {
        if (!TextUtils.isEmpty(oneLineLogo)) {
            return super.getOneLineLogo();
        }

        return (globalConfig != null) ? globalConfig.getOneLineLogo() : null;
    }

    @Override
    public String getSpinnerIcon() {
        if (!TextUtils.isEmpty(spinnerIcon)) {
            return super.getSpinnerIcon();
        }

        return (globalConfig != null) ? globalConfig.getSpinnerIcon() : null;
    }

    @Override
    public int getBackgroundColor() {
        // Only a non-empty background string keeps the color local; otherwise the global color or
        // Color.BLACK is used.
        if (!TextUtils.isEmpty(background)) {
            return super.getBackgroundColor();
        }

        return (globalConfig != null) ? globalConfig.getBackgroundColor() : Color.BLACK;
    }

    @Override
    public String getBackgroundImage() {
        if (!TextUtils.isEmpty(backgroundImage)) {
            return super.getBackgroundImage();
        }
        return (globalConfig != null) ? globalConfig.getBackgroundImage() : null;
    }

}
