/*
 * One helper serves each shaped view. initAttrs reads the shape from XML, onSizeChanged sets the
 * layer to the view size and rebuilds the clip path and region. onClipDraw strokes and cuts the
 * drawn content to that path, and drawableStateChanged picks the stroke colour for the view's
 * state. The path stays empty until onSizeChanged runs. Changes to fields such as radii or
 * mRoundAsCircle reach the path only after refreshRegion.
 */
package com.beltania.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.View
import com.beltania.R

/**
 * The shape state of a rounded or circular view: the clip path, the layer, the touch area and the
 * stroke, with the attributes of R.styleable.RCAttrs.
 */
class RCHelper {
    /** x,y radius pairs: top-left, top-right, bottom-right, bottom-left. */
    var radii = FloatArray(8)
    var mClipPath = Path()
    /**
     * The whole view rectangle, zero-sized until onSizeChanged.
     */
    var mLayer = RectF()
    /**
     * The shaped area as a Region, recomputed together with the path.
     */
    var mAreaRegion = Region()
    var mRoundAsCircle = false
    var mClipBackground = false
    var mStrokeWidth = 0
    var mStrokeColor = Color.WHITE
    /**
     * When true, drawableStateChanged adds state_checked to the state set.
     */
    var mChecked = false
    var mOnCheckedChangeListener: OnCheckedChangeListener? = null
    /**
     * The colour list's default, used when no state set matches.
     */
    private var mDefaultStrokeColor = Color.WHITE
    private var mStrokeColorStateList: ColorStateList? = null
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun initAttrs(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs)
        mRoundAsCircle = ta.getBoolean(R.styleable.RCAttrs_round_as_circle, false)
        mClipBackground = ta.getBoolean(R.styleable.RCAttrs_clip_background, false)
        mStrokeWidth = ta.getDimensionPixelSize(R.styleable.RCAttrs_stroke_width, 0)
        mStrokeColorStateList = ta.getColorStateList(R.styleable.RCAttrs_stroke_color)
        // Without stroke_color both colours stay white, and drawableStateChanged returns early.
        mStrokeColorStateList?.let {
            mDefaultStrokeColor = it.defaultColor
            mStrokeColor = it.defaultColor
        }
        val corner = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner, 0).toFloat()
        // Each corner falls back to round_corner. Example: round_corner 8 px and top_left 16 px
        // give radii 16,16,8,8,8,8,8,8.
        val topLeft = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_left, corner.toInt()).toFloat()
        val topRight = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_top_right, corner.toInt()).toFloat()
        val bottomRight = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_right, corner.toInt()).toFloat()
        val bottomLeft = ta.getDimensionPixelSize(R.styleable.RCAttrs_round_corner_bottom_left, corner.toInt()).toFloat()
        // Recycled only after every attribute has been read.
        ta.recycle()
        radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    }

    fun onSizeChanged(view: View, w: Int, h: Int) {
        mLayer.set(0f, 0f, w.toFloat(), h.toFloat())
        refreshRegion(view)
    }

    /** Rebuilds the clip path and the touch area from the layer, the padding and the radii. */
    fun refreshRegion(view: View) {
        // Padding shrinks the shape. Example: a 200×100 view with padding 10 gives an area from
        // 10,10 to 190,90.
        val area = RectF(
            view.paddingLeft.toFloat(), view.paddingTop.toFloat(),
            mLayer.width() - view.paddingRight, mLayer.height() - view.paddingBottom
        )
        // Reset so a resize or mode change replaces the old outline instead of adding to it.
        mClipPath.reset()
        if (mRoundAsCircle) {
            // The circle uses the shorter side; with that area the radius is min(180,80)/2 = 40 at
            // centre 100,50.
            val radius = Math.min(area.width(), area.height()) / 2
            mClipPath.addCircle(area.centerX(), area.centerY(), radius, Path.Direction.CW)
        } else {
            mClipPath.addRoundRect(area, radii, Path.Direction.CW)
        }
        // The region bounds are the area truncated to whole pixels, and setPath keeps only the
        // part of the path inside them.
        val clip = Region(area.left.toInt(), area.top.toInt(), area.right.toInt(), area.bottom.toInt())
        mAreaRegion.setPath(mClipPath, clip)
    }

    /** Draws the stroke inside the shape, then clears everything outside it. */
    fun onClipDraw(canvas: Canvas) {
        if (mStrokeWidth > 0) {
            mPaint.xfermode = null
            mPaint.style = Paint.Style.STROKE
            // The stroke is centred on the outline, so half of it falls outside the shape and is
            // erased below. Doubling leaves mStrokeWidth pixels inside; e.g. width 4 is drawn 8
            // wide and 4 remain.
            mPaint.strokeWidth = mStrokeWidth * 2f
            mPaint.color = mStrokeColor
            canvas.drawPath(mClipPath, mPaint)
        }
        val outside = Path()
        outside.addRect(mLayer, Path.Direction.CW)
        // The layer minus the shape is left: the corners, the padding band, or everything outside
        // the circle.
        outside.op(mClipPath, Path.Op.DIFFERENCE)
        mPaint.style = Paint.Style.FILL
        mPaint.color = Color.WHITE
        // DST_OUT scales the destination by one minus the source alpha, so opaque paint erases
        // fully and only its alpha matters.
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        canvas.drawPath(outside, mPaint)
        // Reset so the shared paint starts the next stroke pass without the erase mode.
        mPaint.xfermode = null
    }

    /** Takes the stroke colour for the view's checked, pressed, selected and enabled state. */
    fun drawableStateChanged(view: View) {
        val list = mStrokeColorStateList ?: return
        val states = ArrayList<Int>()
        // state_checkable is always in the set; the other states are added only when they hold.
        states.add(android.R.attr.state_checkable)
        if (mChecked) states.add(android.R.attr.state_checked)
        if (view.isEnabled) states.add(android.R.attr.state_enabled)
        if (view.isPressed) states.add(android.R.attr.state_pressed)
        if (view.isSelected) states.add(android.R.attr.state_selected)
        // Returns the colour of the list's first state set that matches, or the default when none
        // does.
        val color = list.getColorForState(states.toIntArray(), mDefaultStrokeColor)
        // Invalidates only on an actual change, so unchanged states cause no redraw.
        if (color != mStrokeColor) {
            mStrokeColor = color
            view.invalidate()
        }
    }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: View, isChecked: Boolean)
    }
}
