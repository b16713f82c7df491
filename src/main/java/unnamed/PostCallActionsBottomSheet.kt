/*
 * A bottom sheet that lists post-call actions built from its arguments and cannot be dismissed by
 * back press or by touching outside. Each onResume rebuilds the list. A ticket action is added
 * when the integration flag is set. A note action is added when notes are enabled and no ticket
 * exists. Close always comes last. The array then goes to the adapter, which is refreshed.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R

class PostCallActionsBottomSheet : DaggerBottomSheetDialogFragment() {
    /**
     * Lazy, so the factory is read on first access instead of at construction.
     */
    val viewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(NotesViewModel::class.java)
    }

    /**
     * Starts with every SheetAction until buildActions replaces the array.
     */
    val adapter = CallActionsAdapter(SheetAction.values())

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.layout_bottom_sheet_post_call_actions, container, false)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // setCancelable(false) blocks the back press. Touches outside are blocked separately on
        // the dialog.
        setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onResume() {
        super.onResume()
        buildActions()
    }

    fun buildActions() {
        val actions = mutableListOf<SheetAction>()

        // If arguments are absent, every flag check counts as false.
        if (arguments?.getBoolean("EXTRA_HAS_FD_INTEGRATION") == true) {
            if (arguments?.getBoolean("EXTRA_IS_TICKET_CREATED") == true) {
                actions.add(SheetAction.OPEN_TICKET)
            } else {
                actions.add(SheetAction.CREATE_NEW_TICKET)
            }
        }

        if (arguments?.getBoolean("EXTRA_IS_TICKET_CREATED") != true && arguments?.getBoolean(
                "EXTRA_IS_NOTES_ENABLED"
            ) == true
        ) {
            // blockingGet waits on the calling thread, here the main thread in onResume. A null
            // note becomes an empty string and leads to ADD_NOTE. If the call params are missing,
            // the key passed is the text "null".
            val note =
                viewModel.notesStore
                    .fetchStream(
                        (arguments?.getParcelable<Parcelable>("EXTRA_CALL_PARAMS") as? CallParams)
                            ?.uniqueId
                            .toString()
                    ).blockingGet() as String? ?: ""
            if (note.isEmpty()) {
                actions.add(SheetAction.ADD_NOTE)
            } else {
                actions.add(SheetAction.EDIT_NOTE)
            }
        }

        actions.add(SheetAction.CLOSE)
        // The whole array is swapped, so the adapter is refreshed in full.
        adapter.actions = actions.toTypedArray()
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // this.view is set once onCreateView has returned, so the !! holds here.
        with(this.view?.findViewById<RecyclerView>(R.id.postCallActionsListView)!!) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PostCallActionsBottomSheet.adapter
        }
    }
}
