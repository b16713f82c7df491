/*
 * Forwards lifecycle events to AllCallsLogView: only an ON_DESTROY event that is not an onAny
 * dispatch calls ownerDestroy$freshcaller_productionRelease with the owner.
 */
package com.dorvalin.freshcaller.allcalls;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AllCallsLogView_LifecycleAdapter implements GeneratedAdapter {
    public final AllCallsLogView view;

    public AllCallsLogView_LifecycleAdapter(AllCallsLogView allCallsLogView) {
        this.view = allCallsLogView;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // With a logger present, the call runs only if the logger's approveCall returns true; with
        // no logger it always runs.
        if (!onAny && event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("ownerDestroy$freshcaller_productionRelease", 2))) {
            this.view.ownerDestroy$freshcaller_productionRelease(lifecycleOwner);
        }
    }
}
