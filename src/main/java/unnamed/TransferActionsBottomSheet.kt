/*
 * Shows transfer options as a list in a bottom sheet and publishes the chosen option through
 * selectionState. onCreateView inflates the layout, and onViewCreated builds the list adapter with
 * one row per action, binding the rows through BindActionItems with this sheet as click handler.
 * Tapping the close text and cancelling the dialog both call onDismiss.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TransferActionsBottomSheet(
  val actions: Array<TransferOption>,
  val onDismiss: () -> Unit,
) : BottomSheetDialogFragment(), TransferClickHandler {

  override fun getTheme(): Int = R.style.BottomSheetDialogTheme

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Views come from this.view, which onCreateView has already set; the later `!!` calls throw if
    // the layout lacks these ids.
    val optionsList = this.view?.findViewById<RecyclerView>(R.id.transferOptionsListView)
    val builder = ListAdapterBuilder()
    builder.itemCount = FixedItemCount(actions.size)
    val inflater = LayoutInflater.from(context)
    builder.addLayout(R.layout.layout_bottom_sheet_list_item_template, inflater)

    // Shows the close icon at the start of the close text.
    this.view?.findViewById<AppCompatTextView>(R.id.closeText)!!.setCompoundDrawablesRelativeWithIntrinsicBounds(
      context?.let { AppCompatResources.getDrawable(it, R.drawable.ic_close_sheet) },
      null,
      null,
      null
    )

    // This sheet is passed as the click handler, so a tapped row ends up in
    // onTransferOptionSelected.
    builder.binder = BindActionItems(actions, this)
    optionsList!!.adapter = builder.build()

    this.view?.findViewById<AppCompatTextView>(R.id.closeText)!!.setOnClickListener {
      onDismiss()
    }
  }

  /**
   * onTransferOptionSelected pushes each chosen option to this subject's subscribers.
   */
  val selectionState = ValueSubject<TransferOption>()

  override fun onTransferOptionSelected(option: TransferOption) = selectionState.onNext(option)

  override fun onCancel(dialog: DialogInterface) {
    onDismiss()
  }

  override fun onCreateView(
    inflator: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? =
    inflator.inflate(R.layout.layout_bottom_sheet_transfer_actions, container, false)

  companion object {
    val TAG: String = TransferActionsBottomSheet::class.java.name
  }
}
