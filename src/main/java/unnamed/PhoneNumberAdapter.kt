/*
 * Shows editable phone numbers, at most ten, since getItemCount caps at 10 and both add methods
 * skip adding at that size. Each row's EditText writes debounced edits back into numbers, and its
 * remove icon deletes the row; both use the holder's current adapter position. pendingFocus, set
 * by the add methods, makes the next bind of the last row request focus once. Each holder keeps
 * its text subscription in its own CompositeDisposable, which is cleared on recycle or detach and
 * renewed on reattach.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.ContactNumber
import com.heapanalytics.android.internal.HeapInternal
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import java.util.concurrent.TimeUnit
import timber.log.Timber

class PhoneNumberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The rows edit this list in place, while numbers() hands out a copy.
     */
    internal var numbers = arrayListOf<ContactNumber>()
    var focusRequests: Subject<Boolean> = BehaviorSubject.create()
    private var pendingFocus = false

    /**
     * Binds at most 10 rows: with 12 numbers, only the first 10 are shown.
     */
    override fun getItemCount(): Int = if(numbers.size > 10) 10 else numbers.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PhoneNumberViewHolder
        // Focus goes to the last row only while pendingFocus is set; the flag is cleared on use,
        // so later rebinds of that row don't take focus again.
        val hasNoContactChangeInputFocus = (position == itemCount - 1) && pendingFocus
        if (hasNoContactChangeInputFocus) {
            pendingFocus = false
        }
        val number = numbers[position]
        val itemViewOfEdittext = viewHolder.containerView
        HeapInternal.suppress_android_widget_TextView_setText(itemViewOfEdittext.findViewById<AppCompatEditText>(R.id.acetPhoneNumber), number.phone_number)
        // Each bind replaces the listener, so a reused view never keeps an earlier row's listener;
        // gaining focus puts the cursor at the end of the text.
        itemViewOfEdittext.findViewById<AppCompatEditText>(R.id.acetPhoneNumber).setOnFocusChangeListener { _, focusGained ->
            if (focusGained) {
                val editText = viewHolder.containerView.findViewById<AppCompatEditText>(R.id.acetPhoneNumber)
                editText.setSelection(editText.length())
            }
        }

        if (hasNoContactChangeInputFocus) {
            itemViewOfEdittext.findViewById<AppCompatEditText>(R.id.acetPhoneNumber).requestFocus()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        parent.clearFocus()
        val from = LayoutInflater.from(parent.context)
        val inflate = from.inflate(R.layout.layout_adapter_phone_number, parent, false)
        // Both callbacks index by the holder's live position, so earlier removals can't shift them
        // onto the wrong row. An edit rebuilds the number with the new phone_number at the same
        // index, without notifying the adapter, since the EditText already shows it.
        return PhoneNumberViewHolder(inflate, {
            numbers.removeAt(it)
            notifyItemRemoved(it)
        }, { update, ordinal ->
            numbers[ordinal] = numbers[ordinal].newBuilder().phone_number(update).build()
        })
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        (viewHolder as PhoneNumberViewHolder).disposables.clear()
    }

    /**
     * Clearing here stops edits from a detached row; the holder's attach listener subscribes again
     * because the set is then empty.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        val viewHolder = holder as PhoneNumberViewHolder
        viewHolder.disposables.clear()
    }

    fun numberCount(): Int = numbers.size

    fun numbers(): List<ContactNumber> = numbers.toList()

    fun addEmptyNumber(pendingFocus : Boolean) {
        this.pendingFocus = pendingFocus
        // At 10 numbers, only pendingFocus is recorded and nothing is added.
        if (numbers.size < 10) {
            numbers.add(ContactNumber("", "", ""))
            notifyItemInserted(numbers.size - 1)
        }
    }

    fun addNumber(number: ContactNumber, pendingFocus: Boolean) {
        this.pendingFocus = pendingFocus

        if (numbers.size < 10) {
            numbers.add(number)
            notifyItemInserted(numbers.size - 1)
        }
    }

    class PhoneNumberViewHolder(val containerView: View, private val onRemoveClick : (Int) -> Unit, private val onPhoneChanged: (String, Int) -> Unit) :
            RecyclerView.ViewHolder(containerView) {

        val disposables = CompositeDisposable()

        init{
            Timber.d("View holder created")
            itemView.findViewById<AppCompatImageView>(R.id.acivRemoveNumber).setOnClickListener {
                val listOriginalPosition = adapterPosition
                // NO_POSITION means the row is being removed or not laid out, so the click is
                // ignored.
                if (listOriginalPosition != RecyclerView.NO_POSITION) {
                    onRemoveClick(listOriginalPosition)
                }
            }
            // Subscribed at creation; the attach listener subscribes again only once disposables
            // has been cleared, so reattaching never adds a second subscription.
            subscribePhoneChanges()
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (disposables.size() == 0) subscribePhoneChanges()
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }

        private fun subscribePhoneChanges() {
            // textChanges emits the current text when subscribed, and skip(1) drops the first
            // debounced value, so text set during binding within the 200 ms is not written back as
            // an edit.
            disposables.add(itemView.findViewById<AppCompatEditText>(R.id.acetPhoneNumber).textChanges()
                    .debounce(200, TimeUnit.MILLISECONDS)
                    .skip(1)
                    // debounce delivers on RxJava's computation scheduler, so the update is
                    // moved to the main thread.
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val position = adapterPosition
                        if (position != RecyclerView.NO_POSITION) onPhoneChanged(it.toString(), position)
                    })
        }

        companion object {
            const val defaultType = 0
        }
    }
}
