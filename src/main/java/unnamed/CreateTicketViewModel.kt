package unnamed

import com.dorvalin.freshcaller.backend.model.CreateTicketForm
import com.dorvalin.freshcaller.network.NetworkManager
import androidx.lifecycle.MutableLiveData
import timber.log.Timber

@Suppress("unused")
class CreateTicketViewModel(
    private val integrationsRepository: TicketRepository,
    private val eventBus: EventBus2,
    networkManager: NetworkManager,
    schedulerProvider: SchedulerProvider2
) : NetworkAwareViewModel<CreateTicketViewModel.CreateTicketAction>(schedulerProvider, networkManager) {

    sealed class CreateTicketAction {
        data class CreateTicket(val callId: String, val form: CreateTicketForm, val requestId: String) : CreateTicketAction()
    }

    val ticketResults = MutableLiveData<Resource<Pair<String, String>>>()

    init {
        // Starts as Loading so observers see a pending state before any ticket result arrives.
        ticketResults.value = Resource.Loading()

        // flatMap lets several create requests run at once, so results may be posted out of order.
        disposables += filterActions(schedulerProvider, actions, CreateTicketAction.CreateTicket::class.java)
                .flatMap { action ->
                    integrationsRepository.createTicket(action.callId, action.form, action.requestId)
                }
                .doOnNext {
                    // Runs once per emitted result, before that result is posted to ticketResults.
                    eventBus.send(IntegrationEvent.TicketCreated)
                }
                .subscribe(ticketResults::postValue, { error -> Timber.e(error) })
    }
}
