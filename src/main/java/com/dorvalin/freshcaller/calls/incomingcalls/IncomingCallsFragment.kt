package com.dorvalin.freshcaller.calls.incomingcalls

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.d0
import com.dorvalin.freshcaller.R
import unnamed.BannerLambdas
import unnamed.BaseFragment
import unnamed.CallEntry
import unnamed.CallEvent
import unnamed.CallListAdapter
import unnamed.CallListItem
import unnamed.CallListLambdas
import unnamed.CallParams
import unnamed.CallSessionFunction
import unnamed.CallSessionViewModel
import unnamed.CallSessionViewModel.CallAction
import unnamed.CallStreamLambdas
import unnamed.ListValueConsumer
import unnamed.LiveDataConsumer
import unnamed.MergedStateObserver
import unnamed.StatusStreamLambdas
import unnamed.TabFragmentAdapter
import unnamed.TabStateLambdas
import unnamed.TabStateObserver
import unnamed.ViewModelConsumer
import unnamed.ViewModelEventConsumer
import unnamed.ae0
import unnamed.ce0
import unnamed.dr
import unnamed.er0
import unnamed.he0
import unnamed.j81
import unnamed.o42
import unnamed.qi0
import unnamed.xc0

class IncomingCallsFragment: BaseFragment(), TabFragmentAdapter.OnVisibilityChangedListener {
    val viewModel: CallSessionViewModel by lazy { o42.b(this, viewModelFactory).a(CallSessionViewModel::class.java) }
    var onCountChanged: (Int) -> Unit = {}

    val onAcceptCall: (CallParams.Incoming) -> Unit = { call ->
        viewModel.actionSubject.e(CallAction.Accept(call))
    }

    val onDeclineCall: (CallParams.Incoming) -> Unit = { call ->
        viewModel.actionSubject.e(CallAction.Decline(call))
    }

    private val adapter by lazy {
        CallListAdapter(onAcceptCall, onDeclineCall)
    }

    /**
     * Reports the raw call count before any banner or empty row is added. With the banner on, 3
     * calls give 4 rows (banner + 3) and 0 calls give one Empty row. With it off, 3 calls give 3
     * rows and 0 calls give none.
     */
    val onIncomingCalls: (List<CallEntry>) -> Unit = { incomingCalls ->
        onCountChanged(incomingCalls.size)
        // The first row is the banner (or the empty state) only while the banner is enabled
        val items: ArrayList<CallListItem> = if (viewModel.showBanner.d()!! as Boolean) {
            arrayListOf(
                if (incomingCalls.isEmpty()) CallListItem.Empty
                else CallListItem.Banner(BannerTextProvider(this))
            )
        } else {
            ArrayList()
        }
        items.addAll(incomingCalls.map { CallListItem.IncomingCall(it) })
        adapter.differ.b(items)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_incoming_calls

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_incoming_calls, container, false)
    }

    /**
     * Only valid while the view exists: a null view makes the non-null RecyclerView cast throw.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        (view?.findViewById<View>(R.id.incomingCallsListView) as RecyclerView).apply {
            isNestedScrollingEnabled = visible
            requestLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Wires the view model's streams into its live data
        val sessionViewModel = viewModel
        // Results are computed on the background scheduler and delivered on main, because
        // incomingCalls is written from the last step.
        val callsSubscription = sessionViewModel.callRepository.observeCalls().b0(5)
            .w(sessionViewModel.schedulers.background())
            .G(CallSessionFunction(sessionViewModel, 0))
            .w(sessionViewModel.schedulers.main())
            .C(ListValueConsumer(sessionViewModel.incomingCalls, 0), qi0.e, qi0.c, ae0.INSTANCE)
        // Every subscription goes into the view model's composite, so they are all disposed
        // together.
        sessionViewModel.compositeDisposable.a(callsSubscription)
        // mergedState takes values from both primaryState and secondaryState through their own
        // observers.
        sessionViewModel.mergedState.n(sessionViewModel.primaryState, sessionViewModel.primaryStateObserver)
        sessionViewModel.mergedState.n(sessionViewModel.secondaryState, sessionViewModel.secondaryStateObserver)

        val statusStream = sessionViewModel.statusRepository.observeStatus().b0(5)
            .o(StatusStreamLambdas.STATUS_CONSUMER, qi0.d, qi0.c, qi0.c)
            .n()
            .w(sessionViewModel.schedulers.background())
        val settingsStream = sessionViewModel.settingsRepository.observeSettings().v()
            .w(CallSessionFunction(sessionViewModel, 2), false, Int.MAX_VALUE)
            .U(sessionViewModel.schedulers.background())
            .b0(5)
        val settingsState = ce0(settingsStream, CallStreamLambdas.SETTINGS_TRANSFORM)
            .o(ViewModelConsumer(sessionViewModel, 6), qi0.d, qi0.c, qi0.c)
        // This opens a second subscription to observeCalls, separate from the one feeding
        // incomingCalls.
        val callsState = j81(sessionViewModel.callRepository.observeCalls(), CallListLambdas.CALLS_TRANSFORM).b0(5)
        val statusState = ce0(statusStream, CallStreamLambdas.STATUS_TRANSFORM)
        val bannerState = ce0(settingsState, BannerLambdas.BANNER_TRANSFORM)
        // tabState is built from calls, status and banner streams together.
        val tabStateSubscription = xc0.d(qi0.b(TabStateLambdas.STATE_COMBINER), callsState, statusState, bannerState)
            .o(TabStateLambdas.STATE_CONSUMER, qi0.d, qi0.c, qi0.c)
            .C(LiveDataConsumer(sessionViewModel.tabState, 2), qi0.e, qi0.c, ae0.INSTANCE)
        sessionViewModel.compositeDisposable.a(tabStateSubscription)

        val bannerSource = sessionViewModel.settingsRepository.fetchSettings()
            .n(sessionViewModel.schedulers.background())
        val bannerObserver = dr(LiveDataConsumer(sessionViewModel.showBanner, 1), qi0.e)
        bannerSource.b(bannerObserver)
        // The observer itself is added to the composite because it is the disposable for this
        // fetch.
        sessionViewModel.compositeDisposable.a(bannerObserver)

        val callEvents = sessionViewModel.eventBus.events().x(CallEvent::class.java)
        val eventSubscription = he0(callEvents).q(CallSessionFunction(sessionViewModel, 1)).n()
            .C(ViewModelEventConsumer(sessionViewModel, 7), qi0.e, qi0.c, ae0.INSTANCE)
        sessionViewModel.compositeDisposable.a(eventSubscription)

        // incomingCalls updates go to onIncomingCalls, which rebuilds the adapter's list.
        er0.u(sessionViewModel.incomingCalls, this, onIncomingCalls)
        er0.u(sessionViewModel.tabState, this, TabStateObserver(this))
        er0.u(sessionViewModel.mergedState, this, MergedStateObserver(this))

        (this.view?.findViewById<View>(R.id.incomingCallsListView) as RecyclerView).apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The property refers to the fragment's lazy adapter rather than the RecyclerView's
            // own adapter.
            adapter = this@IncomingCallsFragment.adapter
            (itemAnimator as? d0)?.g = false
        }
    }

    companion object
}
