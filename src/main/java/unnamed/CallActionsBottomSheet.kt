package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.phoneprovider.calls.session.CallSession
import unnamed.CallSheetAction.ADD_NOTE
import unnamed.CallSheetAction.CLOSE
import unnamed.CallSheetAction.EDIT_NOTE
import unnamed.CallSheetAction.TRANSFER

/**
 * CallActionsBottomSheet implements ongoing call actions.
 *
 */
class CallActionsBottomSheet : DaggerBottomSheetDialogFragment(), (CallSheetAction) -> Unit {

  var callState: CallSession.ActiveCallActions = CallSession.ActiveCallActions()
  /**
   * No-op defaults let the sheet invoke callbacks before a caller assigns them.
   */
  var uiActionListener: (CallSession.Action.UiAction) -> Unit = UiActionHandler
  var dismissCallback: () -> Unit = CloseAction
  val actionItems = ArrayList<CallSheetAction>()

  override fun getTheme() = R.style.BottomSheetDialogTheme

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ) = inflater.inflate(R.layout.layout_bottom_sheet_call_actions, container, false)

  /**
   * Lazy, so the factory is read on first use, not at construction.
   */
  val noteViewModel by lazy {
    val factory = viewModelFactory
    val provider = ViewModelProvider(this, factory)
    provider.get(NotesViewModel::class.java)
  }

  private object CloseAction : () -> Unit {

    override fun invoke() {}
  }

  private object UiActionHandler : (CallSession.Action.UiAction) -> Unit {

    override fun invoke(it: CallSession.Action.UiAction) {}
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    // Must run before the adapter is built, since the item count is fixed from actionItems.
    populateActionItems()
    val listView = view.findViewById<RecyclerView>(R.id.callActionsListView)
    val builder = ListAdapterBuilder()
    // The count is captured now; later changes to actionItems do not change it.
    builder.itemCount = FixedItemCount(actionItems.size)
    builder.addLayout(R.layout.layout_bottom_sheet_list_item_template, LayoutInflater.from(context))
    builder.binder = ActionsAdapterBinder(actionItems, this)
    listView.adapter = builder.build()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Cancelling a dialog also dismisses it, so dismissCallback runs here once for either close.
    dismissCallback()
  }

  /** Whether the sheet's dialog is on screen. */
  fun isShowing(): Boolean = dialog?.isShowing == true

  /**
   * A tapped row: notes and transfer go to the call screen as actions, close closes the sheet.
   */
  override fun invoke(action: CallSheetAction) {
    when (action) {
      ADD_NOTE, EDIT_NOTE -> uiActionListener(CallSession.Action.UiAction.AddNotes(true))
      TRANSFER -> uiActionListener(CallSession.Action.UiAction.StartTransferFlow)
      CLOSE -> dismiss()
    }
  }

  companion object {

    const val NO_FLAGS = 0
  }

  /**
   * Called when view is created, this is responsible for populating the actions to be
   * displayed on the call actions bottom sheet.
   *
   */
  private fun populateActionItems() {
    val items = actionItems

    // Ordinal 0 shows the action, ordinals 1 and 2 hide it
    when (callState.transferVisibility.ordinal) {
      0 -> items.add(TRANSFER)
      1, 2 -> items.remove(TRANSFER)
    }

    when (callState.notesButtonVisibility.ordinal) {
      0 -> {
        // Missing arguments or extra give a null callParams, and the lookup key becomes the text
        // "null".
        val callParams = arguments?.getParcelable<CallParams>("EXTRA_CALL_PARAMS") as? CallParams
        val callUUID = callParams?.uniqueId.toString()
        // blockingGet holds this thread until the store returns the note.
        val note = noteViewModel.notesStore.fetchStream(callUUID).blockingGet()
        // Only one of ADD_NOTE and EDIT_NOTE is left shown.
        if (note.isNotEmpty()) {
          items.add(EDIT_NOTE)
          items.remove(ADD_NOTE)
        } else {
          items.add(ADD_NOTE)
          items.remove(EDIT_NOTE)
        }
      }
      1, 2 -> {
        items.remove(ADD_NOTE)
        items.remove(EDIT_NOTE)
      }
    }

    // CLOSE is added after every other action.
    items.add(CLOSE)
  }
}
