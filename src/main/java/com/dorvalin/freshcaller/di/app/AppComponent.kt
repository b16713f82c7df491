package com.dorvalin.freshcaller.di.app

import android.app.Application
import com.dorvalin.freshcaller.Freshcaller
import dagger.BindsInstance
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import unnamed.AnimatedDrawableController
import unnamed.AppInjector
import unnamed.BaseApp

/**
 * The application scope: what lives as long as the process, and the screens that work without a
 * signed-in user (splash, login). The logged-in scope is its subcomponent, UserComponent.
 */
@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class, AppActivityModule::class])
interface AppComponent : AppInjector {

    fun inject(application: Freshcaller)

    override fun inject(application: BaseApp) = inject(application as Freshcaller)

    /** The one loading animation the recording play buttons share. */
    fun playbackLoadingDrawable(): AnimatedDrawableController

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder
        fun build(): AppComponent
    }
}
