/*
 * An image view that keeps its corner radii, stroke, clip settings and checked state in an
 * RCHelper, which the three-argument constructor creates. Setters write into the helper and call
 * invalidate, which first has the helper refresh its region and then redraws. When background
 * clipping is on, draw clips the whole view to the helper's path. onDraw draws the image into a
 * saved layer and lets the helper draw over it before the layer is restored. Touches that start
 * outside the helper's area region are refused, and checked-state changes refresh drawable state
 * and notify an optional listener.
 */
package com.beltania.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * A {@link ImageView} that clips its content to rounded corners or a circle, draws a stroke and is checkable.
 *
 * @see RCAttrs#setRadius(int)
 * @see RCAttrs#setTopLeftRadius(int)
 * @see RCAttrs#setTopRightRadius(int)
 * @see RCAttrs#setBottomLeftRadius(int)
 * @see RCAttrs#setBottomRightRadius(int)
 * @see RCAttrs#setStrokeWidth(int)
 * @see RCAttrs#setStrokeColor(int)
 */
public class RCImageView extends ImageView implements Checkable, RCAttrs {

    /**
     * Holds all shape, stroke and checked state. The one- and two-argument constructors chain to
     * the three-argument one that assigns it.
     */
    RCHelper mRCHelper;

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRCHelper = new RCHelper();
        mRCHelper.initAttrs(context, attrs);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRCHelper.onSizeChanged(this, w, h);
    }

    @Override public void draw(Canvas canvas) {
        if (mRCHelper.getMClipBackground()) {
            canvas.save();
            canvas.clipPath(mRCHelper.getMClipPath());
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        // The layer is bounded by the helper's layer rectangle. It gives onClipDraw an offscreen
        // surface holding the image, and restore composites it back onto the canvas.
        canvas.saveLayer(mRCHelper.getMLayer(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        mRCHelper.onClipDraw(canvas);
        canvas.restore();
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Returning false for ACTION_DOWN declines the whole gesture, so the view gets no
            // later events from a touch that starts outside its region.
            if (!mRCHelper.getMAreaRegion().contains((int) ev.getX(), (int) ev.getY())) {
                return false;
            }
        }
        // Refreshing here lets drawableStateChanged pass press changes on to the helper.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            refreshDrawableState();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture clears pressed explicitly before refreshing, so no pressed look
            // is left behind.
            setPressed(false);
            refreshDrawableState();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override public void setClipBackground(boolean clipBackground) {
        mRCHelper.setMClipBackground(clipBackground);
        invalidate();
    }

    @Override public void setRoundAsCircle(boolean roundAsCircle) {
        mRCHelper.setMRoundAsCircle(roundAsCircle);
        invalidate();
    }

    @Override public void setRadius(int radius) {
        // The radii hold eight values, an x and a y for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left. A radius of 10 sets all eight to 10.
        Arrays.fill(mRCHelper.getRadii(), radius);
        invalidate();
    }

    @Override public void setTopLeftRadius(int topLeftRadius) {
        mRCHelper.getRadii()[0] = mRCHelper.getRadii()[1] = topLeftRadius;
        invalidate();
    }

    @Override public void setTopRightRadius(int topRightRadius) {
        mRCHelper.getRadii()[2] = mRCHelper.getRadii()[3] = topRightRadius;
        invalidate();
    }

    @Override public void setBottomLeftRadius(int bottomLeftRadius) {
        // Bottom-left is the last pair, indices 6 and 7, because bottom-right comes before it at 4
        // and 5.
        mRCHelper.getRadii()[6] = mRCHelper.getRadii()[7] = bottomLeftRadius;
        invalidate();
    }

    @Override public void setBottomRightRadius(int bottomRightRadius) {
        mRCHelper.getRadii()[4] = mRCHelper.getRadii()[5] = bottomRightRadius;
        invalidate();
    }

    @Override public void setStrokeWidth(int strokeWidth) {
        mRCHelper.setMStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override public void setStrokeColor(int strokeColor) {
        mRCHelper.setMStrokeColor(strokeColor);
        invalidate();
    }

    @Override public void invalidate() {
        // invalidate can run while the ImageView constructor is still executing, before mRCHelper
        // is assigned.
        if (mRCHelper != null) mRCHelper.refreshRegion(this);
        super.invalidate();
    }

    @Override public boolean isClipBackground() {
        return mRCHelper.getMClipBackground();
    }

    @Override public boolean isRoundAsCircle() {
        return mRCHelper.getMRoundAsCircle();
    }

    @Override public float getTopLeftRadius() {
        // Each corner getter returns the x value of its pair, which the setters keep equal to y.
        return mRCHelper.getRadii()[0];
    }

    @Override public float getTopRightRadius() {
        return mRCHelper.getRadii()[2];
    }

    @Override public float getBottomLeftRadius() {
        return mRCHelper.getRadii()[6];
    }

    @Override public float getBottomRightRadius() {
        return mRCHelper.getRadii()[4];
    }

    @Override public int getStrokeWidth() {
        return mRCHelper.getMStrokeWidth();
    }

    @Override public int getStrokeColor() {
        return mRCHelper.getMStrokeColor();
    }

    @Override protected void drawableStateChanged() {
        super.drawableStateChanged();
        mRCHelper.drawableStateChanged(this);
    }

    @Override public void setChecked(boolean checked) {
        // Only a real change updates state and notifies, so calling setChecked(true) twice fires
        // the listener once.
        if (mRCHelper.getMChecked() != checked) {
            mRCHelper.setMChecked(checked);
            refreshDrawableState();
            if (mRCHelper.getMOnCheckedChangeListener() != null) {
                mRCHelper.getMOnCheckedChangeListener().onCheckedChanged(this, mRCHelper.getMChecked());
            }
        }
    }

    @Override public boolean isChecked() {
        return mRCHelper.getMChecked();
    }

    @Override public void toggle() {
        // Goes through setChecked so the drawable refresh and the listener still happen.
        setChecked(!mRCHelper.getMChecked());
    }

    public void setOnCheckedChangeListener(RCHelper.OnCheckedChangeListener listener) {
        mRCHelper.setMOnCheckedChangeListener(listener);
    }
}
