package tv.caldelio.threeready.ui.generic.utils;

import java.util.HashMap;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.local.FontConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;

/**
 * Class that generates font types for a certain screen size, based on a FontConfig object.
 */

public class FontStylist implements Component {

    Map<FontType, FontConfig> mFontConfigMap = new HashMap<>();

    public FontStylist(){
        // empty constructor for dependency injection
    }

    /**
     * With duplicate font types, the later config wins.
     */
    public FontStylist(FontConfig[] font) {
        for(FontConfig fontConfig : font){
            mFontConfigMap.put(fontConfig.getFontType(), fontConfig);
        }
    }

    /**
     * Returns the font config related to fontType, or the regular font config if there is none.
     *
     * @param fontType The requested font type.
     * @return FontConfig object.
     */
    public FontConfig  getFontConfig(FontType fontType) {
        FontConfig fontConfig = mFontConfigMap.get(fontType);
        if (fontConfig != null) {
            return fontConfig;
        }
        // Can still be null when no REGULAR config was supplied, or when the empty constructor was
        // used.
        return mFontConfigMap.get(FontType.REGULAR);
    }
}
