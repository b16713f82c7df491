package com.dorvalin.freshcaller.di.app

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.multibindings.Multibinds

/** The view models of the application scope, by class. */
@Module
abstract class ViewModelModule {
    @Multibinds
    abstract fun viewModels(): Map<Class<out ViewModel>, ViewModel>
}
