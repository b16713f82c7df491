/*
 * Keeps the country picker's list and its no-match placeholder in sync with the adapter: on each
 * data set change, exactly one of the two views is shown, depending on whether any items remain.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R

class CountryListObserver(val fragment: CountryCodePickerBottomSheet) :
    RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        fragment.apply {
            if (countryCodeAdapter.itemCount > 0) {
                view!!.findViewById<View>(R.id.noMatchFoundState).visibility = View.GONE
                view!!.findViewById<View>(R.id.countryList).visibility = View.VISIBLE
            } else {
                view!!.findViewById<View>(R.id.noMatchFoundState).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.countryList).visibility = View.GONE
            }
        }
    }
}
