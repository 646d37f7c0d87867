/*
 * Builds Android view styling pieces from LayoutConfig branding colors and dimen resources:
 * ColorStateLists for text, StateListDrawables of rounded GradientDrawable shapes for buttons,
 * cards and labels, a focus-scale StateListAnimator, a bottom gradient and a custom toast. Public
 * builders pick a color for each view state and hand each shape to a private helper, which reads
 * the corner radius and stroke width from resources. Other helpers resolve images from translated
 * keys, look up drawables by name, convert dp and sp to pixels and walk view parents. The class
 * holds no mutable state; only constants are shared between calls.
 */
package tv.caldelio.threeready.ui.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.lang.reflect.Field;

import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.ConfigConstants;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Class for assembling different kind of views programmatically.
 */
public class UiUtils {
    /**
     * Radius in pixels for card highlight shapes, because GradientDrawable.setCornerRadius takes
     * pixels; the value is not scaled by density.
     */
    public static final float DEFAULT_CORNER_RADIUS = 8f;
    /**
     * Log tag for the warnings and errors written by these helpers.
     */
    private static final String TAG = "tv.caldelio.threeready.ui.utils.UiUtils";
    /**
     * Duration in milliseconds of every scale and elevation animator built by
     * getStateListAnimatorWithSpecificFocusScale.
     */
    private static final int SHORT_ANIMATION_DURATION = 200;

