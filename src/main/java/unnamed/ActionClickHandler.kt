package unnamed

import android.view.View

/**
 * Click listener of one call actions sheet row: reports the row's action to the sheet.
 */
class ActionClickHandler(
    private val holder: ContainerViewHolder,
    private val actionListener: (CallSheetAction) -> Unit,
    private val action: CallSheetAction,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        actionListener(action)
    }
}
