package dorsafen.otv.sdk.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.accessibility.CaptioningManager;

import com.google.android.exoplayer2.text.Cue;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws subtitle cues inside the video display area, styled by the system caption settings.
 * Text cues are laid out at their line position (bottom of the area by default) and bitmap cues
 * at their position and size within the area.
 */
public class SubtitleView extends View {

    /**
     * Text height as a fraction of the display area height at font scale 1.
     */
    private static final float DEFAULT_TEXT_SIZE_FRACTION = 0.0533f;
    /**
     * Text lines take at most this fraction of the area width when the cue gives no size.
     */
    private static final float DEFAULT_TEXT_WIDTH_FRACTION = 0.9f;
    /**
     * Distance of the last line from the bottom of the area, as a fraction of its height.
     */
    private static final float DEFAULT_BOTTOM_PADDING_FRACTION = 0.08f;

    /**
     * Shared by all text cues, so size, typeface, style, color and shadow are set again for each
     * cue.
     */
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mDisplayArea = new Rect();
    /**
     * Always a private copy of the caller's list, never null.
     */
    private List<Cue> mCues = new ArrayList<>();

    private int mForegroundColor = Color.WHITE;
    private int mBackgroundColor = Color.BLACK;
    private int mWindowColor = Color.TRANSPARENT;
    private int mEdgeType = CaptioningManager.CaptionStyle.EDGE_TYPE_NONE;
    private int mEdgeColor = Color.BLACK;
    private Typeface mTypeface = Typeface.DEFAULT;
    private float mFontScale = 1.0f;
    /**
     * Until setVideoDisplayArea is called, the whole view is the display area.
     */
    private boolean mHasDisplayArea = false;

    public SubtitleView(Context context) {
        super(context);
    }

    /**
     * Replaces the cues shown; an empty list or null clears them.
     */
    public void setCues(List<Cue> cues) {
        // Copied so later changes to the caller's list are not drawn until the next call.
        mCues = cues != null ? new ArrayList<>(cues) : new ArrayList<>();
        invalidate();
    }

    /**
     * Sets the area, relative to this view, where the video is drawn; cues are placed inside it.
     */
    public void setVideoDisplayArea(int x, int y, int width, int height) {
        // Width and height become right and bottom edges, e.g. x 10 with width 100 gives right
        // 110.
        mDisplayArea.set(x, y, x + width, y + height);
        mHasDisplayArea = true;
        invalidate();
    }

    /**
     * Applies the colors, edge and typeface of the system caption style when captions are
     * enabled in the settings, else the default white on black.
     */
    public void setUserDefaultStyle() {
        CaptioningManager manager = getCaptioningManager();
        if (manager != null && manager.isEnabled()) {
            CaptioningManager.CaptionStyle style = manager.getUserStyle();
            mForegroundColor = style.hasForegroundColor() ? style.foregroundColor : Color.WHITE;
            mBackgroundColor = style.hasBackgroundColor() ? style.backgroundColor : Color.BLACK;
            mWindowColor = style.hasWindowColor() ? style.windowColor : Color.TRANSPARENT;
            mEdgeType = style.hasEdgeType() ? style.edgeType : CaptioningManager.CaptionStyle.EDGE_TYPE_NONE;
            mEdgeColor = style.hasEdgeColor() ? style.edgeColor : Color.BLACK;
            mTypeface = style.getTypeface() != null ? style.getTypeface() : Typeface.DEFAULT;
        } else {
            mForegroundColor = Color.WHITE;
            mBackgroundColor = Color.BLACK;
            mWindowColor = Color.TRANSPARENT;
            mEdgeType = CaptioningManager.CaptionStyle.EDGE_TYPE_NONE;
            mEdgeColor = Color.BLACK;
            mTypeface = Typeface.DEFAULT;
        }
        invalidate();
    }

