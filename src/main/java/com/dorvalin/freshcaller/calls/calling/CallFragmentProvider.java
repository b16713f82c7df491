/*
 * Supplies a CallFragment on request by pulling it from the wrapped fragment provider and
 * returning it unchanged, once the module and the fragment have both passed null checks.
 */
package com.dorvalin.freshcaller.calls.calling;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import unnamed.Provider;
import unnamed.Provider2;

/**
 * This class provides the container {@link CallFragment} supplied by the fragment provider
 */
public final class CallFragmentProvider implements Provider {
  public final CallFragment.ContentHolder module;

  public final Provider2<CallFragment> fragmentProvider;

  public CallFragmentProvider(CallFragment.ContentHolder module,
      Provider2<CallFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override public Object get() {
    CallFragment containerFragment = fragmentProvider.get();
    Objects.requireNonNull(module);
    // If the fragment provider returned null, this throws, naming containerFragment in the
    // message.
    Intrinsics.checkNotNullParameter(containerFragment, "containerFragment");
    return containerFragment;
  }
}
