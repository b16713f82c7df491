/*
 * Bottom sheet that shows the actions available after a call in a RecyclerView. The sheet behavior
 * comes from the postCallBottomSheet view inside containerView, and one ActionAdapter serves both
 * the list and the click listener. The adapter starts with every ActionType. updateActions then
 * replaces that list from the call's ticket and note state. setupRecyclerView attaches that same
 * adapter to the list view.
 */
package com.dorvalin.freshcaller.calls.views.postcall

import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.bottomsheetview.BottomSheetView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import unnamed.ActionAdapter
import unnamed.LifecycleHost
import unnamed.R

class PostCallBottomSheetView(
  view: View?,
  lifecycleOwner: LifecycleHost,
  dismissCallBack: () -> Unit)
 : BottomSheetView<LinearLayout>(view, lifecycleOwner, dismissCallBack) {

  /**
   * Throws if containerView is null, since both the view and the returned behavior are
   * force-unwrapped.
   */
  private val behavior = BottomSheetBehavior.from<LinearLayout>(containerView!!.let {
    it.findViewById(R.id.postCallBottomSheet)
  })!!

  companion object {
    /**
     * Each entry pairs the string and drawable resources the adapter shows for that action.
     */
    enum class ActionType(
      @StringRes val titleRes: Int,
      @DrawableRes val iconRes: Int) {

      ADD_NOTE(R.string.nt_add_note, R.drawable.ic_note_off),
      EDIT_NOTE(R.string.nt_edit_note_now, R.drawable.ic_note_off),
      CREATE_NEW_TICKET(R.string.cmp_create_new_ticket, R.drawable.pre_call_ticket_drawable),
      OPEN_TICKET(R.string.nt_open_exsiting_ticket, R.drawable.pre_call_ticket_drawable),
      CLOSE(R.string.general_close, R.drawable.ic_pre_call_close);
    }
  }

  override fun getBehavior(): BottomSheetBehavior<LinearLayout> {
    return behavior
  }

  private val actionAdapter = ActionAdapter(ActionType.values())

  /**
   * Hands the callback to the adapter, which reports the ActionType the user picked.
   */
  fun setActionListener(value: (PostCallBottomSheetView.Companion.ActionType) -> Unit) {
    actionAdapter.setListener(value)
  }

  /**
   * With enableAddTicket=true, hasTicket=false, hasNote=true and notesEnabled=true, the list is
   * [CREATE_NEW_TICKET, EDIT_NOTE, CLOSE]. With hasTicket=true it is [OPEN_TICKET, CLOSE], because
   * note actions are left out once a ticket exists.
   */
  fun updateActions(enableAddTicket: Boolean, hasTicket: Boolean, hasNote: Boolean,
                    notesEnabled: Boolean) {
    val actions = mutableListOf<ActionType>().apply {
      if (enableAddTicket) {
        if (!hasTicket) {
          add(ActionType.CREATE_NEW_TICKET)
        } else {
          add(ActionType.OPEN_TICKET)
        }
      }

      if (!hasTicket) {
        if (notesEnabled) {
          val addOrEditAction = if (!hasNote) {
            ActionType.ADD_NOTE
          } else {
            ActionType.EDIT_NOTE
          }
          add(addOrEditAction)
        }

      }

      // CLOSE is added in every case and always comes last.
      add(ActionType.CLOSE)
    }


    actionAdapter.setActions(actions.toTypedArray())
    // The whole list is refreshed because setActions replaces the full array.
    actionAdapter.notifyDataSetChanged()
  }

  override fun setupRecyclerView() {
    val recyclerView = containerView!!.findViewById<RecyclerView>(R.id.postCallActionsListView)
    recyclerView.apply {
      layoutManager = LinearLayoutManager(context)
      adapter = actionAdapter
    }
  }


}
