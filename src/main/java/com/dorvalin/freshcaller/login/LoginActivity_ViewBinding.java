package com.dorvalin.freshcaller.login;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;

import com.dorvalin.freshcaller.R;

import unnamed.ColorResolver;

/**
 * Binds only colour values, resolved once from the source view's context, so unbind has nothing to
 * release.
 */
public final class LoginActivity_ViewBinding implements Unbinder {
  @Deprecated
  public LoginActivity_ViewBinding(LoginActivity target, android.view.View source) {
    android.content.Context context = source.getContext();
    target.greyColor = ColorResolver.resolveColor(context,R.color.material_grey);
    target.errorColor = ColorResolver.resolveColor(context,R.color.icon_red);
    target.focusColor = ColorResolver.resolveColor(context,R.color.colorAccent);
  }

  @Override
  public void unbind() {
  }
}
