package com.dorvalin.freshcaller.di.user

import dagger.Binds
import dagger.BindsInstance
import dagger.Module
import dagger.Subcomponent
import unnamed.CallParams
import unnamed.CallProvider
import unnamed.CallSessionFactory
import unnamed.TwilioCallingProvider

/**
 * The scope of one call: the call registry builds one per call with the call's parameters, and
 * takes the provider that runs the call from it.
 */
@Subcomponent(modules = [CallComponent.CallModule::class])
interface CallComponent : CallSessionFactory {

    override fun callProvider(): CallProvider

    @Subcomponent.Builder
    interface Builder : CallSessionFactory.Builder {
        @BindsInstance
        override fun withSession(session: CallParams): Builder
        override fun build(): CallComponent
    }

    @Module
    abstract class CallModule {
        @Binds
        abstract fun callProvider(provider: TwilioCallingProvider): CallProvider
    }
}
