/*
 * Pushes every query-text change into the fragment's searchQuerySubject and returns true for both
 * change and submit, for framework and AppCompat search views alike.
 */
package unnamed

class SearchQueryListener(val owner: AllCallsFragment) :
  android.widget.SearchView.OnQueryTextListener,
  androidx.appcompat.widget.SearchView.OnQueryTextListener {

  override fun onQueryTextChange(searchQuery: String): Boolean {
    owner.searchQuerySubject.onNext(searchQuery)
    return true
  }

  override fun onQueryTextSubmit(searchQuery: String): Boolean {
    return true
  }
}
