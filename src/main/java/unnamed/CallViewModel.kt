/*
 * Holds the dialler's country-code state. countryCodeData carries the chosen country with a flag
 * for whether it was detected from typed text, and countryCode caches its "+code-" prefix. The
 * country is seeded from the last outgoing call's number. It is then replaced by detections from
 * the typed number or by picker changes arriving as actions. Dial-pad country clicks re-emit the
 * current country through countryChanges. All subscriptions go into compositeDisposable.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.dorvalin.freshcaller.dialpad.DialPadFragment
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.session.CallSession
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import timber.log.Timber

class CallViewModel @Inject constructor(
    private val callRepository: CallsApi,
    schedulerProvider: SchedulerProvider,
    private val eventBus: EventBus2,
    freshsalesIntegration: IntegrationParamsBuilder,
    private val integrationsRepository: TicketRepository,
    private val callSession: CallSession,
    private val callManager: CallManager,
    val homeDataHolder: CallSessionLiveData,
    networkManager: NetworkManager
) : NetworkAwareViewModel<CallViewModel.CountryCodeEvent>(schedulerProvider, networkManager) {

    val countryCodeData = MutableLiveData<Pair<CountryCode, Boolean>>()
    val countryChanges = SingleEventLiveData<CountryCode>()
    val callStatus = MutableLiveData<Boolean>()
    var countryCode: String? = null
    var isBusy: Boolean = false

    sealed class CountryCodeEvent {
        data class CountryCodeChange(val country: CountryCode) : CountryCodeEvent()
    }

    /**
     * Both values are computed at construction, and the lookup blocks until the repository
     * answers. Integration details are built only for the bundle, from the domain URI and a map
     * made from an empty Bundle with an initiator_app entry added.
     */
    private val isSales360Bundle : Boolean = integrationsRepository.isSales360Bundle().blockingGet()
    private val initialIntegrationInfo = if (isSales360Bundle) {
        CallParams.IntegrationDetails.FreshSalesIntegrationDetails(
            freshsalesIntegration.getDomainUri(),
            bundleToMap(Bundle()).toMutableMap().apply { put("initiator_app", "freshcaller") }
        )
    } else {
        CallParams.IntegrationDetails.NoIntegrationDetails
    }


    init {
        // BUFFER keeps every click queued when downstream lags; a click made before any country is
        // set emits nothing.
        val callCountryCode = eventBus.viewEvents()
            .ofType(DialPadFragment.CountryCodeClick::class.java)

        // Country code clicks from the dial pad are consumed on the io scheduler: the picker opens
        // on the current country.
        compositeDisposable += callCountryCode.toFlowable(BackpressureStrategy.BUFFER)
            .subscribeOn(schedulerProvider.io())
            .subscribe(
                { countryCodeData.value?.first?.let { countryChanges.postValue(it) } },
                Functions.ON_ERROR_MISSING
            )

        // Country code changes picked in the UI are pushed into countryCodeData
        compositeDisposable += filterActions(schedulerProvider, actions, CountryCodeEvent.CountryCodeChange::class.java)
            .subscribeOn(schedulerProvider.io())
            .map { it.country to false }
            .subscribe({ countryCodeData.postValue(it) }, { Timber.e(it) })

    }

    /**
     * For example, a country with phoneCode 44 gives "+44-"; before any country is set, the result
     * is empty.
     */
    fun formatCountryCode(): String {
        val country = countryCodeData.value?.first
        country?.let {
            return "+${it.phoneCode}-"
        }
        return ""

    }

    /** The country whose calling code starts the typed number ("+44-20..." gives GB); none matches, none is emitted. */
    fun detectCountry(text: String): Observable<CountryCode> =
        CountryUtils.countryOf(text.replace("-", ""))?.let { Observable.just(it) } ?: Observable.empty()

    /** A country detected from the typed digits; true marks it as coming from the text. */
    fun onCountryDetected(country: CountryCode) {
        // Uses setValue, so callers must be on the main thread, unlike the postValue calls
        // elsewhere.
        countryCodeData.value = country to true
    }

    fun fetchLastOutgoingCountry() {
        // subscribeBy takes the error handler first. A caller number with no recognised country
        // throws inside map, so it lands there too and falls back to the United States, caching
        // "+1-".
        val disposable = callRepository.getLastOutgoingCall()
            .subscribeOn(schedulerProvider.io())
            .map { call -> (CountryUtils.countryOf(call.caller_number.orEmpty()) ?: throw IllegalArgumentException("No country for ${call.caller_number}")) to false }
            .subscribeBy(
                {
                    Timber.d("getLastOutgoingCall Error : $it")
                    val country = CountryCode("us", "1", "United States")
                    countryCodeData.postValue(country to false)
                    countryCode = "+${country.phoneCode}-"
                },
                { result ->
                    countryCodeData.postValue(result)
                    // countryCode is written directly on the callback thread, while
                    // countryCodeData is posted to the main thread.
                    countryCode = "+${result.first.phoneCode}-"
                    Timber.i("setting country code from API $countryCode ")
                }
            )
        compositeDisposable.add(disposable)

    }

}
