/*
 * Lists the call-sheet actions, each pairing a title string with an icon; ADD_NOTE and EDIT_NOTE
 * share the same notes icon.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dorvalin.freshcaller.R

enum class CallSheetAction(
        @StringRes val titleRes: Int,
        @DrawableRes val iconRes: Int) {

    ADD_NOTE(R.string.add_note, R.drawable.ic_viewnotes),
    EDIT_NOTE(R.string.edit_note, R.drawable.ic_viewnotes),
    TRANSFER(R.string.transfer, R.drawable.ic_icon_call_transfer_16),
    CLOSE(R.string.close, R.drawable.ic_close_sheet),
}
