package unnamed

import com.dorvalin.freshcaller.backend.model.CreateTicketForm
import com.dorvalin.freshcaller.network.NetworkManager
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import timber.log.Timber

@Suppress("unused")
class CreateTicketViewModel @Inject constructor(
    val integrationsRepository: TicketRepository,
    private val eventBus: EventBus2,
    private val ticketStore: TicketStore,
    networkManager: NetworkManager,
    schedulerProvider: SchedulerProvider
) : NetworkAwareViewModel<CreateTicketViewModel.CreateTicketAction>(schedulerProvider, networkManager) {

    sealed class CreateTicketAction {
        data class CreateTicket(val callId: String, val form: CreateTicketForm, val requestId: String) : CreateTicketAction()
    }

    val ticketResults = MutableLiveData<Resource<Pair<String, String>>>()

    /**
     * Sends a ticket for the call: requester, subject and description go in the form, with the
     * helpdesk product (support360 for a Support 360 bundle). The form has no fields for the phone
     * number, email or private note.
     */
    fun createTicket(
        contactId: String,
        phoneNumber: String,
        email: String,
        subject: String,
        description: String,
        privateNote: String,
        callUuid: String,
        requestId: String = ""
    ) {
        val productName = if (integrationsRepository.isSupport360Bundle().blockingGet()) "support360" else "freshdesk"
        val form = CreateTicketForm.Builder()
            .requester_id(contactId)
            .subject(subject)
            .description(description)
            .product_name(productName)
            .build()
        actionSubject.onNext(CreateTicketAction.CreateTicket(callUuid, form, requestId))
    }

    init {
        // Starts as Loading so observers see a pending state before any ticket result arrives.
        ticketResults.value = Resource.Loading()

        // flatMap lets several create requests run at once, so results may be posted out of order.
        disposables += filterActions(schedulerProvider, actions, CreateTicketAction.CreateTicket::class.java)
                .flatMap { action ->
                    integrationsRepository.createTicket(action.callId, action.form)
                        .map { ticketUrl -> Pair(ticketUrl, action.requestId) }
                        .toFlowable()
                        .compose(ResultTransformer(null, 0))
                }
                .doOnNext {
                    // Runs once per emitted result, before that result is posted to ticketResults.
                    // The ticket's link is kept under the request id (the call's unique id), so
                    // the post-call sheet opens it, and home shows it on its ticket card.
                    if (it is Resource.Success) {
                        val (ticketUrl, requestId) = it.data
                        ticketStore.saveTicket(requestId, ticketUrl).blockingAwait()
                        eventBus.send(IntegrationEvent.TicketCreated)
                        eventBus.post(BannerShowEvent(ticketUrl))
                    }
                }
                .subscribe(ticketResults::postValue, { error -> Timber.e(error) })
    }
}
