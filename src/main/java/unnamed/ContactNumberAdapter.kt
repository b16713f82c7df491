/*
 * RecyclerView adapter for a contact's phone numbers. Each row shows one number, and a tap on it
 * passes that ContactNumber to callNumberAction. An empty list still yields one placeholder row,
 * which either prompts to add a number or is hidden. The secondary constructor turns taps into
 * list indices through IndexCallback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.ContactNumber

/**
 * The placeholder shows the add-a-number prompt only when canAddNumber is false; when it is true,
 * the placeholder row is hidden.
 */
class ContactNumberAdapter(private val addNumberAction: () -> Unit,
        private val callNumberAction: (ContactNumber) -> Unit,
        private val canAddNumber: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var numbers: List<ContactNumber> = listOf()

    /**
     * The number picker's form: a tap reports the index of the number.
     */
    constructor(onIndexSelected: (Int) -> Unit) : this(IndexCallback(onIndexSelected))

    /**
     * A no-op add action with canAddNumber true means an empty list shows a hidden row. The
     * callback gets the adapter only after construction, because it exists before the adapter
     * does.
     */
    private constructor(callback: IndexCallback) : this({}, callback, true) {
        callback.adapter = this
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    fun submitList(list: List<ContactNumber>) {
        numbers = list
        notifyDataSetChanged()
    }

    private class IndexCallback(private val onIndexSelected: (Int) -> Unit) : (ContactNumber) -> Unit {
        var adapter: ContactNumberAdapter? = null

        override fun invoke(number: ContactNumber) {
            // indexOf uses equals, so it reports the first equal number, or -1 if the number is
            // absent. Nothing is reported until adapter is set.
            adapter?.let { onIndexSelected(it.numbers.indexOf(number)) }
        }
    }
    /**
     * A digits-only number; a row whose number matches it gets the recent tag.
     */
    var filter: String = ""

    override fun getItemCount(): Int {
        // Never zero: an empty list counts as one placeholder row.
        return if (numbers.isNotEmpty()) numbers.size else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ContactNumberViewHolder).apply {
            if (numbers.isNotEmpty()) {
                val numberItem = numbers[position]
                val isRecentNumber = if (filter.isNotEmpty()) {
                    // Strips non-digits before comparing, so "+1 (555) 010" becomes "1555010". The
                    // tag shows only when the contact has more than one number.
                    val number = numberItem.phone_number.filter {
                        it.isDigit()
                    }

                    number == filter && numbers.size > 1
                } else {
                    false
                }
                rootView.findViewById<AppCompatTextView>(R.id.viewContactNumberItemId)
                    .text = numberItem.phone_number
                val recentView = rootView.findViewById<View>(R.id.viewContactRecentTagId)
                recentView.visibility = if (isRecentNumber) View.VISIBLE else View.GONE
                rootView.findViewById<AppCompatTextView>(R.id.viewContactNumberItemId).setOnClickListener {
                    onCallNumber(numberItem)
                }
            } else {
                if (!canAddNumber) {
                    rootView.findViewById<AppCompatTextView>(R.id.viewContactNumberItemId).setText(R.string.add_a_number)
                    rootView.findViewById<AppCompatTextView>(R.id.viewContactNumberItemId).setOnClickListener {
                        onAddNumber()
                    }
                } else {
                    rootView.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContactNumberViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_contact_number_item_layout, parent, false),
            addNumberAction, callNumberAction)
    }

    /**
     * Holds the row view together with the two actions that its click listeners invoke.
     */
    class ContactNumberViewHolder(val rootView: View,
        val onAddNumber: () -> Unit,
        val onCallNumber: (ContactNumber) -> Unit) : RecyclerView.ViewHolder(rootView) {
    }
}
