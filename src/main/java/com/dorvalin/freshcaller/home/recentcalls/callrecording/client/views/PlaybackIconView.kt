package com.dorvalin.freshcaller.home.recentcalls.callrecording.client.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dorvalin.freshcaller.ContactCenter
import com.dorvalin.freshcaller.R
import java.util.BitSet
import unnamed.AnimatedDrawableController
import unnamed.RefreshDelayController

@SuppressLint("NewApi")
internal class PlaybackIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
) : AppCompatImageView(context, attrs) {

    /**
     * Must equal the number of PlaybackState objects. It sizes both the BitSet and the extra
     * drawable-state space.
     */
    private val stateCount = 5

    private val loadingAnimator = RefreshDelayController(200L, 100L, playbackStateObserver())
    lateinit var playbackLoadingDrawable: AnimatedDrawableController
    private var checked = false
    private var onCheckedChangeListener: ((Boolean) -> Unit)? = null
    private lateinit var stateSet: BitSet

    /**
     * stateIndex is the BitSet bit and must stay below stateCount. stateAttrs are merged into the
     * drawable state when that bit is set.
     */
    private sealed class PlaybackState(
        val stateIndex: Int,
        val stateAttrs: IntArray,
    ) {

        object LoadingState : PlaybackState(0, intArrayOf(R.attr.state_loading))
        object PlayingState : PlaybackState(1, intArrayOf(R.attr.state_playing))
        object StoppedState : PlaybackState(2, intArrayOf(R.attr.state_stopped))
        object PausedState : PlaybackState(3, intArrayOf(R.attr.state_paused))
        object NetworkDownState : PlaybackState(4, intArrayOf(R.attr.state_network_down))
    }

    init {
        playbackLoadingDrawable =
            (context.applicationContext as ContactCenter).appComponent.value.playbackLoadingDrawable()
        stateSet = BitSet(stateCount)

        // Setters run in order and turning a state on clears the others, so the last true one
        // wins. With only playing=true in XML, stopped still defaults to true and replaces it.
        context.theme.obtainStyledAttributes(attrs, R.styleable.PlaybackIconView, defaultState, 0).apply {
            setLoading(getBoolean(0, false))
            setPlaying(getBoolean(3, false))
            setStopped(getBoolean(4, true))
            setPaused(getBoolean(2, false))
            setNetworkDown(getBoolean(1, false))
            recycle()
        }

        post {
            refreshDrawableState()
        }
    }

    /**
     * A tap on the icon toggles its checked state and reports it to listener.
     */
    fun setOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        onCheckedChangeListener = listener
        setOnClickListener {
            checked = !checked
            onCheckedChangeListener?.invoke(checked)
        }
    }

    fun setLoading(loading: Boolean) {
        loadingAnimator.setRefreshing(loading)
    }

    fun setPlaying(playing: Boolean) {
        updateStateBit(playing, PlaybackState.PlayingState.stateIndex)
    }

    fun setStopped(stopped: Boolean) {
        updateStateBit(stopped, PlaybackState.StoppedState.stateIndex)
    }

    fun setPaused(paused: Boolean) {
        updateStateBit(paused, PlaybackState.PausedState.stateIndex)
    }

    fun setNetworkDown(networkDown: Boolean) {
        updateStateBit(networkDown, PlaybackState.NetworkDownState.stateIndex)
    }

    /**
     * Starts or stops the loading drawable whenever loadingAnimator reports a change in its
     * refreshing flag.
     */
    private fun playbackStateObserver() = { refreshing: Boolean ->
        if (refreshing) playbackLoadingDrawable.start()
        else playbackLoadingDrawable.stop()
    }

    /**
     * stateSet is assigned only in init, so any drawable-state query that runs earlier falls back
     * to the base states.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // The super constructor asks for the drawable state before stateSet is assigned
        if (!::stateSet.isInitialized) return super.onCreateDrawableState(extraSpace)

        // Room is reserved for every playback state, though updateStateBit leaves at most one bit
        // set, so at most one set of attrs is merged.
        val enabledStatesRequested = stateCount
        val drawableStates = super.onCreateDrawableState(extraSpace + enabledStatesRequested)

        if (stateSet.get(PlaybackState.LoadingState.stateIndex))
            mergeDrawableStates(drawableStates, PlaybackState.LoadingState.stateAttrs)
        if (stateSet.get(PlaybackState.PlayingState.stateIndex))
            mergeDrawableStates(drawableStates, PlaybackState.PlayingState.stateAttrs)
        if (stateSet.get(PlaybackState.StoppedState.stateIndex))
            mergeDrawableStates(drawableStates, PlaybackState.StoppedState.stateAttrs)
        if (stateSet.get(PlaybackState.PausedState.stateIndex))
            mergeDrawableStates(drawableStates, PlaybackState.PausedState.stateAttrs)
        if (stateSet.get(PlaybackState.NetworkDownState.stateIndex))
            mergeDrawableStates(drawableStates, PlaybackState.NetworkDownState.stateAttrs)

        return drawableStates
    }

    /**
     * Turning a state on clears every other bit, so the states are exclusive. Turning one off
     * clears only that bit and can leave none set.
     */
    private fun updateStateBit(stateOn: Boolean, stateBit: Int) {
        if (stateOn) {
            stateSet.clear()
            stateSet.set(stateBit)
        } else stateSet.clear(stateBit)

        refreshDrawableState()

        // Any non-loading change ends the loading animation, including its pending refresh.
        if (stateBit != PlaybackState.LoadingState.stateIndex) {
            loadingAnimator.setRefreshing(false)
            playbackLoadingDrawable.stop()
        }
    }

    private companion object {

        const val defaultState = 0
    }
}
