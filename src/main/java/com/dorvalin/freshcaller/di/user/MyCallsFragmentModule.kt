package com.dorvalin.freshcaller.di.user

import com.dorvalin.freshcaller.mycalls.MyCallsLogView
import dagger.Module
import dagger.Provides
import unnamed.CallLogAdapter
import unnamed.EventBus
import unnamed.FragmentScope
import unnamed.MyCallsFragment
import unnamed.SchedulerProvider

/**
 * The My calls list view, bound to the fragment's view, its view model's calls and its call
 * click. It is asked for once the fragment's view exists.
 */
@Module
internal class MyCallsFragmentModule {

    @Provides
    @FragmentScope
    fun myCallsLogView(
        fragment: MyCallsFragment,
        schedulerProvider: SchedulerProvider,
        callsAdapter: CallLogAdapter,
        eventBus: EventBus
    ): MyCallsLogView {
        val calls = fragment.viewModel.recentCalls
        return MyCallsLogView(
            fragment.requireView(),
            schedulerProvider,
            fragment.viewLifecycleOwner,
            calls,
            callsAdapter,
            { calls.refresh(); true },
            fragment.onCallClick,
            eventBus
        )
    }
}
