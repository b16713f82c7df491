package unnamed

import com.dorvalin.freshcaller.backend.model.CreateTicketForm
import io.reactivex.Single

/**
 * The account's helpdesk integration and product edition. Every member returns a Single.
 */
interface TicketRepository {
    fun isEnabled(): Single<Boolean>
    fun createTicket(feedbackMessage: String, ticketForm: CreateTicketForm): Single<String>
    fun getUserInfo(): Single<AppEdition>
    fun isNetworkAvailable(): Single<Boolean>
    fun isSyncing(): Single<Boolean>
    fun isReady(): Single<Boolean>

    /**
     * A Support 360 bundle: the account is a bundle product signed up through the helpdesk.
     */
    fun isSupport360Bundle(): Single<Boolean>

    /**
     * A Sales 360 bundle: the account is a bundle product signed up through the CRM.
     */
    fun isSales360Bundle(): Single<Boolean>

    /**
     * In a bundle the contacts belong to the bundled product, so they are not edited here.
     */
    fun isEditContactsDisabled(): Single<Boolean>

    fun getAccountType(): Single<AppEdition>
}

/**
 * True when this edition is one of editions.
 */
fun AppEdition?.containsAny(vararg editions: AppEdition): Boolean = this != null && this in editions
