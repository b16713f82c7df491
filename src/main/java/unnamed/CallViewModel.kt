package unnamed

import android.os.Bundle
import com.dorvalin.freshcaller.dialpad.DialPadFragment
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.phoneprovider.calls.session.CallSession
import timber.log.Timber

class CallViewModel(
    private val callRepository: CallsApi,
    schedulerProvider: SchedulerProvider2,
    private val eventBus: EventBus2,
    freshsalesIntegration: IntegrationParamsBuilder,
    private val integrationsRepository: TicketRepository,
    private val callSession: CallSession,
    private val callManager: CallManager,
    private val homeDataHolder: CallSessionLiveData,
    networkManager: NetworkManager
) : NetworkAwareViewModel<CallViewModel.CountryCodeEvent>(schedulerProvider, networkManager) {

    val countryCodeData = LiveValue<Pair<CountryCode, Boolean>>()
    val countryChanges = SingleEventLiveData<CountryCode>()
    val callStatus = LiveValue<Boolean>()
    var countryCode: String? = null
    var isBusy: Boolean = false

    sealed class CountryCodeEvent {
        data class CountryCodeChange(val country: CountryCode) : CountryCodeEvent()
    }

    /**
     * blockingGet() holds the constructing thread until the Single emits.
     */
    private val isSales360Bundle : Boolean = integrationsRepository.isSales360Bundle().blockingGet()
    /**
     * Sales360 bundles send purchase details with an extras map holding initiator_app. Other
     * accounts send no integration details.
     */
    private val initialIntegrationInfo = if (isSales360Bundle) {
        CallParams.IntegrationDetails.FreshSalesIntegrationDetails(
            freshsalesIntegration.purchaseUri(),
            bundleToMap(Bundle()).toMutableMap().apply { put("initiator_app", "freshcaller") }
        )
    } else {
        CallParams.IntegrationDetails.NoIntegrationDetails
    }


    init {
        val callCountryCode = eventBus.viewEvents()
            .ofType(DialPadFragment.CountryCodeClick::class.java)

        // Country code clicks from the dial pad are consumed on the io scheduler.
        compositeDisposable += FlowableWrapper(callCountryCode)
            .subscribeOn(schedulerProvider.io())
            .subscribe(
                SharedConsumer(this, 10),
                RxFunctions.ON_ERROR_MISSING,
                RxFunctions.EMPTY_ACTION,
                RequestAll.INSTANCE
            )

        // Country refreshes are handled on the UI scheduler.
        compositeDisposable.add(
            eventBus.appEvents().ofType(CountryRefreshEvent::class.java)
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    CallViewModelConsumer(this, 1),
                    RxFunctions.ON_ERROR_MISSING,
                    RxFunctions.EMPTY_ACTION,
                    RequestAll.INSTANCE
                )
        )

        // Country code changes picked in the UI are pushed into countryCodeData
        val countryCodeChanges = MappedFlowable(
            MappedFlowable(
                FlowableWrapper(
                    CommonUtils.eventsOfType(schedulerProvider, events, CountryCodeEvent.CountryCodeChange::class.java)
                        .subscribeOn(schedulerProvider.io())
                ),
                Mappers.CHANGE_TO_COUNTRY
            ),
            CountryMappers.TO_SELECTION
        )
        val onCountryCode: (Pair<CountryCode, Boolean>) -> Unit = LiveValueSetter(countryCodeData)
        compositeDisposable += countryCodeChanges.subscribe(
            onCountryCode::invoke,
            ErrorHandlers.LOG,
            RxFunctions.EMPTY_ACTION,
            RequestAll.INSTANCE
        )

        // With no observeOn, busy status is handled on whatever thread the bus emits on.
        compositeDisposable.add(
            eventBus.appEvents().ofType(BusyStatusEvent::class.java)
                .subscribe(
                    CallViewModelConsumer(this, 0),
                    RxFunctions.ON_ERROR_MISSING,
                    RxFunctions.EMPTY_ACTION,
                    RequestAll.INSTANCE
                )
        )

    }

    /**
     * For example, phoneCode "1" yields "+1-". With no country selected, the result is an empty
     * string.
     */
    fun formatCountryCode(): String {
        val country = countryCodeData.current()?.first
        country?.let {
            return "+${it.phoneCode}-"
        }
        return ""

    }

    fun fetchLastOutgoingCountry() {
        // With no observeOn, both callbacks run on the io scheduler, hence post rather than a
        // direct set.
        val disposable = callRepository.getLastOutgoingCall()
            .subscribeOn(schedulerProvider.io())
            .map(Mappers.LAST_CALL_COUNTRY)
            .subscribeBy(
                {
                    // On failure, falls back to United States ("+1-"), posted with false as the
                    // second value.
                    Timber.d("getLastOutgoingCall Error : $it")
                    val country = CountryCode("us", "1", "United States")
                    countryCodeData.post(country to false)
                    countryCode = "+${country.phoneCode}-"
                },
                { result ->
                    countryCodeData.post(result)
                    // Same "+code-" format as formatCountryCode.
                    countryCode = "+${result.first.phoneCode}-"
                    Timber.i("setting country code from API $countryCode ")
                }
            )
        // Added to compositeDisposable so the request is disposed along with the view model.
        compositeDisposable.add(disposable)

    }

}
