package com.dorvalin.freshcaller.di.user

import com.dorvalin.freshcaller.contacts.home.ContactsListView
import dagger.Module
import dagger.Provides
import unnamed.AccountRepository
import unnamed.CallSessionLiveData
import unnamed.ContactsFragment
import unnamed.EventBus
import unnamed.FragmentScope
import unnamed.SchedulerProvider
import unnamed.TicketRepository

/**
 * The contacts list view, bound to the fragment's view, its view model's contacts and its contact
 * clicks. It is asked for once the fragment's view exists.
 */
@Module
class ContactsFragmentModule {

    @Provides
    @FragmentScope
    fun contactsListView(
        fragment: ContactsFragment,
        schedulerProvider: SchedulerProvider,
        eventBus: EventBus,
        homeDataHolder: CallSessionLiveData,
        integrationsRepository: TicketRepository,
        accountRepository: AccountRepository
    ): ContactsListView {
        val contacts = fragment.viewModel.contactsPager
        return ContactsListView(
            fragment.requireView(),
            schedulerProvider,
            fragment.viewLifecycleOwner,
            contacts,
            { contacts.refresh(); true },
            fragment.onContactClick,
            fragment.onContactSearchClick,
            fragment.viewModel.editContactsDisabled,
            eventBus,
            homeDataHolder,
            integrationsRepository,
            accountRepository
        )
    }
}
