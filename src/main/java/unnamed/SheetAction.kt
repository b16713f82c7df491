/*
 * Lists the actions a sheet can offer, each pairing a title string resource with an icon; both
 * note actions share one icon, as do both ticket actions.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dorvalin.freshcaller.R

enum class SheetAction(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    ADD_NOTE(R.string.add_note, R.drawable.ic_viewnotes),
    EDIT_NOTE(R.string.edit_note, R.drawable.ic_viewnotes),
    CREATE_NEW_TICKET(R.string.create_ticket, R.drawable.ic_createticket_sheet),
    OPEN_TICKET(R.string.open_ticket, R.drawable.ic_createticket_sheet),
    CLOSE(R.string.close, R.drawable.ic_close_sheet),
}
