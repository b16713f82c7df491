package com.dorvalin.freshcaller.bottomsheetview;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * This class implements GeneratedAdapter, this class holds blueprint of {@link BottomSheetView}'s lifecycle events observable methods
 * these methods will be called respectively to the method name defined in the {@link BottomSheetView} view class
 */
public class BottomSheetView_LifecycleAdapter implements GeneratedAdapter {
  public final BottomSheetView view;

  public BottomSheetView_LifecycleAdapter(BottomSheetView view) {
    this.view = view;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Only the event-specific pass does work. The catch-all pass returns at once, so ownerDestroy
    // runs once per destroy.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      // With no logger the call always runs. With a logger it runs only if the logger approves
      // "ownerDestroy".
      if (!hasLogger || logger.approveCall("ownerDestroy", 2)) {
        view.ownerDestroy(owner);
        return;
      }
    }
  }
}