    /**
     * A ColorStateList picks the first spec that matches the view's state, so focus wins over
     * activated and selected, which share the active menu color. The empty spec matches anything,
     * so it must stay last as the fallback.
     */
    public static ColorStateList createFontBrandingColorStateList(LayoutConfig layoutConfig) {
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_activated},
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                },
                new int[]{
                        layoutConfig.getMenuSelectorFocused(),
                        layoutConfig.getMenuSelectorActive(),
                        layoutConfig.getMenuSelectorActive(),
                        layoutConfig.getMenuSelectorNoState()
                }
        );
    }
    /**
     * Only focus has its own color; every other state falls back to the active text link color.
     */
    public static ColorStateList createTextLinkBrandingColorStateList(LayoutConfig layoutConfig) {
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_focused},
                        new int[]{}
                },
                new int[]{
                        layoutConfig.getTextLinkSelectorFocused(),
                        layoutConfig.getTextLinkSelectorActive(),
                }
        );
    }

    /**
     * Focused buttons get the focused font color; all other states use the general font color.
     */
    public static ColorStateList createButtonBrandingColorStateList(LayoutConfig layoutConfig) {
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_focused},
                new int[]{}
        },

                new int[]{
                        layoutConfig.getButtonFocusedFontColor(),
                        layoutConfig.getFontColor()
                });
    }

    /**
     * The negated attribute matches only when the view is not activated, so inactive EPG entries
     * get the inactive color and activated ones fall through to the font color.
     */
    public static ColorStateList createEpgInactiveTextColor(LayoutConfig layoutConfig) {
        return new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_activated},
                        new int[]{}
                },

                new int[]{
                        layoutConfig.getEpgInactiveTextColor(),
                        layoutConfig.getFontColor()
                });
    }

    /**
     * A StateListDrawable also uses the first matching state, so pressed is listed before focused
     * and hovered, and the empty normal spec goes last. Only the DORSAFEN style adds states. Any
     * other style returns a list with no states, which draws nothing, and a null style throws from
     * the switch.
     */
    public static Drawable createButtonBackground(Context context, LayoutConfig layoutConfig, ButtonStyle style) {

        int[] statePressed = new int[]{android.R.attr.state_pressed};
        int[] stateFocused = new int[]{android.R.attr.state_focused};
        int[] stateHovered = new int[]{android.R.attr.state_hovered};
        int[] stateActive = new int[]{android.R.attr.state_active};
        // The negated attribute matches when the view is disabled.
        int[] stateDisabled = new int[]{-android.R.attr.state_enabled};
        int[] stateNormal = new int[]{};

        StateListDrawable drawableStates = new StateListDrawable();

        switch (style) {
            case DORSAFEN:
                // Pressed uses a transparent border, so only the fill shows.
                drawableStates.addState(statePressed, createProjectStyleButtonBackground(context,
                        layoutConfig.getButtonPressedColor(),
                        Color.TRANSPARENT));
                drawableStates.addState(stateFocused, createProjectStyleButtonBackground(context,
                        layoutConfig.getButtonFocusedColor(),
                        layoutConfig.getButtonFocusedColor()));
                drawableStates.addState(stateHovered, createProjectStyleButtonBackground(context,
                        layoutConfig.getButtonFocusedColor(),
                        layoutConfig.getButtonFocusedColor()));
                drawableStates.addState(stateActive, createProjectStyleButtonBackground(context,
                        layoutConfig.getButtonActiveColor(),
                        layoutConfig.getButtonActiveColor()));
                // Disabled draws the no-state border color around the disabled fill.
                drawableStates.addState(stateDisabled, createProjectStyleButtonBackground(context,
                        layoutConfig.getButtonDisabledColor(),
                        layoutConfig.getButtonNoStateBorderColor()));
                drawableStates.addState(stateNormal, createProjectStyleButtonBackground(context,
                        layoutConfig.getButtonNoStateColor(),
                        layoutConfig.getButtonNoStateBorderColor()));
                break;
        }

        return drawableStates;
    }

    /**
     * Despite the name, this builds a StateListDrawable of filled rounded shapes for season
     * labels. Pressed and focused use the button colors, activated uses a fixed color resource,
     * and the normal state is transparent.
     */
    public static Drawable createSeasonGridColorStateList(Context context, LayoutConfig layoutConfig) {

        int[] statePressed = new int[]{android.R.attr.state_pressed};
        int[] stateFocused = new int[]{android.R.attr.state_focused};
        int[] stateActivated = new int[]{android.R.attr.state_activated};
        int[] stateNormal = new int[]{};

        StateListDrawable drawableStates = new StateListDrawable();

        drawableStates.addState(statePressed, createSeasonLabelBackground(context, layoutConfig.getButtonPressedColor()));
        drawableStates.addState(stateFocused, createSeasonLabelBackground(context, layoutConfig.getButtonFocusedColor()));
        // The activated color is read from the app's color resources, not from LayoutConfig.
        drawableStates.addState(stateActivated, createSeasonLabelBackground(context, context.getResources().getColor(R.color.season_label_active_state_color, null)));
        drawableStates.addState(stateNormal, createSeasonLabelBackground(context, Color.TRANSPARENT));

        return drawableStates;
    }

    /**
     * Filled rounded rectangle with no stroke; its radius comes from the rounded_button_radius
     * dimen.
     */
    private static Drawable createSeasonLabelBackground(Context context, int color) {
        float cornerRadius = context.getResources().getDimension(R.dimen.rounded_button_radius);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(cornerRadius);

        return shape;
    }

    /**
     * Adds a single state with an empty spec, so the marker looks the same in every view state: a
     * black fill with a border in the detail_page_label_border_color resource.
     */
    public static Drawable createContentMarkerBackground(Context context) {
        int color, borderWidth;
        StateListDrawable drawableStates = new StateListDrawable();

        color = Color.BLACK;
        // getDimension returns pixels as a float; the cast truncates, so 1.5 px becomes a 1 px
        // border.
        borderWidth = (int) context.getResources().getDimension(R.dimen.label_border);
        drawableStates.addState(new int[]{}, createProjectStyleButtonBackground(context,
                color,
                context.getResources().getColor(R.color.detail_page_label_border_color, null),
                borderWidth));

        return drawableStates;
    }

    /**
     * Outline-style background. When pressed or focused, the fill and the border share the pressed
     * or focused color; the normal state keeps only the no-state border over a transparent fill.
     */
    public static Drawable createSolidBorderButtonBackground(Context context, LayoutConfig layoutConfig) {
        StateListDrawable drawableStates = new StateListDrawable();

        int[] statePressed = new int[]{android.R.attr.state_pressed};
        int[] stateFocused = new int[]{android.R.attr.state_focused};
        int[] stateNormal = new int[]{};

        // createSolidBorderButton takes the stroke color first and the fill second, which is the
        // reverse of the project-style helpers.
        drawableStates.addState(statePressed, createSolidBorderButton(context, layoutConfig.getButtonPressedColor(), layoutConfig.getButtonPressedColor()));
        drawableStates.addState(stateFocused, createSolidBorderButton(context, layoutConfig.getButtonFocusedColor(), layoutConfig.getButtonFocusedColor()));
        drawableStates.addState(stateNormal, createSolidBorderButton(context, layoutConfig.getButtonNoStateBorderColor(), Color.TRANSPARENT));

        return drawableStates;
    }

    /**
     * Uses the same pressed, focused and active order as the button background, but has no hover
     * or disabled state; the normal state is drawn as an outline only.
     */
    public static Drawable createFtiButtonBackground(Context context, LayoutConfig layoutConfig) {
        StateListDrawable drawableStates = new StateListDrawable();

        int[] statePressed = new int[]{android.R.attr.state_pressed};
        int[] stateFocused = new int[]{android.R.attr.state_focused};
        int[] stateActive = new int[]{android.R.attr.state_active};
        int[] stateNormal = new int[]{};

        drawableStates.addState(statePressed, createFtiStyleButtonBackground(context,
                layoutConfig.getButtonPressedColor(),
                layoutConfig.getButtonPressedColor()));
        drawableStates.addState(stateFocused, createFtiStyleButtonBackground(context,
                layoutConfig.getButtonFocusedColor(),
                layoutConfig.getButtonFocusedColor()));
        drawableStates.addState(stateActive, createFtiStyleButtonBackground(context,
                layoutConfig.getButtonActiveColor(),
                layoutConfig.getButtonActiveColor()));

        int fillColor = Color.TRANSPARENT;
        // The resting border is the font color made partly transparent by ColorUtils with
        // ConfigConstants.ALPHA_30; it is drawn over a transparent fill.
        int borderColor = ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), ConfigConstants.ALPHA_30);

        drawableStates.addState(stateNormal, createFtiStyleButtonBackground(context, fillColor, borderColor));

        return drawableStates;
    }

    /**
     * This overload reads the stroke width from the button_border dimen, truncates it to whole
     * pixels and passes it to the four-argument version.
     */
    private static Drawable createProjectStyleButtonBackground(Context context,
                                                               int backgroundColor,
                                                               int strokeColor) {
        int buttonBorderStroke = (int) context.getResources().getDimension(R.dimen.button_border);
        return createProjectStyleButtonBackground(context, backgroundColor, strokeColor, buttonBorderStroke);
    }

    /**
     * Rounded rectangle with a fill, a stroke and the rounded_button_radius corner radius; every
     * project-style state shape is built here.
     */
    private static Drawable createProjectStyleButtonBackground(Context context,
                                                               int backgroundColor,
                                                               int borderColor,
                                                               int buttonBorderStroke) {
        float cornerRadius = context.getResources().getDimension(R.dimen.rounded_button_radius);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        shape.setStroke(buttonBorderStroke, borderColor);
        shape.setCornerRadius(cornerRadius);

        return shape;
    }


    /**
     * Same shape as the project style, but the corner radius is read from the
     * rounded_fti_button_border_width dimen.
     */
    private static Drawable createFtiStyleButtonBackground(Context context,
                                                           int backgroundColor,
                                                           int strokeColor) {

        float cornerRadius = context.getResources().getDimension(R.dimen.rounded_fti_button_border_width);
        int buttonBorderStroke = (int) context.getResources().getDimension(R.dimen.button_border);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        shape.setStroke(buttonBorderStroke, strokeColor);
        shape.setCornerRadius(cornerRadius);

        return shape;
    }

    /**
     * Builds a single outline shape that callers can use directly; note that the stroke color
     * comes before the fill color.
     */
    public static Drawable createSolidBorderButton(Context context,
                                                   int strokeColor, int backgroundColor) {

        float cornerRadius = context.getResources().getDimension(R.dimen.rounded_fti_button_border_width);
        int buttonBorderStroke = (int) context.getResources().getDimension(R.dimen.button_border);

        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(buttonBorderStroke, strokeColor);
        shape.setCornerRadius(cornerRadius);
        shape.setColor(backgroundColor);

        return shape;
    }

    /**
     * Pressed, focused and hovered draw the border in the fill color, so it blends into the fill.
     * Active and normal draw it in the project_style_button_stroke resource color.
     */
    public static Drawable createMoreButtonDrawable(Context context, LayoutConfig layoutConfig) {
        StateListDrawable drawableStates = new StateListDrawable();

        int[] statePressed = new int[]{android.R.attr.state_pressed};
        int[] stateFocused = new int[]{android.R.attr.state_focused};
        int[] stateHovered = new int[]{android.R.attr.state_hovered};
        int[] stateActive = new int[]{android.R.attr.state_active};
        int[] stateNormal = new int[]{};

        int strokeColor = context.getColor(R.color.project_style_button_stroke);

        drawableStates.addState(statePressed, createMoreButtonDrawable(context,
                layoutConfig.getButtonPressedColor(), layoutConfig.getButtonPressedColor()));
        drawableStates.addState(stateFocused, createMoreButtonDrawable(context,
                layoutConfig.getButtonFocusedColor(), layoutConfig.getButtonFocusedColor()));
        drawableStates.addState(stateHovered, createMoreButtonDrawable(context,
                layoutConfig.getButtonFocusedColor(), layoutConfig.getButtonFocusedColor()));
        drawableStates.addState(stateActive, createMoreButtonDrawable(context,
                layoutConfig.getButtonActiveColor(), strokeColor));
        drawableStates.addState(stateNormal, createMoreButtonDrawable(context,
                layoutConfig.getButtonNoStateColor(), strokeColor));
        return drawableStates;
    }

    /**
     * Unlike the other shape helpers, this sets no corner radius, so the shape has square corners;
     * the stroke width comes from the rounded_button_border_width dimen.
     */
    private static GradientDrawable createMoreButtonDrawable(Context context,
                                                             int fillColor, int strokeColor) {
        int buttonBorderStroke = (int) context.getResources().getDimension(R.dimen.rounded_button_border_width);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setStroke(buttonBorderStroke, strokeColor);
        return shape;
    }

    /**
     * Only the single character right after each delimiter match is colored, not the delimiter
     * itself. For "A | B" with delimiter " ", the match at index 1 colors the '|' at index 2. A
     * match with no character after it ends the loop, and an empty delimiter matches at every
     * index.
     */
    public static SpannableString addDividerColor(String value, String delimiter, int color) {
        SpannableString spannableString = new SpannableString(value);
        int startIndex = value.indexOf(delimiter);
        while (startIndex >= 0) {
            if (startIndex + 2 > value.length()) {
                break;
            }
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(foregroundColorSpan, startIndex + 1, startIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts at startIndex + 1 rather than after the whole delimiter, so
            // overlapping matches each color the character that follows them.
            startIndex = value.indexOf(delimiter, startIndex + 1);
        }
        return spannableString;
    }

    /**
     * Focused cards draw a transparent fill; every other state uses the given color.
     */
    public static StateListDrawable createAppCardDrawable(int backgroundColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(Color.TRANSPARENT));
        drawable.addState(new int[]{}, new ColorDrawable(backgroundColor));

        return drawable;
    }

    /**
     * Looks up a drawable resource by its name.
     * @param value The drawable name to look up.
     * @param context The context used to resolve the resource.
     * @return The drawable resource id, or 0 if it was not found.
     */
    public static int getDrawableFromString(String value, Context context) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        // getIdentifier searches the app's own package for a drawable with exactly this name and
        // returns 0 when there is none; that case is logged as a warning before 0 is returned.
        int imageResourceId = context.getResources().getIdentifier(value,
                "drawable", context.getPackageName());
        if (imageResourceId == 0) {
            Log.w(TAG, "Logo image not found! Name: '" + value + "'.");
        }
        return imageResourceId;
    }

    /**
     * Loads image into given ImageView based on given imageKey locale translation. It supports app drawables and URLs.
     *
     * @param translator the translator used to resolve the image key
     * @param imageKey   the name or path for the requested field
     * @param imageView  the ImageView to load the image into
     */
    public static void loadImage(Translator translator, String imageKey, ImageView imageView) {
        if (imageKey == null) {
            return;
        }

        // The key is resolved through the translator first, so the value can differ by locale and
        // can be either a URL or a drawable name.
        String value = translator.get(imageKey);

        // URLs are loaded by Glide as bitmaps. The view's current drawable is used as the
        // placeholder, so the old image stays until the new one arrives, and dontTransform stops
        // Glide from applying its own scaling transformation.
        if (URLUtil.isValidUrl(value)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext())
                    .asBitmap()
                    .load(value)
                    .placeholder(imageView.getDrawable())
                    .dontTransform()
                    .into(imageView);
        } else {
            // Any value that is not a URL is treated as a drawable name. When no such drawable
            // exists, the image is cleared and the view is set to GONE, so it takes no space in
            // the layout.
            int bgResId = getDrawableFromString(value, imageView.getContext());
            if (bgResId != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(bgResId);
            } else {
                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tints the EditText cursor through reflection. It reads TextView's private cursor resource
     * id, loads that drawable, applies an SRC_IN color filter and writes the result into the
     * editor's private cursor field. Any exception, such as a field that does not exist on the
     * running platform, is caught and logged, and the cursor is left unchanged.
     */
    public static void setCursorColor(EditText editText, int color) {
        try {
            Field cursorId = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorId.setAccessible(true);
            int id = cursorId.getInt(editText);

            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            // The cursor drawable field belongs to the editor object rather than to TextView, so
            // the editor is fetched before the field can be set.
            Object editor = editorField.get(editText);

            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), id);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            Field f = editor.getClass().getDeclaredField("mDrawableForCursor");
            f.setAccessible(true);
            f.set(editor, drawable);
        } catch (Exception e) {
            Log.e(TAG, "Failed to set cursor drawable.", e);
        }
    }

    /**
     * Returns true if the given view is a descendant of the given parent.
     *
     * @param parent         The view which may be a parent of the view
     * @param possibleDescendant The possible grandchild of the parent
     * @return true if the view is a descendant of the given parent view
     */
    public static boolean isDescendant(ViewGroup parent, View possibleDescendant) {
        if (possibleDescendant == null) {
            return false;
        }

        // The walk starts at the view's parent, so a view is never its own descendant. It climbs
        // until getParent returns null at the root, so a null parent argument never matches and
        // the method returns false.
        ViewParent current = possibleDescendant.getParent();
        while (current != null) {
            if (current == parent) {
                return true;
            }

            current = current.getParent();
        }

        return false;
    }

    /**
     * Reset the transition of the TransitionDrawables located in the view. Needs to be called
     * to prevent the first reverse animation of the drawables from performing the cross-fade animation.
     * @param view The view which includes the transition drawable.
     */
    public static void resetTransitionDrawable(ImageView view) {
        if (view != null && view.getDrawable() instanceof TransitionDrawable) {
            ((TransitionDrawable) view.getDrawable()).resetTransition();
        }
    }

    /**
     * Get the parental rating icon for a program.
     *
     * @param parentalRating The parental rating to get the icon for.
     * @return The drawable resource id of the icon, or 0 if there is none.
     */
    public static int getParentalRatingIcon(ParentalRating parentalRating) {
        // Only the four listed ratings have icons; any other rating returns 0, and a null rating
        // throws from the switch.
        switch (parentalRating) {
            case Rated6:
                return R.drawable.ic_age_restriction_6plus;
            case Rated12:
                return R.drawable.ic_age_restriction_12plus;
            case Rated16:
                return R.drawable.ic_age_restriction_16plus;
            case Rated18:
                return R.drawable.ic_age_restriction_18plus;
        }

        return 0;
    }

    /**
     * When focused, the view's scale X and Y animate together to focusedScale; in any other state
     * they animate back to 1. Each animator runs for SHORT_ANIMATION_DURATION ms and is bound to
     * the view passed in, so the result must be set on that same view. Both states set
     * translationZ to 1. For example, with focusedScale 1.1 a view 200 px wide grows to 220 px
     * while focused.
     */
    @NonNull
    public static StateListAnimator getStateListAnimatorWithSpecificFocusScale(View view, float focusedScale) {
        StateListAnimator objectStateListAnimator = new StateListAnimator();
        float normalScale = 1;
        float focusedTranslationZ = 1;
        float normalTranslationZ = 1;


        // Animate the scale of the view when focused.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, focusedScale).setDuration(SHORT_ANIMATION_DURATION),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, focusedScale).setDuration(SHORT_ANIMATION_DURATION),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, focusedTranslationZ).setDuration(SHORT_ANIMATION_DURATION)
        );
        objectStateListAnimator.addState(new int[]{android.R.attr.state_focused}, set);

        // Animate the scale of the view when not focused.
        AnimatorSet unfocusedSet = new AnimatorSet();
        unfocusedSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, normalScale).setDuration(SHORT_ANIMATION_DURATION),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, normalScale).setDuration(SHORT_ANIMATION_DURATION),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, normalTranslationZ).setDuration(SHORT_ANIMATION_DURATION)
        );
        // The empty spec goes last, so it acts as the fallback for every unfocused state.
        objectStateListAnimator.addState(new int[]{}, unfocusedSet);
        return objectStateListAnimator;
    }

    /**
     * Converts a DP to PX, where the DP value is a resource.
     *
     * @return The converted value.
     */
    public static int convertDpToPx(int dimenResId, Context context) {
        // The argument is a dimen resource id; getDimension already returns pixels for the
        // context's density, so a 10dp dimen at density 2 gives 20.
        return (int) context.getResources().getDimension(dimenResId);
    }

    /**
     * Converts a DP to PX, where the DP value is an int.
     * @param dpValue The DP value to convert.
     * @return The converted value.
     */
    public static int convertDpToPxFromValue(int dpValue) {
        // Uses the system display density rather than a context's density. The product is
        // truncated, so 3 dp at density 1.5 gives 4.5 and the method returns 4.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Converts an SP value to PX value.
     * @param spValue The SP value to be converted
     * @return The converted value.
     */
    public static int convertSpToPxFromValue(float spValue) {
        // applyDimension with SP scales by the density and the user's font scale, so 12 sp at
        // density 2 and font scale 1 gives 24; the float result is truncated.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Set the bottom gradient on the container whose background is set the drawable
     *
     * @param context         The context of the container
     * @param colorMainBranded The color at the end of the gradient
     */
    public static Drawable createBackgroundBottomGradient(Context context, @ColorInt int colorMainBranded) {
        int colorTransparent = context.getResources().getColor(android.R.color.transparent, null);

        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        // GradientDrawable spreads the five colors evenly from bottom to top. The branded color
        // sits at the bottom edge and fades to transparent a quarter of the way up, so the upper
        // three quarters stay clear.
        int[] colors = {colorMainBranded, colorTransparent,
                colorTransparent,
                colorTransparent,
                colorTransparent};

        GradientDrawable gd = new GradientDrawable(orientation, colors);
        // Dithering smooths the color steps in the gradient.
        gd.setDither(true);
        return gd;
    }

    /**
     * The toast layout has no parent to be inflated into, so it is inflated with a null root and
     * the matching lint warning is suppressed.
     */
    @SuppressLint("InflateParams")
    public static Toast createCustomToast(Context context, String label, @ColorInt int backgroundColor,
                                          @ColorInt int fontColor, @DrawableRes int iconRes,
                                          int duration) {
        Toast toast;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.custom_toast, null);

        TextView text = layout.findViewById(R.id.notification_title);
        text.setText(label);
        text.setTextColor(fontColor);

        RelativeLayout relativeLayout = layout.findViewById(R.id.custom_toast_container);
        relativeLayout.setBackgroundColor(backgroundColor);

        ImageView info = layout.findViewById(R.id.notification_icon);
        info.setImageResource(iconRes);

        toast = new Toast(context);
        // Anchors the toast to the top right corner, offset by 96 px horizontally and 64 px
        // vertically from it; these offsets are raw pixels, not dp.
        toast.setGravity(Gravity.TOP | Gravity.RIGHT, 96, 64);
        toast.setDuration(duration);
        toast.setView(layout);
        return toast;
    }

    /**
     * @return Background drawable that has the stroke colored with focused background
     * when the state of the view is focused and transparent in any other state.
     */
    public static Drawable getGeneralBorderDrawable(LayoutConfig layoutConfig, float strokeWidth, float radius) {
        // Only the focused state is added, so in any other state no item matches and nothing is
        // drawn. The shape has no fill, and the stroke width is truncated to whole pixels.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke((int) strokeWidth, layoutConfig.getFocusedBackground());

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, gradientDrawable);

        return stateListDrawable;
    }

    /**
     * The focused state draws the stroke in the focused background color. When
     * animateSelectedState is true, the same drawable instance also serves the selected state. The
     * normal state is a transparent-stroke rectangle and never a circle.
     */
    public static Drawable createCardHighlightBackground(Context context, LayoutConfig config, boolean circle, boolean animateSelectedState) {

        int[] srcBackgroundFocused = new int[]{android.R.attr.state_focused};
        int[] srcBackgroundSelected = new int[]{android.R.attr.state_selected};
        int[] srcBackgroundNormal = new int[]{};

        StateListDrawable drawables = new StateListDrawable();

        GradientDrawable focusedDrawable = createCardHighlightDrawable(context, config.getFocusedBackground(), circle);
        drawables.addState(srcBackgroundFocused, focusedDrawable);

        if (animateSelectedState) {
            drawables.addState(srcBackgroundSelected, focusedDrawable);
        }

        drawables.addState(srcBackgroundNormal, createCardHighlightDrawable(context, Color.TRANSPARENT, false));

        return drawables;
    }

    /**
     * Stroke-only highlight: a transparent fill and a stroke whose width comes from the
     * card_highlight_stroke_width dimen. When circle is true the shape is an oval, and
     * GradientDrawable ignores the corner radius for ovals.
     */
    public static GradientDrawable createCardHighlightDrawable(Context context, @ColorInt int color, boolean circle) {
        int buttonBorderStroke = (int) context.getResources().getDimension(R.dimen.card_highlight_stroke_width);
        GradientDrawable shape = new GradientDrawable();

        if (circle) {
            shape.setShape(GradientDrawable.OVAL);
        }

        shape.setCornerRadius(DEFAULT_CORNER_RADIUS);
        shape.setColor(Color.TRANSPARENT);
        shape.setStroke(buttonBorderStroke, color);
        return shape;
    }
}
