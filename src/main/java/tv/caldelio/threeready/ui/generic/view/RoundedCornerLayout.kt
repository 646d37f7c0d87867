package tv.caldelio.threeready.ui.generic.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout

import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.utils.ViewCornerUtils
import tv.caldelio.threeready.ui.generic.utils.ViewCornerUtils.ViewCorner

class RoundedCornerLayout : RelativeLayout {
    // Rounded corner size
    private var roundRadius: Float = 0f

    // Rounded corner flag to know which corner should be rounded
    private var roundedTopLeft: Boolean = false
    private var roundedTopRight: Boolean = false
    private var roundedBottomLeft: Boolean = false
    private var roundedBottomRight: Boolean = false

    // Rounded corner list represents which corner should be rounded.
    private lateinit var roundedCorners: MutableList<ViewCorner>

    // Path object for the drawing
    private val path = Path()

    // Rect object for the drawing
    private val rect = RectF(0.0f, 0.0f, 0.0f, 0.0f)

    companion object {
        private const val DEFAULT_ROUND_RADIUS = 8f
    }

    constructor(context: Context?) : super(context, null) {
        init(context, null)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        init(context, attrs)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle, 0) {
        init(context, attrs)
    }

    /**
     * Attributes are read before the corner list is built, because the list depends on the four
     * flags. With no context or no attrs, the radius stays 0 and onDraw skips clipping. Drawing is
     * enabled so that onDraw runs, and clips the children, also without a background.
     */
    private fun init(context: Context?, attrs: AttributeSet?) {
        context?.let { readAttributes(it, attrs) }
        buildRoundedCornersArray()
        setLayoutLookAndFeel(roundRadius)
        setWillNotDraw(false)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null ) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerLayout)
            try {
                // The default of 8 applies only when attrs are given but the radius attribute is
                // absent.
                roundRadius = typedArray.getFloat(R.styleable.RoundedCornerLayout_layout_corner_radius, DEFAULT_ROUND_RADIUS)
                roundedTopLeft = typedArray.getBoolean(R.styleable.RoundedCornerLayout_round_top_left, false)
                roundedTopRight = typedArray.getBoolean(R.styleable.RoundedCornerLayout_round_top_right, false)
                roundedBottomLeft = typedArray.getBoolean(R.styleable.RoundedCornerLayout_round_bottom_left, false)
                roundedBottomRight = typedArray.getBoolean(R.styleable.RoundedCornerLayout_round_bottom_right, false)
            } finally {
                typedArray.recycle()
            }
        }
    }

    /**
     * Corners are added in a fixed order: top-left, top-right, bottom-left, bottom-right. An empty
     * list means no corner flag was set.
     */
    private fun buildRoundedCornersArray() {
        roundedCorners = mutableListOf()
        if (roundedTopLeft) {
            roundedCorners.add(ViewCorner.TOP_LEFT)
        }
        if (roundedTopRight) {
            roundedCorners.add(ViewCorner.TOP_RIGHT)
        }
        if (roundedBottomLeft) {
            roundedCorners.add(ViewCorner.BOTTOM_LEFT)
        }
        if (roundedBottomRight) {
            roundedCorners.add(ViewCorner.BOTTOM_RIGHT)
        }
    }

    private fun setLayoutLookAndFeel(radius: Float) {
        roundRadius = radius
        forceLayout()
    }

    override fun onDraw(canvas: Canvas) {
        // A radius of 0 or less draws and clips nothing extra, so children render with square
        // corners.
        if (roundRadius > 0) {
            // The rect keeps left and top at 0, so only right and bottom need updating for the
            // current size.
            rect.right = width.toFloat()
            rect.bottom = height.toFloat()
            // Reset is required because the path is reused on every draw. Without it, round rects
            // from earlier frames would pile up.
            path.reset()
            path.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW)
            // This adds a second round rect over the first, using per-corner radii for the
            // selected corners only.
            path.addRoundRect(rect, ViewCornerUtils.getRadiusArrayByCorners(roundedCorners, roundRadius), Path.Direction.CW)
            canvas.clipPath(path)
        }
        super.onDraw(canvas)
    }
}
