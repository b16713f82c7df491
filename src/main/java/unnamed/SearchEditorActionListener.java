/*
 * Editor-action listener for a SearchView's text field, which calls the view's search-done
 * callback when the done action fires.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dorvalin.ui.components.SearchView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        SearchView searchView = this.searchView;
        int i2 = SearchView.DEFAULT_STATE;
        d80.l(searchView, "this$0");
        // 6 is the IME "done" action
        if (i == 6) {
            ValueProvider2<l12> onSearchDone = searchView.getOnSearchDone();
            // The callback is optional, so with none set the done action does nothing.
            if (onSearchDone != null) {
                onSearchDone.invoke();
            }
        }
        // Returning false leaves the event unconsumed, so the text view still carries out its
        // default handling for the action.
        return false;
    }
}
