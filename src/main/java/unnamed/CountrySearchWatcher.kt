package unnamed

import android.text.Editable
import android.text.TextWatcher

/** The picker's search field: each change narrows the picker's countries to the text. */
class CountrySearchWatcher(private val fragment: CountryCodePickerBottomSheet) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        fragment.countryCodeAdapter.filter(s?.toString().orEmpty())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
