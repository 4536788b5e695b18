/*
 * Robolectric tests, with native graphics, that build an RCImageView from attribute pairs, draw it
 * into a 100×100 bitmap to read single pixels, and send ACTION_DOWN events to see which points it
 * accepts. view() gives each case the same size, green drawable and click listener, so colours and
 * touch results depend only on the shape and stroke under test.
 */
package com.beltania

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import com.beltania.widget.RCHelper
import com.beltania.widget.RCImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

/** RCImageView clips, strokes, checks and refuses touches outside its shape. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RCImageViewTest {

    /**
     * Each pair is an attr id and its raw string value for Robolectric's attribute set builder;
     * the click listener makes the view clickable, so an ACTION_DOWN it takes returns true.
     */
    private fun view(vararg attrs: Pair<Int, String>): RCImageView {
        val builder = Robolectric.buildAttributeSet()
        attrs.forEach { builder.addAttribute(it.first, it.second) }
        val view = RCImageView(RuntimeEnvironment.getApplication(), builder.build())
        view.setImageDrawable(ColorDrawable(Color.GREEN))
        view.setOnClickListener {}
        // Exact 100×100 measure and layout fix the size that all pixel and touch coordinates below
        // assume.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 100)
        return view
    }

    private fun render(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    private fun touchDown(view: View, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))

    @Test
    fun roundedViewWithCheckedStroke() {
        val view = view(R.attr.round_corner to "30px", R.attr.stroke_width to "4px", R.attr.stroke_color to "#ff0000ff")
        // The first matching state set wins, so checked gives red and the empty set gives blue in
        // every other state.
        ReflectionHelpers.setField(ReflectionHelpers.getField<RCHelper>(view, "mRCHelper"), "mStrokeColorStateList",
            ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(Color.RED, Color.BLUE)))
        var bitmap = render(view)
        // (1,1) lies outside the 30px top-left arc, about 41px from its centre at (30,30), so
        // nothing is drawn there.
        assertEquals(0, Color.alpha(bitmap.getPixel(1, 1)))
        assertEquals(Color.GREEN, bitmap.getPixel(50, 50))
        assertEquals(Color.BLUE, bitmap.getPixel(1, 50))
        view.isChecked = true
        bitmap = render(view)
        assertEquals(Color.RED, bitmap.getPixel(1, 50))
        assertFalse(touchDown(view, 2f, 2f))
        assertTrue(touchDown(view, 50f, 50f))
    }

    @Test
    fun circleAndClippedBackground() {
        val view = view(R.attr.round_as_circle to "true", R.attr.clip_background to "true")
        view.setBackgroundColor(Color.YELLOW)
        view.setPadding(0, 0, 0, 0)
        val bitmap = render(view)
        // (10,10) is about 56.6px from the centre (50,50), beyond the 50px radius, so even the
        // yellow background is cut off.
        assertEquals(0, Color.alpha(bitmap.getPixel(10, 10)))
        assertEquals(Color.GREEN, bitmap.getPixel(50, 50))
        assertTrue(view.isRoundAsCircle && view.isClipBackground)
        assertFalse(touchDown(view, 10f, 10f))
        assertTrue(touchDown(view, 50f, 5f))
    }

    @Test
    fun cornersAreSetApartAndTheAreaFollowsTheSize() {
        val view = view(R.attr.round_corner to "10px", R.attr.round_corner_top_left to "40px")
        assertEquals(40f, view.topLeftRadius)
        assertEquals(10f, view.bottomRightRadius)
        view.setBottomRightRadius(50)
        assertEquals(50f, view.bottomRightRadius)
        // The bottom-right arc now centres at (50,50); (95,95) is about 63.6px away, outside the
        // 50px radius, so the touch is refused.
        assertFalse(touchDown(view, 95f, 95f))
        view.setRadius(0)
        assertTrue(touchDown(view, 95f, 95f))
        view.layout(0, 0, 50, 50)
        assertFalse(touchDown(view, 95f, 95f))
    }

    @Test
    fun checkedListenerHearsOnlyChanges() {
        val view = view()
        val heard = ArrayList<Boolean>()
        view.setOnCheckedChangeListener(object : RCHelper.OnCheckedChangeListener {
            override fun onCheckedChanged(view: View, isChecked: Boolean) {
                heard.add(isChecked)
            }
        })
        // The view starts unchecked, so setting false, and later true again, changes nothing; only
        // the two toggles report, true then false.
        view.isChecked = false
        view.toggle()
        view.isChecked = true
        view.toggle()
        assertEquals(listOf(true, false), heard)
    }
}
