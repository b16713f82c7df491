/*
 * Shows ringing incoming calls in a list with accept and decline actions, topped by a banner row
 * when call parking is available. In onViewCreated, Rx streams fill the view model's incomingCalls
 * and showBanner live data. A combined stream of session calls and the account's parked-call limit
 * produces the banner text and whether answering is disabled. Both live data feed onIncomingCalls,
 * which rebuilds the rows and submits them to the adapter's differ, while accept and decline taps
 * are pushed to the view model's actionSubject.
 */
package com.dorvalin.freshcaller.calls.incomingcalls

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dorvalin.freshcaller.R
import com.dorvalin.phoneprovider.calls.data.CallState
import melbevia.Melbevia
import timber.log.Timber
import io.reactivex.Observable
import javax.inject.Inject
import com.dorvalin.phoneprovider.calls.session.CallSession
import unnamed.AcceptRejectAdapter
import unnamed.AccountRepository
import unnamed.BannerDataObserver2
import unnamed.IncomingCallsDisableHandler
import unnamed.BaseFragment
import unnamed.CallListItem
import unnamed.CallParams
import unnamed.CallRecord
import unnamed.CallSessionViewModel
import unnamed.CallSessionViewModel.CallAction
import unnamed.TabFragmentAdapter
import unnamed.melbeviaCommand

class IncomingCallsFragment: BaseFragment(), TabFragmentAdapter.OnVisibilityChangedListener {
    val viewModel: CallSessionViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(CallSessionViewModel::class.java) }
    /**
     * Receives the number of ringing incoming calls on every list rebuild, and does nothing until
     * another handler is assigned.
     */
    var onCountChanged: (Int) -> Unit = {}

    @Inject
    lateinit var accountRepository: AccountRepository

    /**
     * Both callbacks only post an action onto the view model's actionSubject, and they reach the
     * adapter when it is built.
     */
    val onAcceptCall: (CallParams.IncomingCallParams) -> Unit = { call ->
        viewModel.actionSubject.onNext(CallAction.Accept(call))
    }

    val onDeclineCall: (CallParams.IncomingCallParams) -> Unit = { call ->
        viewModel.actionSubject.onNext(CallAction.Decline(call))
    }

    internal val adapter by lazy {
        AcceptRejectAdapter(onAcceptCall, onDeclineCall)
    }

    /**
     * Example: with the banner on, two ringing calls give banner, call, call, and no calls give a
     * single EmptyItem. With the banner off, only call rows are built, so an empty call list
     * leaves the list empty.
     */
    val onIncomingCalls: (List<CallRecord>) -> Unit = { incomingCalls ->
        onCountChanged(incomingCalls.size)
        // The first row is the banner (or the empty state) only while the banner is enabled
        val items: ArrayList<CallListItem> = if (viewModel.showBanner.value!!) {
            arrayListOf(
                if (incomingCalls.isEmpty()) CallListItem.EmptyItem
                else CallListItem.IncomingCallsBannerItem(BannerTextProvider(this))
            )
        } else {
            ArrayList()
        }
        items.addAll(incomingCalls.map { CallListItem.IncomingCallDefaultItem(it) })
        adapter.differ.submitList(items)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_incoming_calls

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_incoming_calls, container, false)
    }

    /**
     * Nested scrolling is enabled only while the tab is visible, and the layout request makes the
     * change take effect.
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
        // Keeps only incoming calls in the Ringing queued state, filtering on the background
        // scheduler and setting incomingCalls on the main thread, as LiveData's setValue requires.
        val callsSubscription = sessionViewModel.callManager.activeCalls()
            .observeOn(sessionViewModel.schedulers.background())
            .map { calls -> calls.filter { it.callParams is CallParams.IncomingCallParams && it.callState is CallState.Queued.Ringing } }
            .observeOn(sessionViewModel.schedulers.mainScheduler())
            .subscribe(sessionViewModel.incomingCalls::setValue, Timber::e)
        // Every subscription goes into the fragment's composite, so they are all disposed
        // together with its view.
        compositeDisposable.add(callsSubscription)

        // The banner shows where the account parks the current call to answer another.
        val bannerSubscription = melbeviaCommand(sessionViewModel.eventBus) { ok, error -> Melbevia.isCallParkingAvailable(ok, error) }
            .toSingleDefault(true)
            .onErrorReturnItem(false)
            .observeOn(sessionViewModel.schedulers.mainScheduler())
            .subscribe(sessionViewModel.showBanner::update, Timber::e)
        // A completed parking check gives true and any error gives false, so showBanner receives a
        // single value from this check.
        compositeDisposable.add(bannerSubscription)

        // Answering parks the current call: it is refused while a call is in its post-call part, or
        // with the parked calls at the account's maximum; the banner says which.
        val answerSubscription = Observable.combineLatest(
            sessionViewModel.callSession.calls,
            accountRepository.getMaxParkedCalls().onErrorReturnItem(0).toObservable()
        ) { calls, maxParked ->
            val onPostCall = calls.any { it.postCallActions.visibility == CallSession.Visibility.VISIBILE }
            // Counts parked calls that are not ringing. A maximum of 0, which is also the fallback
            // when the limit fails to load, is never reached. Example: with maxParked 2 and two
            // parked calls, 2 in 1..2 is true; with one parked call, 2 in 1..1 is false.
            val limitReached = maxParked in 1..calls.count { !it.ringing && it.activeCallActions.parked }
            // The post-call text takes precedence when both conditions hold, and answering is
            // disabled in either case.
            Pair(
                when {
                    onPostCall -> getString(R.string.cannot_answer_when_on_post_call)
                    limitReached -> getString(R.string.incoming_calls_tab_park_limit_reached, maxParked.toString())
                    else -> getString(R.string.incoming_calls_tab_banner_default)
                },
                onPostCall || limitReached
            )
        }.observeOn(sessionViewModel.schedulers.mainScheduler())
            .subscribe({ (bannerText, disableAnswering) ->
                BannerDataObserver2(this)(bannerText)
                // Nothing arrives here until both the session calls and the parked-call limit have
                // emitted at least once, because combineLatest waits for every source.
                IncomingCallsDisableHandler(this)(disableAnswering)
            }, Timber::e)
        compositeDisposable.add(answerSubscription)

        sessionViewModel.incomingCalls.observe(viewLifecycleOwner, onIncomingCalls)
        // Toggling the banner rebuilds the rows from the last known calls, so the first row
        // changes without waiting for a new call list; before any calls arrive it does nothing.
        sessionViewModel.showBanner.observe(viewLifecycleOwner) { sessionViewModel.incomingCalls.value?.let(onIncomingCalls) }

        (this.view?.findViewById<View>(R.id.incomingCallsListView) as RecyclerView).apply {
            // Without an item animator, rows swapped by the differ are not animated.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = this@IncomingCallsFragment.adapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    companion object
}
