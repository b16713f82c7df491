/*
 * A no-op handler object usable as any parameterless Unit function.
 */
package com.dorvalin.phoneprovider.calls.session

internal object EmptyHandler : () -> Unit {
  override fun invoke() {}
}
