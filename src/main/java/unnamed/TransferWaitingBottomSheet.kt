/*
 * A bottom sheet that shows a call waiting to be transferred. Before the view is created, the host
 * must assign transferWaitingUi; onViewCreated then reads it once to fill in the heading, the
 * target line, both names, the avatars and the icon. The transfer type picks the texts, the icon
 * and whether a cancel button appears, and the entity type picks between a letter avatar and the
 * icon. The sheet cannot be cancelled from the dialog, so a tap on cancel only reaches the host
 * through dismissListener.
 */
package unnamed

import android.animation.AnimatorSet
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.bold
import com.dorvalin.freshcaller.R
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferType.COLD
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferType.NONE
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferType.QUEUE
import com.dorvalin.phoneprovider.calls.data.CallState.InProgress.Transfer.TransferType.WARM
import com.dorvalin.phoneprovider.calls.session.CallSession
import com.dorvalin.placeholderletterview.DualCharsPlaceholderLetterView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TransferWaitingBottomSheet : BottomSheetDialogFragment() {

    /**
     * Invoked on a tap on the cancel button; the sheet does not dismiss itself, so the host
     * decides what follows, and a null listener makes the tap do nothing.
     */
    var dismissListener: (() -> Unit)? = null
    /**
     * Read only in onViewCreated; if it is not assigned by then, the lateinit access throws.
     */
    lateinit var transferWaitingUi: CallSession.TransferWaitingUi

    companion object {
        val TAG: String = TransferWaitingBottomSheet::class.java.name
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        // Together with the next line, this stops back presses and outside touches from closing
        // the dialog.
        isCancelable = false
        setCanceledOnTouchOutside(false)
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_bottom_sheet_tranfer_call_waiting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val transferCallType: AppCompatTextView = requireView().findViewById(R.id.transferCallType)

        val transferType = transferWaitingUi.transferredEntity.transferType
        // Each transfer type has its own heading, and NONE falls back to the unknown-transfer
        // text.
        val transferTypeHeading = when (transferType) {
            COLD -> getString(R.string.cold_transfer)

            WARM -> getString(R.string.warm_transfer)

            QUEUE -> getString(R.string.queue_transfer)

            NONE -> getString(R.string.unknown_transfer)
        }
        transferCallType.text = transferTypeHeading

        val transferToTeamOrFlowImg = requireView().findViewById<AppCompatImageView>(R.id.transferToTeamOrFlowImg)
        // QUEUE gets the queue icon and every other type the team icon; whether the icon is shown
        // at all is decided later by the entity type.
        transferToTeamOrFlowImg.setImageDrawable(
            when (transferWaitingUi.transferredEntity.transferType) {
                QUEUE -> {
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_queue_icon_white,
                        null
                    )
                }

                else -> {
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_team_icon,
                        null
                    )
                }
            }
        )

        val transferConnectingTo = requireView().findViewById<AppCompatTextView>(R.id.transferConnectingTo)

        // COLD, WARM and NONE share the connecting text, while QUEUE uses the transferring text.
        val targetAction = when (transferWaitingUi.transferredEntity.transferType) {
            COLD, WARM -> getString(R.string.connecting_to_waiting)

            QUEUE -> getString(R.string.transferring_to)

            NONE -> getString(R.string.connecting_to_waiting)
        }

        // Only the transferred entity's name is shown in bold
        val transferActionType: SpannableStringBuilder = SpannableStringBuilder().append("$targetAction ").bold {
            append("${transferWaitingUi.transferredEntity.name}")
        }

        transferConnectingTo.text = transferActionType

        requireView().findViewById<DualCharsPlaceholderLetterView>(R.id.currentUserAvatar)
            .setPlaceHolderFromText(transferWaitingUi.userName, true)

        val currentUserString: String = transferWaitingUi.userName
        requireView().findViewById<AppCompatTextView>(R.id.currentUserName).text = currentUserString

        val transferredEntityNameStr: String = transferWaitingUi.transferredEntity.name
        requireView().findViewById<AppCompatTextView>(R.id.transferAgentName).text = transferredEntityNameStr

        // Agents and teams get a letter avatar from the name and the icon is hidden, so a queue
        // transfer to a team hides the queue icon chosen above; flows and others get a blank
        // avatar with the icon visible.
        when (transferWaitingUi.transferredEntity.entityType) {
            RecordType.AGENT, RecordType.TEAM -> {
                requireView().findViewById<DualCharsPlaceholderLetterView>(R.id.transferAgentAvatar)
                    .setPlaceHolderFromText(transferWaitingUi.transferredEntity.name, true)
                requireView().findViewById<View>(R.id.transferToTeamOrFlowImg).visibility = View.GONE
            }

            RecordType.FLOW,
            RecordType.OTHER -> {
                requireView().findViewById<DualCharsPlaceholderLetterView>(R.id.transferAgentAvatar).setPlaceHolderChar(
                    ' '
                )
                requireView().findViewById<View>(R.id.transferToTeamOrFlowImg).visibility = View.VISIBLE
            }
        }

        requireView().findViewById<AppCompatTextView>(R.id.cancelTransferWaiting)
            .setOnClickListener {
                dismissListener?.invoke()
            }
        // Queue transfers hide the cancel button and, with the dialog not cancellable, the sheet
        // then offers no way to close it.
        requireView().findViewById<View>(R.id.cancelTransferWaiting).visibility =
            if (transferWaitingUi.transferredEntity.transferType == QUEUE) {
                View.GONE
            } else View.VISIBLE

        val animatorSet = AnimatorSet()
        // The dots start together, so the stagger comes only from the delays 0, 100, 200 and 300
        // passed to fadeAnimator.
        animatorSet.playTogether(
            requireView().findViewById<View>(R.id.dot1).fadeAnimator(delay = 0),
            requireView().findViewById<View>(R.id.dot2).fadeAnimator(delay = 100),
            requireView().findViewById<View>(R.id.dot3).fadeAnimator(delay = 200),
            requireView().findViewById<View>(R.id.dot4).fadeAnimator(delay = 300)
        )
        animatorSet.start()
    }
}
