/*
 * A no-op callback that can be passed where a () -> Unit is required.
 */
package com.dorvalin.phoneprovider.calls.session

internal object EmptyCallback : () -> Unit {
  override fun invoke() {}
}
