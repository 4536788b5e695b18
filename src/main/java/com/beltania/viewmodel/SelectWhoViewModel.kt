/*
 * start() ignores calls while turning, then animates from the current angle through a fixed number
 * of turns plus a random extra. Each frame is published in animObj as a new object. The status is
 * left as STATUS_TURNING until the animation ends.
 */
package com.beltania.viewmodel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.random.Random

/**
 * Turns the hand: start() spins it a few whole turns to a random angle, publishing each angle,
 * then sets the status to STATUS_DONE.
 */
class SelectWhoViewModel : ViewModel() {

    class AnimObj(val angle: Float)

    val currentStatus = MutableLiveData(STATUS_IDLE)
    val animObj = MutableLiveData(AnimObj(0f))

    fun start() {
        if (currentStatus.value == STATUS_TURNING) return
        currentStatus.value = STATUS_TURNING
        /**
         * Reducing to under 360 keeps angles from growing across spins. Example: last angle 1200
         * gives from = 120, and with nextInt 45, to = 120 + 1080 + 45 = 1245.
         */
        val from = animObj.value!!.angle % 360
        val to = from + TURNS * 360 + Random.nextInt(360)
        ValueAnimator.ofFloat(from, to).apply {
            duration = DURATION
            interpolator = DecelerateInterpolator()
            // A new AnimObj is set on every frame so observers see each angle.
            addUpdateListener { animObj.value = AnimObj(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Runs on animation end, which lets the status leave STATUS_TURNING and the
                    // start button be enabled on its next rebind.
                    currentStatus.value = STATUS_DONE
                }
            })
            start()
        }
    }

    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_TURNING = 1
        const val STATUS_DONE = 3
        const val TURNS = 3
        const val DURATION = 3000L
    }
}
