package unnamed

import com.dorvalin.freshcaller.backend.model.CreateTicketForm
import java.util.UUID

class CallRepositoryImpl(private val eventBus: EventBus) : TicketRepository {

    override fun isEnabled(): hq1<Boolean> {
        return iq1<CloudTypeFlagMessage> { emitter ->
            val subscription = eventBus
                .on(IS_FRESHDESK)
                .subscribe {
                    emitter.onNext(IS_FRESHDESK(it.isEnabled))
                }
            // Unsubscribes from the event bus when the stream is cancelled, so no listener
            // outlives its caller.
            emitter.setCancellable(subscription::unsubscribe)
        }
            .m(Operation<CloudTypeFlagMessage>::value)
            .q(false)
            .h(logFreshdeskFlag)
    }

    override fun createTicket(callId: String, createTicketForm: CreateTicketForm): hq1<String> {
        return iq1<CreateTicket> { emitter ->
                val subscription = eventBus
                    .on(CREATE_TICKET)
                    .subscribe {
                        emitter.onNext(CREATE_TICKET(it.clientId, it.isSuccessful, it.ticketId))
                    }

                val trackingId = UUID.randomUUID().toString()

                // The request is sent only after the CREATE_TICKET subscription exists, so a reply
                // delivered right away is not missed. Each call uses a fresh trackingId.
                eventBus.send(
                    ExecutePostCallAction(
                        trackingId,
                        callId,
                        CallsEndpoint(),
                        PostCallAction(CallActionType.CREATE_TICKET, createTicketForm)
                    )
                )
                // Cancelling the stream removes the CREATE_TICKET listener.
                emitter.setCancellable(subscription::unsubscribe)
            }
            .m(CreateTicket::TicketId)
            .h(applySchedulers())
    }

    override fun getUserInfo(): hq1<AppEdition> {
        val sales360Bundle = iq1<SignUpEntity> { emitter ->
                val subscription = eventBus
                    .on(SIGN_UP)
                    .subscribe {
                        emitter.onNext(SIGN_UP(it.appType, it.cloudProduct))
                    }
                // Cancelling the stream removes the SIGN_UP listener.
                emitter.setCancellable(subscription::unsubscribe)
            }
            .o(Operation<SignUpEntity>::isSuccessful)
            .j {
                eventBus
                    .getAppDetails()
                    .m(::mapSales360Bundle)
            }
            .m(::isSales360Bundle)
        // Falls back to AppEdition.STANDALONE when no edition is produced.
        return kq1(sales360Bundle, logSales360BundleError)
            .q(AppEdition.STANDALONE)
            .h(logSales360BundleFlag)
    }

    /**
     * Each call builds a new getUserInfo chain with its own SIGN_UP subscription, and yields false
     * when no value comes.
     */
    override fun isNetworkAvailable(): hq1<Boolean> {
        return getUserInfo()
            .m { it.isCRMAppType() }
            .q(false)
            .h(logCrmAppTypeFlag)
    }

    /**
     * Like the other flags, this builds its own getUserInfo chain and defaults to false.
     */
    override fun isSyncing(): hq1<Boolean> {
        return getUserInfo()
            .m { it.isCRMEnabled() }
            .q(false)
            .h(schedulersTransformer())
    }

    /**
     * This is derived from isCRMSales on the resolved edition, with false as the fallback.
     */
    override fun isReady(): hq1<Boolean> {
        return getUserInfo()
            .m { it.isCRMSales() }
            .q(false)
            .h(logSales360Flag)
    }
}
