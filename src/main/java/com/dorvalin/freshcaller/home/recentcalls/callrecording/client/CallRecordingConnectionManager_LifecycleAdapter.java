/*
 * Forwards lifecycle events from a lifecycle owner to the wrapped CallRecordingConnectionManager.
 * ON_START, ON_PAUSE and ON_STOP each call the manager method of the same name, and every other
 * event does nothing. When a MethodCallsLogger is given, a call runs only if the logger approves
 * it.
 */
package com.dorvalin.freshcaller.home.recentcalls.callrecording.client;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CallRecordingConnectionManager_LifecycleAdapter implements GeneratedAdapter {
  public final CallRecordingConnectionManager manager;

  public CallRecordingConnectionManager_LifecycleAdapter(CallRecordingConnectionManager receiver) {
    this.manager = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The ON_ANY pass has nothing to call, so only the event-specific pass below dispatches.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        manager.onStart();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        manager.onPause();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onStop", 1)) {
        manager.onStop();
      }
      return;
    }
  }
}
