/*
 * Wires the contacts screens into Dagger. Each ContributesAndroidInjector method makes a
 * subcomponent that injects its fragment. Each IntoMap method adds a class-keyed entry to the map
 * of ViewModel bindings. The two plain Binds methods choose the implementations handed out for
 * BackendApi and ResultCallback2.
 */
package com.dorvalin.freshcaller.di.user

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import unnamed.BackendApi
import unnamed.ContactRepositoryImpl
import unnamed.ContactSearchViewModel
import unnamed.CallDetailsLoader
import unnamed.CallSummaryFragment
import unnamed.ContactActionsHelper
import unnamed.ContactDetailFragment
import unnamed.ContactSearchViewModel2
import unnamed.ContactsFragment
import unnamed.CreateContactViewModel
import unnamed.SaveContactFragment
import unnamed.FragmentScope
import unnamed.ResultCallback2
import unnamed.AnalyticsTracker
import unnamed.ViewModelKey

/**
 * The contacts of the logged-in scope: the contacts tab, a contact, the add/edit-contact form,
 * the call summary, their view models and the contacts repository.
 */
@Module
internal abstract class ContactsModule {

    /**
     * FragmentScope on this subcomponent lets the FragmentScope ContactsListView from
     * ContactsFragmentModule be built at most once per injection of a fragment.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [ContactsFragmentModule::class])
    abstract fun contactsFragment(): ContactsFragment

    @Binds
    @IntoMap
    @ViewModelKey(ContactSearchViewModel::class)
    abstract fun contactSearchViewModel(viewModel: ContactSearchViewModel): ViewModel

    /**
     * With no extra modules and no scope, these fragments can use only the bindings of the
     * enclosing scope.
     */
    @ContributesAndroidInjector
    abstract fun saveContactFragment(): SaveContactFragment

    @ContributesAndroidInjector
    abstract fun contactDetailFragment(): ContactDetailFragment

    @ContributesAndroidInjector
    abstract fun callSummaryFragment(): CallSummaryFragment

    @Binds
    @IntoMap
    @ViewModelKey(CreateContactViewModel::class)
    abstract fun createContactViewModel(viewModel: CreateContactViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ContactActionsHelper::class)
    abstract fun contactActionsHelper(viewModel: ContactActionsHelper): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CallDetailsLoader::class)
    abstract fun callDetailsLoader(viewModel: CallDetailsLoader): ViewModel

    /**
     * The map key comes from ViewModelKey, so this entry is found under ContactSearchViewModel2
     * whatever the method is called.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ContactSearchViewModel2::class)
    abstract fun existingContactViewModel(viewModel: ContactSearchViewModel2): ViewModel

    /**
     * Every request for BackendApi gets ContactRepositoryImpl, including the contacts page that
     * HomeFragmentModule passes to the existing-contact sheet.
     */
    @Binds
    abstract fun contactsRepository(repository: ContactRepositoryImpl): BackendApi

    @Binds
    abstract fun analyticsPublisher(tracker: AnalyticsTracker): ResultCallback2
}
