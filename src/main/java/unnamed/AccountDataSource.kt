/*
 * Holds an account repository and a NoteSource store on a network-aware view model, and exposes a
 * loading flag as a SingleEventLiveData.
 */
package unnamed

import com.dorvalin.freshcaller.network.NetworkManager

class AccountDataSource(
    private val accountRepository: AccountRepository,
    private val domainUrlStore: NoteSource,
    networkManager: NetworkManager,
    schedulerProvider: SchedulerProvider
) : NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {

    val loading = SingleEventLiveData<Boolean>()
}
