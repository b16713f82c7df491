/*
 * Turns the argument of convert into a new stream or action, using the captured object and fields
 * values, with kind choosing one of five behaviours. Kind 0 filters an agent list by a query. Kind
 * 1 picks the default number and fetches a call flow. Kind 2 merges call status and error streams
 * under a timeout. Kind 3 decides whether call actions are ready, and any other kind builds a
 * speaker-setting completable. Each branch casts object, fields and the argument to its own types,
 * so a mismatched pairing fails with ClassCastException inside convert.
 */
package unnamed;

import com.dorvalin.phoneprovider.calls.data.CallState;
import com.dorvalin.phoneprovider.calls.provider.AbstractStateMachineCallingProvider;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class CallFlowFunctions implements Converter {

    /**
     * Selects the branch in convert; 0 to 3 are explicit and every other value takes the default
     * speaker branch.
     */
    public final int kind;

    public CallFlowFunctions(Object object, Object fields, int kind) {
        this.kind = kind;
        this.object = object;
        this.fields = fields;
    }

    /**
     * Receiver for the branch: sheet, preparer, provider, action state or session, depending on
     * kind.
     */
    public final Object object;

    /**
     * Extra captured value: query string, call params, call id, session or speaker flag, depending
     * on kind.
     */
    public final Object fields;



    @Override
    public final Object convert(Object object_) {

        switch (kind) {



            case 0: {
                AvailableAgentsSheet this_ = (AvailableAgentsSheet) object;

                final String query = (String) fields;

                final List<?> agents = (List<?>) object_;

                // The list, the sheet and the query go together into the filter, which
                // CallableObservable wraps as the result.
                final AgentQueryFilter filter = new AgentQueryFilter(agents, this_, query);

                return new CallableObservable<>(filter);
            }




            case 1: {
                CallPreparer call = (CallPreparer) object;


                final CallParams callParams = (CallParams) fields;

                List<?> numbers = (List<?>) object_;

                // Maps the call flow with the first default number.
                Iterator<?> it = numbers.iterator();
                while (it.hasNext()) {
                    final Object element = it.next();
                    com.dorvalin.freshcaller.backend.model.Number number = (com.dorvalin.freshcaller.backend.model.Number) element;
                    {
                        final boolean bl;
                        Boolean bl_ = number.is_default;
                        // A null is_default counts as not default, so unboxing cannot throw.
                        bl = (bl_ != null) && bl_;
                        if (bl) {

                            // The flow is requested for the number in callParams, not for the
                            // default number; the default number is used only in the mapping step.
                            final Observable3 flow = call.callRepository.getCallFlow(callParams.number);

                            final LambdaDispatcher lambda_ = new LambdaDispatcher(number, 19);

                            return new FlowableAsList<>(flow, lambda_);



                        }
                    }
                }

                // Reached when the list is empty or no element has is_default set to TRUE.
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }

            case 2: {
                AbstractStateMachineCallingProvider this_ = (TwilioCallingProvider) object;

                final String callId = (String) fields;

                final Resource.Success2 result = (Resource.Success2) object_;

                final ObservableBase statusStream = this_.callRepository.observeCallStatus(callId);


                final ActionMapper iStates1 = ActionMapper.CONSTANT_TRUE;


                // Status events pass through CONSTANT_TRUE and error events through FalseResult,
                // so after the merge one stream carries values from both sources.
                final ObservableChain mappedStatus = new ObservableChain<>(statusStream, iStates1);

                final ObservableBase errorStream = this_.callRepository.observeCallErrors(callId);

                final FalseResult iStates2 = FalseResult.INSTANCE;

                final ObservableChain mappedErrors = new ObservableChain<>(errorStream, iStates2);

                final ObservableBase merged = ObservableBase.merge(mappedStatus, mappedErrors);



                // Drops consecutive repeats, so a run of identical values goes on to the timeout
                // step only once.
                final ObservableBase distinct = merged.distinctUntilChanged();

                // The one-minute timeout applies to the deduplicated stream, so suppressed repeats
                // do not count as activity.
                final ObservableBase timed = ObservableExtensions.timeout(distinct, 1L, TimeUnit.MINUTES);

                // Errors, a timeout included, first reach TaskDispatcher.ON_ERROR as a side effect
                // and are then replaced by DispatchingHandler.FALLBACK instead of reaching the
                // subscriber.
                return timed
                        .doOnEach(ErrorWrapper.EMPTY_CONSUMER, TaskDispatcher.ON_ERROR, ErrorWrapper.EMPTY_ACTION, ErrorWrapper.EMPTY_ACTION)
                        .onErrorReturn(DispatchingHandler.FALLBACK);
            }




            case 3: {
                CallState.InProgress.CallActionsReady state = (CallState.InProgress.CallActionsReady) object;

                CallSessionImpl this_ = (CallSessionImpl) fields;
                CallActions actions = (CallActions) object_;

                // Only incoming calls can wait for details; any other call params yield TRUE at
                // once.
                if (actions.getCallParams() instanceof CallParams.Incoming) {

                    final CallState.InProgress.CallActionsReady state3 = state;

                    // Details are loaded only for a warm transfer outside a conference; every
                    // other incoming case answers FALSE.
                    if (state3.warmTransferActions && !state3.isConference) {

                        final CompletableBase details = actions.getCallDetailsCompletable();

                        final TaskScheduler scheduler = this_.schedulerProvider.main();

                        final CompletableBase subscribed = details.subscribeOn(scheduler);

                        final TaskScheduler scheduler2 = this_.schedulerProvider.main();

                        Objects.requireNonNull(scheduler2, "scheduler is null");

                        final SubscribeOnFlow flow = new SubscribeOnFlow(subscribed, scheduler2);

                        final Boolean success = Boolean.TRUE;

                        // Completion of the details becomes TRUE and any error becomes FALSE, so
                        // this result never fails.
                        final Observable3 withDefault = flow.toSingleDefault(success);

                        final Boolean failure = Boolean.FALSE;

                        final Observable3 result = withDefault.onErrorReturnItem(failure);

                        return result;

                    } else {
                        return Observable3.just(Boolean.FALSE);
                    }
                } else {
                    return Observable3.just(Boolean.TRUE);
                }
            }


            default: {

                CallSessionImpl this_ = (CallSessionImpl) object;

                Boolean speaker = (Boolean) fields;

                CallActions actions = (CallActions) object_;

                // The session and speaker flag are captured now; ModeRunnable with mode 1 and
                // ActionCompletable carry them to whoever subscribes.
                SetSpeakerAction setSpeakerAction = new SetSpeakerAction(this_, speaker);

                ModeRunnable runnable = new ModeRunnable(setSpeakerAction, 1);


                return new ActionCompletable(runnable);
            }

        }

    }
}
