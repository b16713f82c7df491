/*
 * Contract for a parcelable date-picker selection of type S. Implementers build their own view
 * from the constraints and selection state. They expose the selection as a value, a label, single
 * days and ranges, and say whether it is complete.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

public interface DateSelector<S> extends Parcelable {
    int getDefaultThemeResId(Context context);

    View createView(
            LayoutInflater layoutInflater,
            ViewGroup container,
            Bundle savedState,
            com.google.android.material.datepicker.CalendarConstraints calendarConstraints,
            SelectionState<S> selectionState);

    String getSelectionLabel(final Context context);

    S getSelection();

    void setSelection(long selection);

    boolean isSelectionComplete();

    Collection<Long> getSelectedDays();

    Collection<DateRange<Long, Long>> getSelectedRanges();
}
