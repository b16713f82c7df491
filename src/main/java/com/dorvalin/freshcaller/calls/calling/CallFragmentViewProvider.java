/*
 * Supplies the root View of the CallFragment obtained from the fragment provider, so it can
 * succeed only after that fragment has created its view. A null module or a null fragment fails
 * fast through the two checks before the view is read.
 */
package com.dorvalin.freshcaller.calls.calling;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import unnamed.Provider;
import unnamed.Provider2;

/**
 * This class provides the view of the {@link CallFragment} supplied by the fragment provider
 */
public final class CallFragmentViewProvider implements Provider {
  public final CallFragment.ContentHolder module;

  public final Provider2<CallFragment> fragmentProvider;

  public CallFragmentViewProvider(CallFragment.ContentHolder module,
      Provider2<CallFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override public Object get() {
    Fragment containerFragment = fragmentProvider.get();
    Objects.requireNonNull(module);
    Intrinsics.checkNotNullParameter(containerFragment, "containerFragment");
    View view = containerFragment.getView();
    // getView() is null before the fragment creates its view and after that view is destroyed. In
    // that case an IllegalAccessException is thrown even though get() declares no checked
    // exception.
    if (view == null) {
      throw sneakyThrow(new IllegalAccessException("Injection was `performed before thisfragment's view was created. To delay injection try using Lazy injection instead."));
    }
    return view;
  }

  /**
   * Throws the given checked exception without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original checked exception propagates unwrapped.
    // The RuntimeException return type exists only so callers can write throw in front of the
    // call.
    throw (T) thrown;
  }
}
