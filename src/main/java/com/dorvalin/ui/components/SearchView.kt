/*
 * Combines a text field with search, back and clear icons into one view, and reports search
 * activity to the host through nullable lambda fields that the host assigns. Construction inflates
 * the layout, applies styled attributes for back-mode, the clear icon's end margin and the hint,
 * and then attaches five listener objects that each keep a reference to this view. Typing runs
 * onSearchQuery on every change, the keyboard action submits and drops focus, focus changes start
 * or finish a search, and the back icon leaves back-mode. Any callback left null is skipped.
 */
package com.dorvalin.ui.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvalin.freshcaller.R

class SearchView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

  companion object {
    const val DEFAULT_STATE = 0
  }
  private val backIcon: ImageView
  private val barrier: Barrier
  /**
   * Internal rather than private so the top-level listener classes below can toggle this icon and
   * read or clear the text.
   */
  internal val clearSearch: ImageView
  internal val search: EditText
  private val searchIcon: ImageView

  //for initialising the callbacks
  public var onSearchQuery: ((query: String) -> List<*>)? = null
  /**
   * Called with false by both the text watcher and the editor action whenever onSearchQuery
   * returns an empty list; a null result from onSearchQuery skips it.
   */
  public var onEmptyResults: ((isBookmarked: Boolean) -> Unit)? = null
  public var onSearchStarted: (() -> Unit)? = null
  /**
   * Runs when the field loses focus and again after a submitted query, so one submit can call it
   * twice: once through clearFocus and once directly.
   */
  public var onSearchDone: (() -> Unit)? = null
  public var onBackPressed: (() -> Unit)? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.search_view, this)
    backIcon = findViewById<ImageView>(R.id.back_icon)
      ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.back_icon)))
    barrier = findViewById<Barrier>(R.id.barrier)
      ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.barrier)))
    clearSearch = findViewById<ImageView>(R.id.clear_search)
      ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.clear_search)))
    search = findViewById<EditText>(R.id.search)
      ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.search)))
    searchIcon = findViewById<ImageView>(R.id.search_icon)
      ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.search_icon)))

    val searchViewListener = SearchViewTextWatcher(this)
    background = context.getDrawable(R.drawable.search_view_background)

    val typedArray = context.theme.obtainStyledAttributes(
      attrs, R.styleable.SearchView, 0, 0)

    try {
      // Index 5 turns on back-mode, which shows the back icon in place of the search icon; the
      // default is the search icon.
      backEnabled = typedArray.getBoolean(5, false)

      // The dimension at index 6 is truncated to whole pixels, so 12.7 becomes a 12 px end margin;
      // 0, which is also the default, keeps the margin from the layout.
      val end = typedArray.getDimension(6, 0f)
        .toInt()

      if (0 != end) {
        (clearSearch.layoutParams as ConstraintLayout.LayoutParams).marginEnd = end
        // Assigning the same params object back makes the view request a new layout, so the
        // changed margin takes effect.
        clearSearch.layoutParams = clearSearch.layoutParams
      }
      // Index 2 holds a string resource id; when it is absent, the global search hint is used.
      hint = context.getString(typedArray.getResourceId(2, R.string.global_search_hint))


    } finally {
      typedArray.recycle()
    }

    search.addTextChangedListener(searchViewListener)
    search.onFocusChangeListener = SearchFocusChangeListener(this)
    clearSearch.setOnClickListener(ClearSearchClickListener(this))
    backIcon.setOnClickListener(BackIconClickListener(this))
    search.setOnEditorActionListener(SearchEditorActionListener(this))

  }

  /**
   * Has no backing field: the state lives in the back icon's visibility, and the setter always
   * gives the two icons opposite visibility.
   */
  var backEnabled: Boolean
    get() = backIcon.visibility == View.VISIBLE
    set(value) {
      searchIcon.visibility = if (!value) View.VISIBLE else View.GONE
      backIcon.visibility =
        if (value) View.VISIBLE else View.GONE
    }

  /**
   * Requesting focus also asks the input method to show the keyboard; clearing hides the keyboard
   * and then drops focus, which also runs SearchFocusChangeListener.
   */
  var focus: Boolean
    get() = search.hasFocus()
    set(value) {
      if (value) {
        search.requestFocus()
        (search.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
          .showSoftInput(search, InputMethodManager.SHOW_IMPLICIT)
      } else {
        (search.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
          .hideSoftInputFromWindow(search.windowToken, 0)
        search.clearFocus()
      }
    }

  var hint: CharSequence
    get() = search.hint
    set(value) {
      search.hint = value
    }

  fun setHint(@StringRes resId: Int) {
    search.setHint(resId)
  }

}

private class BackIconClickListener(private val searchView: SearchView) : View.OnClickListener {
  override fun onClick(v: View?) {
    searchView.apply {
      // Leaves back-mode and then clears focus, which goes through the focus listener, so when the
      // field had focus onSearchDone runs before onBackPressed.
      backEnabled = false
      focus = false
      onBackPressed?.invoke()
    }
  }
}

private class ClearSearchClickListener(private val searchView: SearchView) : View.OnClickListener {
  override fun onClick(view: View?) {
    // Clearing goes through the text watcher, which hides this icon and runs onSearchQuery with an
    // empty string.
    searchView.search.text.clear()
  }
}

private class SearchEditorActionListener(private val searchView: SearchView) :
  TextView.OnEditorActionListener {
  override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    // Empty text is ignored, and returning false in every case leaves the action unconsumed, so
    // the editor's default handling still runs.
    if (searchView.search.text.isNotEmpty()) {
      searchView.focus = false
      // A submit runs the query once more with the final text, and the empty-result check applies
      // only when the result is not null.
      searchView.onSearchQuery?.invoke(searchView.search.text.toString())?.run {
        if (this.isEmpty()) {
          searchView.onEmptyResults?.invoke(false)
        }
      }
      searchView.onSearchDone?.invoke()
    }
    return false
  }
}

private class SearchFocusChangeListener(private val searchView: SearchView) :
  View.OnFocusChangeListener {
  override fun onFocusChange(view: View?, hasFocus: Boolean) {
    if (hasFocus) {
      (view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.showSoftInput(searchView.search, InputMethodManager.SHOW_IMPLICIT)
      searchView.onSearchStarted?.invoke()
    } else {
      (view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view?.windowToken, 0)
      // The clear icon is hidden on blur only when the field is empty, so a typed query can still
      // be cleared after the keyboard closes.
      if (searchView.search.text.isEmpty()) {
        searchView.clearSearch.visibility = View.GONE
      }
      searchView.onSearchDone?.invoke()
    }
  }
}

private class SearchViewTextWatcher(private val searchView: SearchView) : TextWatcher {
  override fun afterTextChanged(editable: Editable?) {
    searchView.onSearchQuery?.invoke(editable.toString())?.apply {
      if (isEmpty()) {
        searchView.onEmptyResults?.invoke(false)
      }
    }
  }

  override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

  }

  override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    // Runs before afterTextChanged, so the clear icon already matches the text when the query
    // runs.
    searchView.clearSearch.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
  }

}
