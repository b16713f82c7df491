/*
 * Bottom sheet that lists the given contact numbers in a vertical list. Numbers and the selection
 * callback come through the constructor, not through arguments. The list is submitted after the
 * adapter and layout manager are attached.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.ContactNumber
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The constructor takes arguments, which the ValidFragment lint check reports; the annotation
 * silences that check.
 */
@SuppressLint("ValidFragment")
internal class ContactNumberBottomSheet(
    val contactNumbers: List<ContactNumber>,
    val onNumberSelected: (ContactNumber) -> Unit
) : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = ContactNumberBottomSheet::class.java.name
    }

    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_contact_number_bottom_sheet_layout, container, false)
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter's selection handler is built around this sheet instance.
        val adapter = ContactNumberAdapter(IndexSelectionHandler(this@ContactNumberBottomSheet))
        requireView().findViewById<RecyclerView>(R.id.numberBottomSheetRecyclerView).apply {
            setAdapter(adapter)
            setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false))
        }
        // Submitted once per view creation, so a recreated view shows the same constructor list
        // again.
        adapter.submitList(contactNumbers)
    }

    override
    /**
     * Applies BottomSheetDialogTheme to the sheet's dialog.
     */
    fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }
}
