/*
 * Forwards only the owner's ON_DESTROY event to MyCallsLogView and passes the owner itself as the
 * argument. Every other event, and the ON_ANY pass, does nothing.
 */
package com.dorvalin.freshcaller.mycalls;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyCallsLogView_LifecycleAdapter implements GeneratedAdapter {
  public final MyCallsLogView logView;

  public MyCallsLogView_LifecycleAdapter(MyCallsLogView receiver) {
    this.logView = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      // The 2 marks the one-argument form that receives the owner, unlike the no-argument calls
      // approved with 1.
      if (!hasLogger || logger.approveCall("ownerDestroy$freshcaller_productionRelease", 2)) {
        logView.ownerDestroy$freshcaller_productionRelease(owner);
      }
      return;
    }
  }
}
