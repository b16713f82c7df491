/*
 * Declares the application scope's view-model map and puts LoginViewModel into it by hand, so
 * ViewModelFactory can create it by class.
 */
package com.dorvalin.freshcaller.di.app

import android.app.Application
import androidx.lifecycle.ViewModel
import com.dorvalin.freshcaller.network.NetworkManager
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.multibindings.Multibinds
import unnamed.AccountRepository
import unnamed.AgentStore
import unnamed.LoginViewModel
import unnamed.MiscellaneousStore
import unnamed.SchedulerProvider
import unnamed.SessionController
import unnamed.ViewModelKey

/** The view models of the application scope, by class. */
@Module
abstract class ViewModelModule {
    @Multibinds
    abstract fun viewModels(): Map<Class<out ViewModel>, ViewModel>

    companion object {
        // Built with a plain constructor call, so every dependency has to be listed here.
        @Provides
        @IntoMap
        @ViewModelKey(LoginViewModel::class)
        fun loginViewModel(
            sessionController: SessionController,
            accountRepository: AccountRepository,
            application: Application,
            agentStore: AgentStore,
            networkManager: NetworkManager,
            schedulerProvider: SchedulerProvider,
            miscellaneousStore: MiscellaneousStore
        ): ViewModel = LoginViewModel(
            sessionController, accountRepository, application, agentStore, networkManager, schedulerProvider,
            miscellaneousStore
        )
    }
}
