/*
 * Wires two toolbar click areas in the HomeFragment's view to fragment handlers. It keeps the view
 * references so that unbind can detach both listeners and drop the target.
 */
package com.dorvalin.freshcaller.home.recentcalls;

import android.view.View;

import butterknife.Unbinder;

import com.dorvalin.freshcaller.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  public View toolbarTitleView;

  public View toolbarAvatarView;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the handler in that error.
    view = Utils.findRequiredView(source, R.id.toolBarTitleClickableView, "method 'onOutgoingNumberSelectionClick'");
    toolbarTitleView = view;
    // The debouncing listener filters out rapid repeated clicks, so a burst of taps does not call
    // the handler several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOutgoingNumberSelectionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarAvatarClickableView, "method 'onAgentAvailabilityContainerClick'");
    toolbarAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgentAvailabilityContainerClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because the first one nulled target. Listeners are detached before
    // the view fields are cleared, which would otherwise leave the views holding callbacks into
    // the fragment.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    toolbarTitleView.setOnClickListener(null);
    toolbarTitleView = null;
    toolbarAvatarView.setOnClickListener(null);
    toolbarAvatarView = null;
  }
}
