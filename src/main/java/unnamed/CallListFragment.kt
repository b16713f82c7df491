package unnamed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.phoneprovider.calls.session.CallSession
import timber.log.Timber
import javax.inject.Inject

/**
 * The calls sheets' completed-or-parked page: a row for each of the session's parked calls and
 * calls after their end, or a placeholder row when there are none.
 */
class CallListFragment : BaseFragment(), TabFragmentAdapter.OnVisibilityChangedListener {

    @Inject
    lateinit var callSession: CallSession

    /** Told the page's call count, for its tab's title. */
    var onCountChanged: (Int) -> Unit = {}

    val adapter by lazy {
        CallListAdapter2(
            onView = { callSession.dispatch(CallSession.Action.CallAction.ViewCall(it)) },
            onResume = { callSession.dispatch(CallSession.Action.CallAction.ResumeCall(it)) },
            onClose = { callSession.dispatch(CallSession.Action.UiAction.ParkedCallClose(it)) }
        )
    }

    override fun getLayoutRes(): Int = R.layout.fragment_call_list

    override fun onVisibilityChanged(visible: Boolean) {
        view?.findViewById<RecyclerView>(R.id.parkedCallsListView)?.apply {
            isNestedScrollingEnabled = visible
            requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.parkedCallsListView).apply {
            // The rows are rebound whenever the current call's state changes; like the incoming
            // page, the list runs no item animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context)
            adapter = this@CallListFragment.adapter
        }
        // Parked and completed calls are counted as home counts them for the sheet.
        disposables.add(
            callSession.calls
                .map { calls ->
                    calls.filter { (!it.ringing && it.activeCallActions.parked) || it.postCallActions.visibility == CallSession.Visibility.VISIBILE }
                }
                .observeOn(schedulerProvider.ui())
                .subscribe({ calls ->
                    onCountChanged(calls.size)
                    adapter.differ.submitList(
                        if (calls.isEmpty()) listOf(ParkedCallListItem.PlaceholderItem.DEFAULT)
                        else calls.map { ParkedCallListItem.ParkedOrCompletedCallDefaultItem(it) }
                    )
                }, { Timber.e(it) })
        )
        // The current call's flag from the session, and which call it is: the rows' buttons are
        // enabled from it.
        disposables.add(
            callSession.observeCallState()
                .map { (talking, _, callParams) -> Pair<Boolean, CallParams?>(talking, callParams) }
                .distinctUntilChanged()
                .observeOn(schedulerProvider.ui())
                .subscribe({ state ->
                    adapter.pendingState = state
                    adapter.notifyDataSetChanged()
                }, { Timber.e(it) })
        )
    }
}
