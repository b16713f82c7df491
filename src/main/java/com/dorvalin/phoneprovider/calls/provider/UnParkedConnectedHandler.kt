/*
 * Completes an unpark when the call connects again: it shifts the provider's timing fields so the
 * timer resumes from its last recorded value, clears the park start and moves to UnParked.
 */
package com.dorvalin.phoneprovider.calls.provider

import android.os.SystemClock
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider.Event
import kotlin.math.max
import unnamed.ProviderState
import com.tinder.StateMachine

class UnParkedConnectedHandler(
    val provider: AbstractStateMachineCallingProvider<ProviderState>,
    val state: StateMachine.GraphBuilder<CallState, Event, Any>.StateDefinitionBuilder<CallState.InProgress.ParkStatus.UnParking>,
) : (CallState.InProgress.ParkStatus.UnParking, Event.Connected) -> StateMachine.Graph.State.TransitionTo<CallState, Any> {

    override fun invoke(
        right: CallState.InProgress.ParkStatus.UnParking,
        left: Event.Connected
    ): StateMachine.Graph.State.TransitionTo<CallState, Any> {

        // Example: startTime 1000, unparkStartTime 0, now 61000 and lastUpdateTime 20000 give
        // activeTime 60000, add 40000 to pausedDuration and set unparkStartTime to 41000.
        val elapsedRealTime = SystemClock.elapsedRealtime()

        // Elapsed time since call start or unparking
        val activeTime = elapsedRealTime - max(provider.startTime, provider.unparkStartTime)

        // Time since last update
        val latestCallDuration = activeTime - provider.lastUpdateTime
        // Update the paused time with latest duration
        provider.pausedDuration = (provider.pausedDuration + latestCallDuration)

        // Resume the timer from the last recorded duration
        provider.unparkStartTime = SystemClock.elapsedRealtime() - provider.lastUpdateTime

        provider.parkStartTime = 0L

        // unparkedTime is the shifted unparkStartTime rather than the current clock; callDetails!!
        // throws if the details are null.
        return with(state) { right.transitionTo(CallState.InProgress.UnParked(
                callId = provider.callDetails!!.id,
                unparkedTime = provider.unparkStartTime
            )) }
    }
}
