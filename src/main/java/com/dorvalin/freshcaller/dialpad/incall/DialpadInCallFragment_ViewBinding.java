/*
 * Copies the dialpad slide-in duration resource into the target fragment when constructed; unbind
 * has nothing to release.
 */
package com.dorvalin.freshcaller.dialpad.incall;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.dorvalin.freshcaller.R;

public final class DialpadInCallFragment_ViewBinding implements Unbinder {
  @Deprecated
  public DialpadInCallFragment_ViewBinding(DialpadInCallFragment target, View source) {
    Context context = source.getContext();
    target.dialPadSlideInDuration = context.getResources().getInteger(R.integer.dialpad_slide_in_duration);
  }

  @Override
  public void unbind() {
  }
}
