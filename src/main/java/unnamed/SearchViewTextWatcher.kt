/*
 * After each edit, shows the search view's clear button only for a non-empty query. If a query
 * callback is set, it runs the callback and reports whether it returned no results.
 */
package unnamed

import android.text.Editable
import android.view.View
import com.dorvalin.ui.components.SearchView

internal class SearchViewTextWatcher(private val searchView: SearchView): SimpleTextWatcher() {
    override fun afterTextChanged(editable: Editable?) {
        editable?.toString()?.let {
            val isQueryMissing = it.isEmpty()
            val clearSearchVisibility = if (isQueryMissing) View.GONE else View.VISIBLE
            searchView.binding.clearButton.visibility = clearSearchVisibility
            searchView.onSearchQuery?.let { onSearchQuery ->
                val list = onSearchQuery(it)
                searchView.onEmptyResults?.invoke(list.isEmpty())
            }
        }
    }
}
