/*
 * Hosts the view that a DateSelector creates, themed with a stored theme resource. It relays each
 * selection change to every listener registered on the fragment. The theme id, selector and
 * calendar constraints come from the arguments on first creation and from saved state after
 * recreation. onCreate must run before onCreateView, which reads the fields it fills.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.datepicker.CalendarConstraints;

/**
 * Fragment that shows the view of a {@link DateSelector} and forwards its selections to the
 * registered listeners.
 */
public final class DateSelectorFragment<S> extends BaseFragment2<S> {

  /**
   * The same three keys are used for the initial arguments and for saved state, so one read path
   * in onCreate serves both.
   */
  private static final String THEME_RES_ID_KEY = "THEME_RES_ID_KEY";
  private static final String DATE_SELECTOR_KEY = "DATE_SELECTOR_KEY";
  private static final String CALENDAR_CONSTRAINTS_KEY = "CALENDAR_CONSTRAINTS_KEY";

  public int themeResId;
  public DateSelector<S> dateSelector;
  public CalendarConstraints calendarConstraints;

  /**
   * Saved state wins over arguments. Only on a first creation, when savedInstanceState is null,
   * are the arguments read instead.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      savedInstanceState = arguments;
    }
    themeResId = savedInstanceState.getInt(THEME_RES_ID_KEY);
    dateSelector = savedInstanceState.getParcelable(DATE_SELECTOR_KEY);
    calendarConstraints = savedInstanceState.getParcelable(CALENDAR_CONSTRAINTS_KEY);
  }

  @Override
  public View onCreateView(
      LayoutInflater layoutInflater,
      ViewGroup viewGroup,
      Bundle savedInstanceState) {

    // The inflater is cloned with a context wrapped in themeResId, so the selector's view is
    // inflated under that theme rather than the host's.
    LayoutInflater themedLayoutInflater =
        layoutInflater.cloneInContext(new ContextThemeWrapper(getContext(), themeResId));
    return dateSelector.createView(
        themedLayoutInflater,
        viewGroup,
        savedInstanceState,
        calendarConstraints,
        new SelectionState<S>() {
          @Override
          public void onSelectionChanged(S selection) {
            for (SelectionState<S> listener : listeners) {
              listener.onSelectionChanged(selection);
            }
          }
        });
  }

  /**
   * Writes back the three values onCreate reads, so a recreated fragment restores the same theme,
   * selector and constraints.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putInt(THEME_RES_ID_KEY, themeResId);
    outState.putParcelable(DATE_SELECTOR_KEY, dateSelector);
    outState.putParcelable(CALENDAR_CONSTRAINTS_KEY, calendarConstraints);
  }
}
