package com.dorvalin.freshcaller.dialpad;

import android.view.View;

import butterknife.Unbinder;

import com.dorvalin.freshcaller.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * this class binds the FAB click listener from view of DialPadFragment
 */
public final class DialPadFragment_ViewBinding implements Unbinder {
  public DialPadFragment target;

  public View fabView;

  /**
   * initialize the bound fields of this class
   * @param target DialPadFragment instance
   * @param source fragment's view instance
   */
  public DialPadFragment_ViewBinding(DialPadFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if R.id.fab is missing. The text names the handler for that error
    // message.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onFabClick'");
    fabView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not call
    // onFabClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFabClick();
      }
    });
  }

  /**
   * This function removes the click listener and clears the bound references
   */
  @Override
  public void unbind() {
    // A second unbind throws. Clearing target first marks the binding as released.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
