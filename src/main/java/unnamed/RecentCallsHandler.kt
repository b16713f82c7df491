/*
 * Updates ContactDetailFragment's recent-calls section for each request state by switching the
 * recent calls group and error layout and feeding its adapters. Every branch expects the fragment
 * to still have a view; without one, the !! on the view lookups throws NullPointerException.
 */
package unnamed

import android.view.View
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.Error
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.freshcaller.util.exceptions.GoException
import kotlin.jvm.internal.Lambda
import timber.log.Timber

class RecentCallsHandler(val fragment: ContactDetailFragment) : Lambda<Unit>(1), Function1<RequestState, Unit> {

    override fun invoke(result: RequestState) {
        when (result) {
            is RequestState.ErrorResult<*> -> {
                // This branch carries the loaded calls in data. The list goes to
                // recentCallsAdapter even when it is empty, but the group is shown and the number
                // filter set only for a non-empty list.
                val calls = result.data as List<Call>
                fragment.view?.findViewById<View>(R.id.recentCallErrorLayout)!!.visibility = View.GONE
                fragment.recentCallsAdapter.submitList(calls)
                if (calls.isNotEmpty()) {
                    fragment.view?.findViewById<View>(R.id.recentCallsGroup)!!.visibility = View.VISIBLE
                    fragment.numbersAdapter.apply {
                        // Keeps only the digits of the first call's caller number, so "(12) 34-5"
                        // becomes "12345".
                        filter = calls.first().caller_number.filter { it.isDigit() }
                        notifyDataSetChanged()
                    }
                }
            }
            is RequestState.SuccessResult -> {
                fragment.view?.findViewById<View>(R.id.recentCallErrorLayout)!!.visibility = View.GONE
            }
            is RequestState.FailureResult -> when {
                // && binds tighter than ||, so either a GoException with the default error code or
                // any no-network exception hides the whole section without logging. Every other
                // failure shows the error layout and is logged.
                result.throwable is GoException && (result.throwable as GoException).code == Error.ErrorType.DEFAULT.value
                        || result.throwable is NetworkManager.NoNetworkException -> {
                    fragment.view?.findViewById<View>(R.id.recentCallsGroup)!!.visibility = View.GONE
                    fragment.view?.findViewById<View>(R.id.recentCallErrorLayout)!!.visibility = View.GONE
                }
                else -> {
                    fragment.view?.findViewById<View>(R.id.recentCallErrorLayout)!!.visibility = View.VISIBLE
                    Timber.e(result.throwable, "get recent calls for contact failed ")
                }
            }
        }
    }
}
