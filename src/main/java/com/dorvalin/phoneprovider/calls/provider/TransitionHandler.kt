/*
 * Receives the transitions the state machine reports. Valid ones are logged and, when the state
 * actually changes, pushed to the provider's state queue, the call repository and the state
 * subject. Invalid ones are only logged as warnings. The three sinks belong to the provider, and
 * this handler only writes to them.
 */
package com.dorvalin.phoneprovider.calls.provider

import com.dorvalin.phoneprovider.calls.data.CallState
import unnamed.ProviderState
import com.tinder.StateMachine
import timber.log.Timber

internal class TransitionHandler(
    private val provider: AbstractStateMachineCallingProvider<ProviderState>
) : (StateMachine.Transition<CallState, AbstractStateMachineCallingProvider.Event, Any>) -> Unit {
    override fun invoke(transition: StateMachine.Transition<CallState, AbstractStateMachineCallingProvider.Event, Any>) {
        when (transition) {
            is StateMachine.Transition.Valid -> {
                Timber.i(
                    "Valid transition, ${transition.event} => (" +
                        "${transition.fromState.javaClass.simpleName} -> " +
                        "${transition.toState.javaClass.simpleName}) " +
                        "callDetails id: ${provider.callDetails?.id ?: ""}"
                )
                // Self transitions, such as DtmfHandler's dontTransition, leave fromState equal to
                // toState, so they are logged but not published.
                if (transition.fromState != transition.toState) {
                    val newState = transition.toState
                    // The order is queue first, then repository, then subject, so the queue and
                    // repository are updated before subscribers are told of the new state.
                    provider.stateQueue.offer(newState)
                    provider.callRepository.updateCallState(
                        provider.callParams,
                        newState
                    )
                    provider.stateSubject.onNext(newState)
                }
            }
            is StateMachine.Transition.Invalid -> {
                Timber.w(
                    "Invalid transition, " +
                        "${transition.event::class.java.simpleName} => " +
                        "(${transition.fromState::class.java.simpleName} -> ???)"
                )
            }
        }
    }
}
