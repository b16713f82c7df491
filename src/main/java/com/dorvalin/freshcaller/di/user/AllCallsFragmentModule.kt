package com.dorvalin.freshcaller.di.user

import com.dorvalin.freshcaller.allcalls.AllCallsLogView
import dagger.Module
import dagger.Provides
import unnamed.AllCallsFragment
import unnamed.CallLogAdapter
import unnamed.EventBus
import unnamed.FragmentScope
import unnamed.SchedulerProvider

/**
 * The All calls list view, bound to the fragment's view and to whatever calls its view model
 * shows now (all, filtered or searched). It is asked for once the fragment's view exists.
 */
@Module
class AllCallsFragmentModule {

    @Provides
    @FragmentScope
    fun allCallsLogView(
        fragment: AllCallsFragment,
        schedulerProvider: SchedulerProvider,
        callsAdapter: CallLogAdapter,
        eventBus: EventBus
    ): AllCallsLogView = AllCallsLogView(
        fragment.requireView(),
        schedulerProvider,
        fragment.viewLifecycleOwner,
        { fragment.viewModel.callLogs() },
        callsAdapter,
        { fragment.viewModel.callLogs().refresh(); true },
        fragment.onCallClick,
        eventBus,
        { fragment.viewModel.isFilterEmpty() },
        { fragment.viewModel.isInSearchMode() }
    )
}