    /**
     * Applies the system caption font scale when captions are enabled in the settings, else 1.
     */
    public void setUserDefaultTextSize() {
        CaptioningManager manager = getCaptioningManager();
        // This scale multiplies the text size in onDraw; 2 doubles it.
        mFontScale = (manager != null && manager.isEnabled()) ? manager.getFontScale() : 1.0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCues.isEmpty()) {
            return;
        }
        Rect area = mHasDisplayArea ? mDisplayArea : new Rect(0, 0, getWidth(), getHeight());
        // A zero or negative area draws nothing, so no layout of zero width is built.
        if (area.width() <= 0 || area.height() <= 0) {
            return;
        }
        // For example, a 1080 px high area at scale 1 gives 1080 * 0.0533, about 57.6 px.
        float textSize = area.height() * DEFAULT_TEXT_SIZE_FRACTION * mFontScale;
        // Cues without a line position stack upwards from the bottom of the area.
        float nextBottom = area.bottom - area.height() * DEFAULT_BOTTOM_PADDING_FRACTION;
        // Walked last to first: the last cue sits lowest, and earlier cues stack above it, e.g.
        // the bottom starts at 1080 - 86.4 = 993.6.
        for (int i = mCues.size() - 1; i >= 0; i--) {
            Cue cue = mCues.get(i);
            // A cue with a bitmap is drawn as a bitmap even if it also has text.
            if (cue.bitmap != null) {
                drawBitmapCue(canvas, cue, area);
            } else if (cue.text != null && cue.text.length() > 0) {
                nextBottom = drawTextCue(canvas, cue, area, textSize, nextBottom);
            }
        }
    }

    private void drawBitmapCue(Canvas canvas, Cue cue, Rect area) {
        Bitmap bitmap = cue.bitmap;
        // size is a fraction of the area width; unset keeps the bitmap's own pixel width.
        float width = cue.size != Cue.DIMEN_UNSET ? area.width() * cue.size : bitmap.getWidth();
        float height = cue.bitmapHeight != Cue.DIMEN_UNSET ? area.height() * cue.bitmapHeight
                : width * bitmap.getHeight() / bitmap.getWidth();
        // position is a fraction of the area width; unset centres the bitmap horizontally.
        float left = area.left + (cue.position != Cue.DIMEN_UNSET ? area.width() * cue.position : (area.width() - width) / 2);
        // A start anchor leaves the left edge at the position.
        if (cue.positionAnchor == Cue.ANCHOR_TYPE_END) {
            left -= width;
        } else if (cue.positionAnchor == Cue.ANCHOR_TYPE_MIDDLE) {
            left -= width / 2;
        }
        // Unset line puts the bitmap's bottom on the area's bottom edge.
        float top = area.top + (cue.line != Cue.DIMEN_UNSET ? area.height() * cue.line : area.height() - height);
        if (cue.lineAnchor == Cue.ANCHOR_TYPE_END) {
            top -= height;
        } else if (cue.lineAnchor == Cue.ANCHOR_TYPE_MIDDLE) {
            top -= height / 2;
        }
        // A null source rectangle scales the whole bitmap into the target rectangle.
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), mBitmapPaint);
    }

    /**
     * Draws one text cue and returns the bottom for the next cue without a line position.
     */
    private float drawTextCue(Canvas canvas, Cue cue, Rect area, float textSize, float nextBottom) {
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTypeface(mTypeface);
        // For example, a 1920 px wide area with no cue size gives lines at most 1728 px wide.
        int maxWidth = (int) (area.width() * (cue.size != Cue.DIMEN_UNSET ? cue.size : DEFAULT_TEXT_WIDTH_FRACTION));
        Layout.Alignment alignment = cue.textAlignment != null ? cue.textAlignment : Layout.Alignment.ALIGN_CENTER;
        StaticLayout layout = StaticLayout.Builder.obtain(cue.text, 0, cue.text.length(), mTextPaint, maxWidth)
                .setAlignment(alignment)
                .build();
        // Centred by default: (1920 - 1728) / 2 leaves 96 px on each side.
        float left = area.left + (area.width() - maxWidth) / 2f;
        if (cue.position != Cue.DIMEN_UNSET) {
            left = area.left + area.width() * cue.position;
            if (cue.positionAnchor == Cue.ANCHOR_TYPE_END) {
                left -= maxWidth;
            } else if (cue.positionAnchor == Cue.ANCHOR_TYPE_MIDDLE) {
                left -= maxWidth / 2f;
            }
        }
        float top;
        float result = nextBottom;
        // A fractional line is a fraction of the area height from its top.
        if (cue.line != Cue.DIMEN_UNSET && cue.lineType == Cue.LINE_TYPE_FRACTION) {
            top = area.top + area.height() * cue.line;
            if (cue.lineAnchor == Cue.ANCHOR_TYPE_END) {
                top -= layout.getHeight();
            } else if (cue.lineAnchor == Cue.ANCHOR_TYPE_MIDDLE) {
                top -= layout.getHeight() / 2f;
            }
        } else if (cue.line != Cue.DIMEN_UNSET && cue.lineType == Cue.LINE_TYPE_NUMBER) {
            float lineHeight = mTextPaint.getFontSpacing();
            // A line number of 0 or more counts lines down from the top; a negative one counts up
            // from the bottom, so -1 puts the top one line height above the bottom.
            top = cue.line >= 0 ? area.top + cue.line * lineHeight : area.bottom + cue.line * lineHeight;
        } else {
            // Only cues without a line position move the stacking bottom; positioned cues return
            // it unchanged.
            top = nextBottom - layout.getHeight();
            result = top;
        }

        canvas.save();
        // The layout draws at the origin, and restore undoes the shift before the next cue.
        canvas.translate(left, top);
        // The window box is drawn first, so the line backgrounds and text are painted over it.
        if (Color.alpha(mWindowColor) > 0) {
            mBackgroundPaint.setColor(mWindowColor);
            canvas.drawRect(0, 0, maxWidth, layout.getHeight(), mBackgroundPaint);
        }
        if (Color.alpha(mBackgroundColor) > 0) {
            mBackgroundPaint.setColor(mBackgroundColor);
            // The background covers only each line's own text extent, not the full width.
            for (int line = 0; line < layout.getLineCount(); line++) {
                canvas.drawRect(layout.getLineLeft(line), layout.getLineTop(line),
                        layout.getLineRight(line), layout.getLineBottom(line), mBackgroundPaint);
            }
        }
        if (mEdgeType == CaptioningManager.CaptionStyle.EDGE_TYPE_OUTLINE) {
            mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The stroke is an eighth of the text size, e.g. 7.2 px at 57.6 px text.
            mTextPaint.setStrokeWidth(textSize / 8);
            mTextPaint.setColor(mEdgeColor);
            // The edge color is stroked first; the foreground fill drawn below covers its inner
            // part and leaves the outline.
            layout.draw(canvas);
            // Reset before the foreground pass, or the foreground would be stroked as well.
            mTextPaint.setStyle(Paint.Style.FILL);
        } else if (mEdgeType == CaptioningManager.CaptionStyle.EDGE_TYPE_DROP_SHADOW) {
            // The shadow stays on the paint for the foreground draw, e.g. radius 7.2 and offset
            // 3.6 at 57.6 px text.
            mTextPaint.setShadowLayer(textSize / 8, textSize / 16, textSize / 16, mEdgeColor);
        }
        mTextPaint.setColor(mForegroundColor);
        layout.draw(canvas);
        // Cleared so the shadow does not carry over to the next cue or a changed style.
        mTextPaint.clearShadowLayer();
        canvas.restore();
        return result;
    }

    private CaptioningManager getCaptioningManager() {
        return (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
    }
}
