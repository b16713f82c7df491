/*
 * A single click listener whose action is chosen by kind. Each kind casts owner to one particular
 * fragment, sheet, view holder or component and runs that screen's click action, such as clearing
 * a search box, dismissing a sheet or passing on a row position. The owner must have the type its
 * kind expects, or the cast throws ClassCastException when the view is clicked. Any kind outside 0
 * to 14 is handled as the SearchView component. Many branches use non-null assertions on view
 * lookups, so the click has to happen while the owner's view exists.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.contacts.existingcontactedit.ExistingContactSelectionBottomSheetFragment
import com.dorvalin.freshcaller.contacts.home.ContactsListView
import com.dorvalin.freshcaller.dialpad.incall.DialpadInCallFragment
import androidx.core.content.ContextCompat

class ClickHandler3(
    val owner: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
        with(owner as AllCallsFragment) {
            // Hides the no-results message and clears the query without submitting it, then puts
            // the default search icon back.
            view?.findViewById<View>(R.id.tvNoRecordsFoundSearch)!!.visibility = View.GONE
            view?.findViewById<SearchView>(R.id.searchEditText)?.setQuery("", false)
            view?.findViewById<SearchView>(R.id.searchEditText)!!
                .findViewById<ImageView>(R.id.search_mag_icon)
                .setImageResource(R.drawable.ic_search_icon)
        }
            }
            1 -> {
        with(owner as AvailableAgentsSheet) {
            view?.findViewById<AppCompatEditText>(R.id.searchAvailableAgentView)!!.setText("")
        }
            }
            2 -> {
        with(owner as TransferActionsBottomSheet) {
            // The sheet is dismissed before onDismiss runs, while kind 11 uses the opposite order.
            dismiss()
            onDismiss.invoke()
        }
            }
            3 -> {
        with(owner as CallsAdapter.CallViewHolder) {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                // Only runs for rows that still have an adapter position.
                onItemClick(adapterPosition)
            }
        }
            }
            4 -> {
        with(owner as PhoneNumberAdapter.PhoneNumberViewHolder) {
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onRemoveClick(position)
            }
        }
            }
            5 -> {
        with(owner as ExistingContactSelectionBottomSheetFragment) {
            view?.findViewById<AppCompatEditText>(R.id.searchContactView)!!.setText("")
            // After the search text is cleared, the list is given the fragment's adapter property
            // again.
            view?.findViewById<RecyclerView>(R.id.contactsListView)!!.adapter = adapter
        }
            }
            6 -> {
        with(owner as ContactsListView) {
            rootView?.findViewById<SearchView>(R.id.searchEditText)?.setQuery("", false)
            // Removing focus and hiding the keyboard with the search view's window token closes
            // the soft input that searching opened.
            rootView?.findViewById<SearchView>(R.id.searchEditText)!!.clearFocus()
            (rootView?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(rootView?.findViewById<SearchView>(R.id.searchEditText)!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            rootView?.findViewById<View>(R.id.textSearchCancel)!!.visibility = View.GONE
            rootView?.findViewById<SearchView>(R.id.searchEditText)?.setQuery("", false)
            rootView?.findViewById<View>(R.id.textSearchCancel)!!.visibility = View.GONE
            // Assumes the root view's context is an Activity. Any other context throws
            // ClassCastException here.
            val activity = (rootView?.context as Activity)
            // On API 23 and later, clearing the light-status-bar bit lets the status bar icons
            // draw in their default light style over the primary dark color.
            if (Build.VERSION.SDK_INT >= 23) {
                activity.window.decorView.systemUiVisibility =
                        activity.window.decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR).inv()
                activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark)
            } else {
                // Below API 23, the light-status-bar flag is not available, so only the system bar
                // background flag is cleared before the color is set.
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark)
            }
            activity.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
                toolbar.visibility = View.VISIBLE
                // Runs only when the activity has a toolbar. INVISIBLE hides the add button but
                // keeps its layout space while search is enabled.
                rootView?.findViewById<View>(R.id.btnAddContact)!!.visibility =
                    if (isSearchEnabled) View.INVISIBLE else View.VISIBLE
            }
            // Restores the inactive background so the search box no longer looks active.
            rootView?.findViewById<SearchView>(R.id.searchEditText)!!.background =
                rootView?.findViewById<SearchView>(R.id.searchEditText)!!.context.getDrawable(R.drawable.search_view_background_inactive)
            rootView?.findViewById<SearchView>(R.id.searchEditText)!!.findViewById<ImageView>(R.id.search_mag_icon)
                .setImageResource(R.drawable.ic_search_icon)
        }
            }
            7 -> {
        with(owner as ContactDetailFragment) {
            viewModel.onContactAction(contact.id)
        }
            }
            8 -> {
        with(owner as ContactsAdapter.ContactViewHolder) {
            onItemClick(adapterPosition)
        }
            }
            9 -> {
        with(owner as DialpadInCallFragment) {
            // Passes the clicked view on so the fragment's callback can tell which control was
            // pressed.
            onViewClickCallback.invoke(v)
        }
            }
            10 -> {
        with(owner as CallSummaryFragment) {
            // If the fragment is detached, activity is null and the click does nothing.
            activity?.onBackPressed()
        }
            }
            11 -> {
        with(owner as ActionBottomSheet) {
            // onDismiss runs before the sheet is dismissed.
            onDismiss.invoke()
            dismiss()
        }
            }
            12 -> {
        with(owner as CallDetailsBottomSheet) {
            // Switches the sheet to the notes panel by hiding the details and recorder panels.
            view?.findViewById<LinearLayout>(R.id.laycalldetails)!!.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.layviewnotes)!!.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.layplayrecoder)!!.visibility = View.GONE
        }
            }
            13 -> {
        with(owner as CountryCodePickerBottomSheet) {
            // Resets the country list filter to an empty query before the search field is cleared.
            countryCodeAdapter.filter("")
            view?.findViewById<AppCompatEditText>(R.id.searchCountry)!!.setText("")
        }
            }
            14 -> {
        with(owner as AppMigrationFragment) {
            // requireActivity throws IllegalStateException if the fragment is not attached.
            requireActivity().onBackPressed()
        }
            }
            else -> {
        with(owner as com.dorvalin.ui.components.SearchView) {
            // Clears the component's search input.
            binding.searchInput.setText("")
        }
            }
        }
    }
}
