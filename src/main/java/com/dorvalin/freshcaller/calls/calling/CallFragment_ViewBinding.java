package com.dorvalin.freshcaller.calls.calling;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.dorvalin.freshcaller.R;

import androidx.core.content.ContextCompat;

/**
 * This class gets the Context instance from the fragment's view holds the color
 */
public final class CallFragment_ViewBinding implements Unbinder {
  /**
   * Once the class called this constructor initializes the color values from {@link ContextCompat}
   * @param target A blueprint of {@link CallFragment} fragment class
   * @param source View instance of the fragment
   */
  @Deprecated
  public CallFragment_ViewBinding(CallFragment target, View source) {
    // Both colors are resolved once from the source view's context. Only values are copied into
    // the target, so unbind has nothing to release.
    Context context = source.getContext();
    target.primaryColor = ContextCompat.getColor(context, R.color.colorPrimary);
    target.colorWhite = ContextCompat.getColor(context, R.color.colorWhite);
  }

  @Override
  public void unbind() {
  }
}
