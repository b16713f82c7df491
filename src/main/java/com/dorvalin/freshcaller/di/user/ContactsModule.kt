package com.dorvalin.freshcaller.di.user

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import unnamed.BackendApi
import unnamed.ContactRepositoryImpl
import unnamed.ContactSearchViewModel
import unnamed.ContactsFragment
import unnamed.FragmentScope
import unnamed.ResultCallback2
import unnamed.AnalyticsTracker
import unnamed.ViewModelKey

/**
 * The contacts of the logged-in scope: the contacts tab, its view model and the contacts
 * repository.
 */
@Module
abstract class ContactsModule {

    @FragmentScope
    @ContributesAndroidInjector(modules = [ContactsFragmentModule::class])
    abstract fun contactsFragment(): ContactsFragment

    @Binds
    @IntoMap
    @ViewModelKey(ContactSearchViewModel::class)
    abstract fun contactSearchViewModel(viewModel: ContactSearchViewModel): ViewModel

    @Binds
    abstract fun contactsRepository(repository: ContactRepositoryImpl): BackendApi

    @Binds
    abstract fun analyticsPublisher(tracker: AnalyticsTracker): ResultCallback2
}
