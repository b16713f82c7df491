/*
 * Fakes a horizontal progress bar by animating progress linearly from 1 to 100 over a configured
 * duration. start begins or resumes the run. finish either shortens the rest of the run so it ends
 * quickly, when resumable, or cancels it, and the end listener then restores the configured
 * duration.
 */
package com.dorvalin.freshcaller.util.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import androidx.core.animation.addListener
import com.dorvalin.freshcaller.R

class HorizontalProgressSimulator(context: Context, attributeSet : AttributeSet)
    : ProgressBar(context,attributeSet,android.R.attr.progressBarStyleHorizontal) {

    private var loaderDuration = 1000L
    private var targetProgress = -1f
    private val extraDuration = 250
    private var hiddenOnStart = false
    private var resumable = false
    private var autoStart = false
    private var running = false
    private var pausedPlayTime  = 0L

    private lateinit var valueAnimator : ValueAnimator

    init {
        val styleable = R.styleable.HorizontalProgressSimulator
        context.theme.obtainStyledAttributes(attributeSet, styleable, 0, 0).apply {

            loaderDuration = getInt(1, 1000).toLong()
            hiddenOnStart = getBoolean(3, false)
            targetProgress = getFraction(4, 100, 1, -1f)
            resumable = getBoolean(0, false)
            autoStart = getBoolean(2, false)
        }.recycle()
        if(hiddenOnStart) {visibility = INVISIBLE}
        // The end listener also fires after cancel, so a run that stops either way resets the
        // duration that finish may have shortened.
        valueAnimator = ValueAnimator.ofInt(1,100).apply {
            duration = this@HorizontalProgressSimulator.loaderDuration
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Int
            }
            addListener(onEnd = {
                valueAnimator.duration = loaderDuration
                running = false
            })
        }
    }

    fun finish() {
        running = true
        if(resumable) {
            // Play out the remaining progress within a short extra duration.
            if(valueAnimator.isPaused)
            {
                valueAnimator.duration = pausedPlayTime + extraDuration
                valueAnimator.resume()
            }
            else {
                // Setting the duration to the elapsed play time plus 250 ms moves the end to 250
                // ms from now; at 400 ms into a 1000 ms run, the duration becomes 650 ms.
                valueAnimator.duration = valueAnimator.currentPlayTime + extraDuration
            }
        }
        else {
            // Without resumable, progress stays where it is.
            valueAnimator.cancel()
        }

    }

    fun start() {
        if(valueAnimator.isPaused) {
            valueAnimator.resume()
            return
        }
        // When not paused, start begins again from 1, restarting a run that is still going.
        valueAnimator.start()
    }

    fun setHeightScale(scale : Float) {
        scaleY =  scale
    }

    fun setLoaderDuration(duration : Long) {
        // Only the field changes; the animator receives it in the end listener, so it applies once
        // a run has ended.
        loaderDuration = duration
    }

}
