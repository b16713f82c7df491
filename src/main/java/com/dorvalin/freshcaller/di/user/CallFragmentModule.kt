package com.dorvalin.freshcaller.di.user

import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.lifecycle.RxActivityLifecycle
import dagger.Module
import dagger.Provides

/**
 * The call screen fragment's scope: the lifecycle streams of the activity that holds it (the call
 * screen's actions last as long as the activity).
 */
@Module
class CallFragmentModule {
    @Provides
    fun rxActivityLifecycle(fragment: CallFragment) = RxActivityLifecycle(fragment.requireActivity())
}
