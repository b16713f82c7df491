/*
 * Maps one CallState onto the call screen's ActiveCallUi. Each instance is built for a single
 * state and then applied as a function to the current UI, returning a changed copy. Before
 * branching, it passes the state to the call audio manager and logs any failure there instead of
 * rethrowing it. Some branches also post events to the store's event bus or schedule delayed work,
 * and the Parked, Disconnected and PostCall states are handed to helpers on the store. The result
 * is cached in store.callUiCache under provider.parkInfo, and a Done state removes that entry
 * instead.
 */
package unnamed

import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Number
import com.dorvalin.phoneprovider.calls.data.CallState
import com.dorvalin.phoneprovider.calls.session.CallSession
import java.util.concurrent.TimeUnit
import timber.log.Timber

class CallStateReducer(
    private val provider: CallActions,
    private val state: CallState,
    private val store: CallSessionImpl,
) : (CallSession.ActiveCallUi) -> CallSession.ActiveCallUi {
    /**
     * Every branch builds its result from input with copy or through a store helper, so any UI
     * field a branch does not name keeps its previous value.
     */
    override operator fun invoke(input: CallSession.ActiveCallUi): CallSession.ActiveCallUi {
        // Shorthand visibilities: hidden maps to DISABLED and invisible maps to NOT_VISIBILE, so
        // the two names are not interchangeable.
        val hidden = CallSession.Visibility.DISABLED
        val visible = CallSession.Visibility.VISIBILE
        val invisible = CallSession.Visibility.NOT_VISIBILE
        // The provider's call parameters. Their type decides the incoming or outgoing handling
        // below, and the same object is also the cache key at the end.
        val params = provider.parkInfo
        Timber.i("Call state change to $state for callId : ${params.number}")
        // The audio manager sees each state first; if it throws, the error is logged and the UI
        // update still goes ahead.
        try {
            store.callAudioManager.onCallStateChanged(state)
        } catch (e: Exception) {
            Timber.e(Throwable("Call audio manager couldn't handle call state. Error: ${e.message}"))
        }
        var update =
            when (state) {
                is CallState.Queued.Connecting -> {
                    // Connecting is handled per direction. Incoming calls get caller, receiving
                    // number, queue and callback info; outgoing calls get only the number.
                    when (params) {
                        is CallParams.IncomingCallParams -> {
                            // A fresh CallDetailsUi replaces the old one, so any details field not
                            // set here falls back to its default. The timer is paused and the call
                            // controls and hold are hidden while the call connects.
                            input.copy(
                                activeCallActions =
                                input.activeCallActions.copy(
                                    buttons = invisible,
                                    holdVisibility = invisible,
                                ),
                                callDetailsUI =
                                CallSession.CallDetailsUi(
                                    callMeta = CallSession.TimerState.Paused,
                                    callerName = params.callerName,
                                    callerNumber = params.number,
                                    receivingNumber = params.receivingNumber,
                                    callTypeText = visible,
                                    callInfo =
                                    CallSession.CallDetailsUi.create(
                                        queueName = params.flowName,
                                        callbackRequestedAt = params.callBackRequestedAt,
                                    ),
                                ),
                                postCallActions =
                                input.postCallActions.copy(
                                    visibility = invisible,
                                ),
                                transferUi =
                                input.transferUi.copy(
                                    transferInfoUi =
                                    CallSession.TransferInfoUi(
                                        text = store.transferredByText(params),
                                    ),
                                ),
                                fab = false,
                            )
                        }

                        is CallParams.OutgoingCallParams -> {
                            // Unlike the incoming case, this keeps the floating button and leaves
                            // transfer info untouched.
                            input.copy(
                                activeCallActions =
                                input.activeCallActions.copy(
                                    buttons = invisible,
                                    holdVisibility = invisible,
                                ),
                                callDetailsUI =
                                CallSession.CallDetailsUi(
                                    callMeta = CallSession.TimerState.Paused,
                                    callerNumber = params.number,
                                ),
                                postCallActions =
                                input.postCallActions.copy(
                                    visibility = invisible,
                                ),
                                fab = true,
                            )
                        }
                    }
                }

                is CallState.Queued.MicPermissionNeeded -> {
                    // Only the timer changes, to Finished; every other part of the UI stays as it
                    // was.
                    input.copy(
                        callDetailsUI =
                        input.callDetailsUI.copy(
                            callMeta = CallSession.TimerState.Finished,
                        ),
                        fab = true,
                    )
                }

                is CallState.InProgress.Connected -> {
                    // For outgoing calls, AcceptedEvent is posted here on Connected; incoming
                    // calls post it from the Accepted branch instead.
                    if (params is CallParams.OutgoingCallParams) {
                        store.eventBus.post(AcceptedEvent)
                    }
                    // The timer starts from state.startTime. Incoming calls also refresh callInfo
                    // and the transferred-by text, while outgoing calls keep what they already
                    // had.
                    input.copy(
                        callDetailsUI =
                        input.callDetailsUI.copy(
                            callMeta =
                            CallSession.TimerState.CallTimer(
                                startTime = state.startTime,
                            ),
                            callInfo =
                            if (params is CallParams.IncomingCallParams) {
                                CallSession.CallDetailsUi.create(
                                    queueName = params.flowName,
                                    callbackRequestedAt = params.callBackRequestedAt,
                                )
                            } else {
                                input.callDetailsUI.callInfo
                            },
                        ),
                        transferUi =
                        input.transferUi.copy(
                            transferInfoUi =
                            if (params is CallParams.IncomingCallParams) {
                                CallSession.TransferInfoUi(
                                    text = store.transferredByText(params),
                                )
                            } else {
                                input.transferUi.transferInfoUi
                            },
                        ),
                        fab = true,
                    )
                }

                is CallState.InProgress.CallActionsReady -> {
                    // callDetails may be null, in which case the id and direction fields become
                    // empty strings.
                    val details = state.callDetails
                    val callDetailsUI =
                        input.callDetailsUI.copy(
                            callinUuid = details?.id ?: "",
                            callImportance = details?.direction ?: "",
                        )

                    // First pass: it fills in the details ids, resets parking to a default
                    // ParkingUi and works out whether the recording icon may show.
                    var update =
                        input.copy(
                            callDetailsUI = callDetailsUI,
                            parkingUi = CallSession.ParkingUi(),
                            callRecordingUI =
                            input.callRecordingUI.let { recordingUi ->
                                val recordType =
                                    state.callDetails?.let {
                                        // Outgoing calls take the record type from the call
                                        // details and incoming calls from their params. Without
                                        // call details, both fall back to DO_NOT_RECORD.
                                        when (params) {
                                            is CallParams.OutgoingCallParams -> it.record_type
                                            is CallParams.IncomingCallParams -> params.recordType
                                        }
                                    } ?: Number.RecordType.DO_NOT_RECORD

                                // Pair(recording allowed, recording started)
                                val recordingProperties =
                                    when (recordType) {
                                        Number.RecordType.DO_NOT_RECORD -> {
                                            Pair(false, false)
                                        }

                                        Number.RecordType.RECORD_ALL -> {
                                            Pair(true, true)
                                        }

                                        // Example: RECORD_OUTGOING on an incoming call gives
                                        // Pair(false, true), so the icon stays hidden although the
                                        // started flag is true.
                                        Number.RecordType.RECORD_OUTGOING -> {
                                            Pair(params is CallParams.OutgoingCallParams, true)
                                        }

                                        Number.RecordType.RECORD_INCOMING -> {
                                            Pair(params is CallParams.IncomingCallParams, true)
                                        }

                                        // Manual recording is allowed but not marked as started.
                                        Number.RecordType.RECORD_MANUAL -> {
                                            Pair(true, false)
                                        }
                                    }
                                // The account's CALL_RECORDING feature check. Both this and the
                                // record-type rule above must be true for the icon to be visible.
                                val recordingAllowedForBuild: Boolean =
                                    store.accountRepository
                                        .hasFeature(Feature.CALL_RECORDING)
                                        .d()
                                val (isRecordingAllowed, recordingHasStarted) = recordingProperties
                                val callRecordingVisibility =
                                    if (recordingAllowedForBuild && isRecordingAllowed) {
                                        visible
                                    } else {
                                        invisible
                                    }

                                // Once startedRecording is true it stays true; otherwise it takes
                                // the record type's started value. Example: with RECORD_MANUAL it
                                // stays false unless it was already true, for instance after a
                                // RecordingStateUpdate set it.
                                recordingUi.copy(
                                    visibility = callRecordingVisibility,
                                    startedRecording = if (recordingUi.startedRecording) recordingUi.startedRecording else recordingHasStarted,
                                )
                            },
                        )

                    // This second pass overrides the first. Transfer, add-call, more and park are
                    // enabled only when warmTransferActions is set and the call is not a
                    // conference; otherwise they are DISABLED, not hidden. callerName below keeps
                    // the previous name when callDetails is null.
                    update =
                        update.copy(
                            activeCallActions =
                            update.activeCallActions.copy(
                                buttons = visible,
                                holdVisibility = visible,
                                transferVisibility =
                                if (state.warmTransferActions && !state.isConference) {
                                    visible
                                } else {
                                    hidden
                                },
                                addCallButtonVisibility = if (state.warmTransferActions && !state.isConference) visible else hidden,
                                notesButtonVisibility = visible,
                                muteButtonVisibility = visible,
                                speakerButtonVisibility = visible,
                                keypadButtonVisibility = visible,
                                moreButtonVisibility = if (state.warmTransferActions && !state.isConference) visible else hidden,
                                parkedButtonVisibility = if (state.warmTransferActions && !state.isConference) visible else hidden,
                            ),
                            parkingUi = CallSession.ParkingUi(),
                            callRecordingUI =
                            update.callRecordingUI.let { updated ->

                                // Hide the call recording icon for conference calls
                                val updatedVisibility =
                                    if (state.warmTransferActions && !state.isConference && updated.visibility == visible) {
                                        // Example: a call whose icon the first pass made visible
                                        // gets NOT_VISIBILE here once it is a conference or has no
                                        // warm-transfer actions.
                                        visible
                                    } else {
                                        invisible
                                    }
                                updated.copy(
                                    visibility = updatedVisibility,
                                )
                            },
                            callDetailsUI =
                            update.callDetailsUI.copy(
                                callerName = details?.let { it.contact.name ?: it.contact.number("") } ?: update.callDetailsUI.callerName,
                                callerNumber = params.number,
                                callInfo =
                                if (params is CallParams.IncomingCallParams && params.type == "warm_transfer") {
                                    // For incoming warm transfers, the callback info is replaced
                                    // with NoCallback; every other call keeps its current
                                    // callInfo.
                                    CallSession.CallbackInfo.NoCallback
                                } else {
                                    update.callDetailsUI.callInfo
                                },
                            ),
                            fab = true,
                            postCallActions =
                            update.postCallActions.copy(
                                visibility = invisible,
                            ),
                            transferUi =
                            update.transferUi.copy(
                                transferSelectionUi =
                                update.transferUi.transferSelectionUi.copy(
                                    visibility = invisible,
                                ),
                                transferOptions = invisible,
                                transferInfoUi =
                                when {
                                    // Only incoming warm transfers rebuild the transfer text;
                                    // every other call keeps the transfer info it already has.
                                    params is CallParams.IncomingCallParams && params.type == "warm_transfer" -> {
                                        // When warm-transfer actions are available, the transfer
                                        // text is cleared to a default TransferInfoUi.
                                        if (state.warmTransferActions) {
                                            CallSession.TransferInfoUi()
                                        } else {
                                            // A missing or empty user name also yields a default
                                            // TransferInfoUi with no text.
                                            val remoteName = state.callDetails!!.user?.name ?: ""
                                            if (remoteName.isEmpty()) {
                                                CallSession.TransferInfoUi()
                                            } else {
                                                // The text combines the contact's name (or its
                                                // number when the name is null) with remoteName,
                                                // using warm_transfer_info_text.
                                                CallSession.TransferInfoUi(
                                                    text =
                                                    store.application.getString(
                                                        R.string.warm_transfer_info_text,
                                                        state.callDetails!!.contact.name ?: (
                                                            state.callDetails!!.contact.number(
                                                                "",
                                                            )
                                                        ),
                                                        remoteName,
                                                    ),
                                                )
                                            }
                                        }
                                    }

                                    else -> {
                                        update.transferUi.transferInfoUi
                                    }
                                },
                                transferWaitingUi =
                                update.transferUi.transferWaitingUi.copy(
                                    visibility = invisible,
                                ),
                            ),
                            showFreshIcon = false,
                            showCallMeta = false,
                        )
                    // The result of both passes; the second pass won wherever the two set the same
                    // field.
                    update
                }

                is CallState.InProgress.CustomerConnected -> {
                    // Builds a chain from a 2000 ms delay value, the UI scheduler from
                    // store.schedulerProvider and a CustomerConnectedAction for this provider, and
                    // passes its result to store.compositeDisposable. Apart from that, only the
                    // transfer text changes here, to state.message.
                    c71.a0(2000L, TimeUnit.MILLISECONDS)
                        .U(store.schedulerProvider.ui())
                        .let { j81(it, CustomerConnectedAction(provider, 0)) }
                        .R()
                        .let {
                            store.compositeDisposable.a(it)
                        }
                    input.copy(
                        transferUi =
                        input.transferUi.copy(
                            transferInfoUi = CallSession.TransferInfoUi(text = state.message),
                        ),
                    )
                }

                is CallState.InProgress.Disconnected -> {
                    // DisconnectedEvent is posted before the store builds the disconnected UI from
                    // the current state.
                    store.eventBus.post(DisconnectedEvent)
                    store.getStoreUpdatesForDisconnect(
                        disconnected = state,
                        state = input,
                    )
                }

                is CallState.Queued.Ringing -> {
                    // Ringing expects incoming params; the cast throws ClassCastException for any
                    // other params type.
                    val incoming = params as CallParams.IncomingCallParams
                    // The controls are visible but hold is not, the timer is idle, ringing is set
                    // and the floating button is hidden until the call is accepted.
                    input.copy(
                        activeCallActions =
                        input.activeCallActions.copy(
                            buttons = visible,
                            holdVisibility = invisible,
                        ),
                        callDetailsUI =
                        input.copy(
                            callDetailsUI =
                            input.callDetailsUI.copy(
                                callMeta = CallSession.TimerState.Idle,
                                callerName = incoming.callerName,
                                callerNumber = incoming.number,
                                receivingNumber = incoming.receivingNumber,
                                callTypeText = invisible,
                                callInfo =
                                CallSession.CallDetailsUi.create(
                                    queueName = incoming.flowName,
                                    callbackRequestedAt = incoming.callBackRequestedAt,
                                ),
                            ),
                        ).callDetailsUI,
                        postCallActions =
                        input.postCallActions.copy(
                            visibility = invisible,
                        ),
                        ringing = true,
                        fab = false,
                        transferUi =
                        input.transferUi.copy(
                            transferInfoUi =
                            CallSession.TransferInfoUi(
                                text = store.transferredByText(incoming),
                            ),
                        ),
                    )
                }

                is CallState.InProgress.Accepted -> {
                    // Incoming calls post AcceptedEvent here; outgoing calls post it from the
                    // Connected branch.
                    if (params is CallParams.IncomingCallParams) {
                        store.eventBus.post(AcceptedEvent)
                    }
                    // Accepting clears ringing, hides the controls and pauses the timer; the
                    // Connected branch later replaces the paused timer with a running one.
                    input.copy(
                        activeCallActions =
                        input.activeCallActions.copy(
                            buttons = invisible,
                            holdVisibility = invisible,
                        ),
                        callDetailsUI =
                        input.callDetailsUI.copy(
                            callTypeText = invisible,
                            callMeta = CallSession.TimerState.Paused,
                        ),
                        ringing = false,
                        fab = true,
                        postCallActions =
                        input.postCallActions.copy(
                            visibility = invisible,
                        ),
                    )
                }

                is CallState.InProgress.ParkStatus.Parking -> {
                    // A parking failure posts ParkEvent, and the UI still updates to show the
                    // failure's message.
                    val parkInfo = CallSession.ParkingInfo(state.parkNumber)

                    when (state.status) {
                        is Resource.Failure -> {
                            store.eventBus.post(ParkEvent)
                        }
                        else -> {
                            // no-op
                        }
                    }
                    // isInProgress is true only while the status is Loading. hasFailed and message
                    // come from the same status: a Failure yields its throwable's message, and any
                    // other status yields an empty string.
                    val updated =
                        input.parkingUi.let {
                            it.copy(
                                parkingStatusUi =
                                it.parkingStatusUi.copy(
                                    status = CallSession.ParkingStatus.PARKING,
                                    isInProgress = (state.status is Resource.Loading),
                                    hasFailed = state.status is Resource.Failure,
                                    message =
                                    when (state.status) {
                                        is Resource.Failure -> state.status.throwable.message
                                        else -> ""
                                    },
                                    cancel = RefreshLambda(provider),
                                    retry = ParkOnFailure(provider),
                                ),
                                parkingInfo = parkInfo,
                            )
                        }
                    input.copy(parkingUi = updated)
                }

                is CallState.InProgress.ParkStatus.UnParking -> {
                    val parkInfo = CallSession.ParkingInfo(state.parkNumber)
                    when (state.status) {
                        is Resource.Failure -> {
                            store.eventBus.post(ParkEvent)
                        }

                        else -> {
                            // no-op
                        }
                    }

                    // Unlike parking, isInProgress stays true whatever the status, even on
                    // Failure. cancel and retry use CompleteCallAction and StopCallAction on the
                    // provider.
                    input.parkingUi.let {
                        input.copy(
                            parkingUi =
                            it.copy(
                                parkingStatusUi =
                                it.parkingStatusUi.copy(
                                    status = CallSession.ParkingStatus.UN_PARKING,
                                    isInProgress = true,
                                    hasFailed = state.status is Resource.Failure,
                                    message =
                                    when (state.status) {
                                        is Resource.Failure -> state.status.throwable.message
                                        else -> ""
                                    },
                                    cancel = CompleteCallAction(provider),
                                    retry = StopCallAction(provider),
                                ),
                                parkingInfo = parkInfo,
                            ),
                        )
                    }
                }

                is CallState.InProgress.Parked -> {
                    // The Parked UI is built entirely by the store helper from the state and the
                    // current UI.
                    store.applyParked(state, input)
                }

                is CallState.InProgress.UnParked -> {
                    // ParkEvent is posted on every unpark, not only when it fails.
                    store.eventBus.post(ParkEvent)
                    // The timer restarts from unparkedTime, the mute, hold, speaker and keypad
                    // flags reset to false, and the park button becomes DISABLED.
                    input.copy(
                        callDetailsUI =
                        input.callDetailsUI.copy(
                            callMeta =
                            CallSession.TimerState.CallTimer(
                                startTime = state.unparkedTime,
                            ),
                        ),
                        activeCallActions =
                        input.activeCallActions.copy(
                            notesButtonVisibility = visible,
                            parkedButtonVisibility = hidden,
                            isMuted = false,
                            isOnHold = false,
                            isSpeakerOn = false,
                            isKeypadOpen = false,
                        ),
                        parkingUi =
                        input.parkingUi.copy(
                            parkingStatusUi =
                            input.parkingUi.parkingStatusUi.copy(
                                isInProgress = false,
                                hasFailed = false,
                            ),
                        ),
                    )
                }

                is CallState.InProgress.PostCall -> {
                    // The post-call UI is built entirely by the store helper.
                    store.getStoreUpdatesForPostCall(state, input)
                }

                else -> {
                    // Any other state only hides the post-call actions; a Done state also drops
                    // the cached UI for this call.
                    if (state is CallState.Done) {
                        store.callUiCache.remove(provider.parkInfo)
                    }
                    input.copy(
                        postCallActions =
                        input.postCallActions.copy(
                            visibility = invisible,
                        ),
                    )
                }
            }

        // Every branch's result except Done is cached under provider.parkInfo, the same key the
        // Done branch removes.
        if (state !is CallState.Done) {
            // Runs after the branch, so it caches exactly the UI this method returns.
            store.callUiCache.put(provider.parkInfo, update)
        }
        return update
    }
}
