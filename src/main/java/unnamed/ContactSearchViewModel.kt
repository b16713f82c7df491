package unnamed

import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.network.NetworkManager

class ContactSearchViewModel(
    val contactsRepository: ContactsRepository,
    schedulerProvider: SchedulerProvider,
    networkManager: NetworkManager,
    val eventBus: EventBus,
    val integrationsRepository: TicketRepository,
    accountRepository: AccountRepository,
    accountStore: AccountStore
) : NetworkAwareViewModel<ContactSearchViewModel.ContactSearchEvent>(schedulerProvider, networkManager) {

    sealed class ContactSearchEvent {
        data class ContactSearch(val query: String) : ContactSearchEvent()
    }

    val contactsPager: bb1<Contact> = contactsRepository.getContactsPage()
    val contactsState = v21<List<ContactSearchListItem>>()
    /**
     * blockingGet blocks the constructing thread; the feature is checked only for a Support 360
     * bundle, otherwise false.
     */
    val ucrContactFlowEnabled =
        if (integrationsRepository.isSupport360Bundle().blockingGet())
            accountRepository.hasFeature(Feature.UCR_CONTACT_FLOW).blockingGet()
        else
            false
    /**
     * The cast allows the account id to be null.
     */
    val accountId = accountStore.accountId().d() as String?

    val editContactsDisabled =
        integrationsRepository.isEditContactsDisabled().blockingGet()

    val searchSubject = v21<Boolean>()
    val retrySubject = v21<Boolean>()

    init {
        // Only ContactSearch actions pass; they move to the io scheduler, then to the main
        // scheduler before Function1Fn.
        val searches = ActionStreams.ofType(
            schedulers,
            actionSubject,
            ContactSearchEvent.ContactSearch::class.java
        )
            .w(schedulers.ioScheduler)
        val searchResults = he0(searches)
            .w(schedulers.mainScheduler)
            .G(Function1Fn(this, 4))
        val updateContacts = ContactListUpdater(contactsState)
        // Search errors go to SearchErrorConsumer instead of the qi0.e handler the other
        // subscriptions use.
        CompositeUtils.add(
            compositeDisposable,
            searchResults.C(
                br<List<ContactSearchListItem>> { updateContacts.invoke(it) },
                SearchErrorConsumer.consumer,
                qi0.c,
                ae0.INSTANCE
            )
        )

        // Bus events in these three subscriptions are handled on the computation scheduler.
        compositeDisposable.a(
            he0(eventBus.events().x(ContactUpdateEvent::class.java)
                .w(schedulers.computationScheduler))
                .C(TaskListener(this, 11), qi0.e, qi0.c, ae0.INSTANCE)
        )

        compositeDisposable.a(
            he0(eventBus.events().x(SearchQueryAction::class.java)
                .w(schedulers.computationScheduler))
                .C(
                    ListenerHandler(this, 10),
                    qi0.e,
                    qi0.c,
                    ae0.INSTANCE
                )
        )

        compositeDisposable.a(
            he0(eventBus.events().x(ContactListEvent::class.java)
                .w(schedulers.computationScheduler))
                .C(
                    CallScreenObserver(this, 8),
                    qi0.e,
                    qi0.c,
                    ae0.INSTANCE
                )
        )
    }
}
