/*
 * Replaces the call list adapter's data with a CallsPair of the active and pending calls, then
 * calls notifyChanged on the adapter's change notifier.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal class ViewModelStateLambda(private val viewModel: CallListFragment) : Lambda<Unit>(1), Function1<ActiveAndPendingCalls, Unit> {

  override fun invoke(viewModel: ActiveAndPendingCalls) {
    // this.viewModel is the fragment; the parameter of the same name is the calls state.
    val adapter = this.viewModel.adapter
    adapter.calls = CallsPair(viewModel.active, viewModel.pending)
    adapter.changeNotifier.notifyChanged()
  }
}
