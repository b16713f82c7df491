/*
 * Forwards the owner's ON_CREATE and ON_DESTROY events to the wrapped
 * CallRecordingPlaybackServiceController's onCreate and onDestroy, and ignores every other event.
 * When a logger is present, it must approve each call first.
 */
package com.dorvalin.freshcaller.home.recentcalls.callrecording.service;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CallRecordingPlaybackServiceController_LifecycleAdapter implements GeneratedAdapter {
  public final CallRecordingPlaybackServiceController controller;

  public CallRecordingPlaybackServiceController_LifecycleAdapter(CallRecordingPlaybackServiceController receiver) {
    this.controller = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // No ON_ANY handler exists, so this pass returns before touching the event.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      if (!hasLogger || logger.approveCall("onCreate", 1)) {
        controller.onCreate();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        controller.onDestroy();
      }
      return;
    }
  }
}
