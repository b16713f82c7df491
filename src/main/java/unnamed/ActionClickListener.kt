package unnamed

import android.view.View

/**
 * Click listener of one transfer sheet row: reports the row's option to the handler.
 */
class ActionClickListener(
    private val holder: ContainerViewHolder,
    private val clickHandler: TransferClickHandler,
    private val option: TransferOption,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        clickHandler.onTransferOptionSelected(option)
    }
}
