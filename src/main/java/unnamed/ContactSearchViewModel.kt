package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject
import timber.log.Timber

class ContactSearchViewModel @Inject constructor(
    val contactsRepository: BackendApi,
    schedulerProvider: SchedulerProvider,
    networkManager: NetworkManager,
    val eventBus: EventBus,
    val integrationsRepository: TicketRepository,
    accountRepository: AccountRepository,
    accountStore: AccountRepository
) : NetworkAwareViewModel<ContactSearchViewModel.ContactSearchEvent>(schedulerProvider, networkManager) {

    sealed class ContactSearchEvent {
        data class ContactSearch(val query: String) : ContactSearchEvent()
    }

    val contactsPager: PagedResource<Contact> = contactsRepository.getContactsPage()
    val contactsState = MutableLiveData<List<ContactSearchListItem>>()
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
    val accountId = accountStore.loadAccount().map { it.id }.onErrorReturnItem("").blockingGet() as String?

    val editContactsDisabled =
        integrationsRepository.isEditContactsDisabled().blockingGet()

    val searchSubject = MutableLiveData<Boolean>()
    val retrySubject = MutableLiveData<Boolean>()

    /**
     * The screens opened from the contacts tab (new contact); the fragment observes it.
     */
    val mContactsObserver = MutableLiveData<Unit>()

    init {
        // Only ContactSearch actions pass; they move to the io scheduler, then to the main
        // scheduler before Function1Fn.
        val searches = filterActions(
            schedulerProvider,
            actions,
            ContactSearchEvent.ContactSearch::class.java
        )
            .observeOn(schedulerProvider.io())
        val searchResults = searches
            .observeOn(schedulerProvider.mainScheduler)
            .switchMap { search -> contactsRepository.observeContacts(search.query)
                .map { contacts -> contacts.map<Contact, ContactSearchListItem> { ContactSearchListItem.ContactResult(it) } }
                // A failed search is logged and leaves the list as it was; later searches still run.
                .doOnError { Timber.e(it, "Contact search failed") }.onErrorResumeNext(Flowable.empty()) }
        val updateContacts = { items: List<ContactSearchListItem> -> contactsState.value = items }
        compositeDisposable.add(
            searchResults.subscribe(
                { updateContacts.invoke(it) },
                { Timber.e(it, "Contact search failed") }
            )
        )

        // Bus events in these three subscriptions are handled on the computation scheduler.
        // A contact changed (the contact view posts ReloadContacts): the list loads again.
        compositeDisposable.add(
            eventBus.stream().ofType(AppEvent.ReloadContacts::class.java)
                .observeOn(schedulerProvider.computationScheduler)
                .subscribe({ contactsPager.refresh() }, Functions.ON_ERROR_MISSING)
        )

        compositeDisposable.add(
            eventBus.stream().ofType(ContactSearchEvent.ContactSearch::class.java)
                .observeOn(schedulerProvider.computationScheduler)
                .subscribe({ actionSubject.onNext(it) }, Functions.ON_ERROR_MISSING)
        )

        // A contact was saved (the save form posts SaveContactCompleteEvent): the list loads again.
        compositeDisposable.add(
            eventBus.stream().ofType(SaveContactCompleteEvent::class.java)
                .observeOn(schedulerProvider.computationScheduler)
                .subscribe({ contactsPager.refresh() }, Functions.ON_ERROR_MISSING)
        )
    }

    /**
     * The add-contact buttons: the new-contact screen opens with no number.
     */
    fun onAddContactClicked() {
        eventBus.post(AddContactEvent())
    }
}
