package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout which fades its children out towards the chosen edges. Each faded edge has its own fade
 * size: the content is fully drawn from that distance to the edge and fully transparent at the
 * edge itself. An edge that is not faded, or has a size of 0, is drawn as is.
 */
public class FadingEdgeLayout extends FrameLayout {

    /**
     * Indices into fadeEdges and fadeSizes, in the argument order of both setters.
     */
    private static final int TOP = 0;
    private static final int LEFT = 1;
    private static final int BOTTOM = 2;
    private static final int RIGHT = 3;

    private final boolean[] fadeEdges = new boolean[4];
    private final int[] fadeSizes = new int[4];

    /**
     * One paint for all edges; each edge sets its own shader before drawing.
     */
    private final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FadingEdgeLayout(Context context) {
        this(context, null);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The fade masks what the children drew, keeping their pixels only as far as the
        // gradient is opaque.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Chooses the faded edges.
     */
    public void setFadeEdges(boolean fadeTop, boolean fadeLeft, boolean fadeBottom, boolean fadeRight) {
        fadeEdges[TOP] = fadeTop;
        fadeEdges[LEFT] = fadeLeft;
        fadeEdges[BOTTOM] = fadeBottom;
        fadeEdges[RIGHT] = fadeRight;
        invalidate();
    }

    /**
     * Sets the fade size in pixels of each edge.
     */
    public void setFadeSizes(int top, int left, int bottom, int right) {
        fadeSizes[TOP] = top;
        fadeSizes[LEFT] = left;
        fadeSizes[BOTTOM] = bottom;
        fadeSizes[RIGHT] = right;
        invalidate();
    }

    /**
     * @return True if the edge is faded and its fade size is above 0.
     */
    private boolean isFaded(int edge) {
        return fadeEdges[edge] && fadeSizes[edge] > 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        boolean anyFade = isFaded(TOP) || isFaded(LEFT) || isFaded(BOTTOM) || isFaded(RIGHT);
        // Without a fade, or with no size, the children are drawn directly and no layer is
        // allocated.
        if (!anyFade || width == 0 || height == 0) {
            super.dispatchDraw(canvas);
            return;
        }

        // The children are drawn into a layer so the masks change only their pixels.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);

        if (isFaded(TOP)) {
            // The fade is clamped to the view, e.g. a top fade of 150 in a view 100 high fades
            // over all 100 pixels.
            int size = Math.min(fadeSizes[TOP], height);
            // Transparent at the edge to opaque at the fade size. DST_IN keeps the children's
            // pixels by the gradient's alpha.
            fadePaint.setShader(new LinearGradient(0, 0, 0, size,
                    Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, size, fadePaint);
        }
        // Where two fades meet in a corner their masks multiply, e.g. half alpha from each leaves
        // a quarter.
        if (isFaded(LEFT)) {
            int size = Math.min(fadeSizes[LEFT], width);
            fadePaint.setShader(new LinearGradient(0, 0, size, 0,
                    Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, size, height, fadePaint);
        }
        if (isFaded(BOTTOM)) {
            int size = Math.min(fadeSizes[BOTTOM], height);
            fadePaint.setShader(new LinearGradient(0, height - size, 0, height,
                    Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawRect(0, height - size, width, height, fadePaint);
        }
        if (isFaded(RIGHT)) {
            int size = Math.min(fadeSizes[RIGHT], width);
            fadePaint.setShader(new LinearGradient(width - size, 0, width, 0,
                    Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawRect(width - size, 0, width, height, fadePaint);
        }

        // Restoring draws the masked layer onto the canvas, so it must come after every mask.
        canvas.restoreToCount(layer);
    }
}
