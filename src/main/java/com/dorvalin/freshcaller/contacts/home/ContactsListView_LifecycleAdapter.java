/*
 * Routes lifecycle events to ContactsListView. Only ON_DESTROY is handled, by passing the owner to
 * the view's destroy method. The onAny pass and all other events do nothing.
 */
package com.dorvalin.freshcaller.contacts.home;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ContactsListView_LifecycleAdapter implements GeneratedAdapter {
  public final ContactsListView view;

  public ContactsListView_LifecycleAdapter(ContactsListView view) {
    this.view = view;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      // With a logger present, the call runs only if the logger approves it under this method
      // name. Without a logger it always runs.
      if (!hasLogger || logger.approveCall("ownerDestroy$freshcaller_productionRelease", 2)) {
        view.ownerDestroy$freshcaller_productionRelease(owner);
        return;
      }
    }
  }
}
