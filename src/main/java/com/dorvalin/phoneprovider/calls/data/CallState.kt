/*
 * Models each phase of a call as one closed hierarchy. Queued covers the phases before the call
 * connects, InProgress covers a live call with its transfer, callback and park sub-flows, and Done
 * covers the ending outcomes. Phases without data are singleton objects, and phases with data are
 * data classes, so a when over the sealed branches can be exhaustive.
 */
package com.dorvalin.phoneprovider.calls.data

import com.dorvalin.freshcaller.backend.model.AvailableAgent
import com.dorvalin.freshcaller.backend.model.CallDetails
import unnamed.CallParams
import io.reactivex.Observable
import unnamed.Resource

sealed class CallState {

  sealed class Queued : CallState() {

    object Idle : Queued()

    object MicPermissionNeeded : Queued()

    object Connecting : Queued()

    object Ringing : Queued()
  }

  sealed class InProgress : CallState() {

    object Accepted : InProgress()

    data class Connected(val startTime: Long) : InProgress()

    sealed class Transfer : InProgress() {

      enum class TransferType {
        COLD, WARM, QUEUE, NONE
      }

      /**
       * Transfer to agents, groups and warm transfer
       */
      data class AgentSelection(
        val agents: Observable<List<AvailableAgent>>,
        val transferType: TransferType
      ) : Transfer()

      object FlowSelection : Transfer()

      object TransferInitiated : Transfer()

      /**
       * This is not a CallState subclass; it only travels as the payload of TransferringStatus.
       */
      data class TransferredEntity(
        val entityName: String,
        val entityType: Int,
        val transferType: TransferType
      ) {
        /** The entity's name, as the transfer sheets read it. */
        val name: String get() = entityName
      }

      /**
       * result carries the outcome of the transfer request alongside the entity it targets.
       */
      data class TransferringStatus(
        val userName: String,
        val transferredEntity: TransferredEntity,
        val result: Resource<Boolean>
      ) : Transfer()
    }

    sealed class Callback : InProgress() {

      object Initiating : Callback()

      object Initiated : Callback()
    }

    // The result is passed up by subclasses but not kept here.
    sealed class ParkStatus(result: Resource<CallParams>) : InProgress() {

      /**
       * The result is both forwarded to ParkStatus and kept here as this class's own property, so
       * it takes part in equals and copy.
       */
      data class Parking(
        val customerName: String,
        val result: Resource<CallParams>
      ) : ParkStatus(result)

      data class UnParking(
        val customerName: String,
        val result: Resource<CallParams>
      ) : ParkStatus(result)
    }

    data class Parked(
      val callParkedTime: Long,
      val callParkedAt: Long,
      val unParkCallParams: CallParams
    ) : InProgress()

    data class UnParked(
      val callId: String,
      val unparkedTime: Long
    ) : InProgress()

    object Disconnecting : InProgress()

    data class Disconnected(val duration: Long) : InProgress()

    /**
     * callDetails is a var, so it can change after emission; because it is in the primary
     * constructor, changing it also changes equals and hashCode.
     */
    data class CallActionsReady(
      var callDetails: CallDetails?,
      val warmTransferActions: Boolean,
      val isConference: Boolean,
      val isQueueTransferSupported: Boolean,
    ) : InProgress()

    data class CustomerConnected(val message: String) : InProgress()

    data class PostCall(
      val callDuration: Long,
      val callParams: CallParams,
      val callDetails: CallDetails?
    ) : InProgress()
  }

  sealed class Done : CallState() {

    sealed class ConnectingError : Done() {

      /**
       * reason defaults to null when no explanation is available.
       */
      data class ValidationError(val reason: String? = null) : ConnectingError()

      data class CallError(
        val throwable: Throwable?,
        val callParams: CallParams,
        val callDetails: CallDetails?
      ) : ConnectingError()
    }

    data class Ignored(val type: IgnoreType) : Done() {

      enum class IgnoreType {
        BUSY, NO_ANSWER
      }
    }

    object Finished : Done()
  }

  /**
   * Only the objects use this name-only form; the data classes still generate their own
   * field-listing toString, because this override is not final.
   */
  override fun toString(): String = javaClass.simpleName
}
