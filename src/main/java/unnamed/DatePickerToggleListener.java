/*
 * Handles clicks: it first passes the click to Heap's capture hook, then reads the picker's m0
 * value and calls Q0 with 1 when that value is 2, or with 2 when it is 1.
 */
package unnamed;

import android.view.View;

import com.google.android.material.datepicker.c;
import com.heapanalytics.android.internal.HeapInternal;

public class DatePickerToggleListener implements View.OnClickListener {
  public final c picker;

  public DatePickerToggleListener(c picker) {
    this.picker = picker;
  }

  @Override
  public void onClick(View view) {
    HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
    c picker = this.picker;
    int selector = picker.m0;
    // switch between the two selector modes
    if (selector == 2) {
      picker.Q0(1);
    } else if (selector == 1) {
      // Any other m0 value leaves the picker untouched.
      picker.Q0(2);
    }
  }
}
