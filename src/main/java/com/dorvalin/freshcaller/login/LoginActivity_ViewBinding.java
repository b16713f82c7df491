/*
 * Resolves three colour resources through the source view's context and stores them on the
 * LoginActivity as its grey, error and focus colours. unbind has nothing to release because no
 * views or listeners are held.
 */
package com.dorvalin.freshcaller.login;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.dorvalin.freshcaller.R;
import androidx.core.content.ContextCompat;


public final class LoginActivity_ViewBinding implements Unbinder {
  @Deprecated
  public LoginActivity_ViewBinding(LoginActivity target, android.view.View source) {
    android.content.Context context = source.getContext();
    target.greyColor = ContextCompat.getColor(context,R.color.material_grey);
    target.errorColor = ContextCompat.getColor(context,R.color.icon_red);
    target.focusColor = ContextCompat.getColor(context,R.color.colorAccent);
  }

  @Override
  public void unbind() {
  }
}
