package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvalin.phoneprovider.calls.session.CallSession
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import melbevia.Melbevia
import timber.log.Timber

/**
 * The home activity's state: whether the device failed the integrity check at login, the counts
 * that decide the calls sheets (ringing, (parked, completed), call parking on), and the activity's
 * lifecycle handed to the call session.
 */
class HomeViewModel @Inject constructor(
    private val callSession: CallSession,
    private val miscellaneousStore: MiscellaneousStore,
    private val eventBus: EventBus
) : ViewModel() {

    val securityCompromisedLiveData = SingleEventLiveData<Boolean>()
    val incomingCallCountLiveData = MutableLiveData<kotlin.Triple<Int, Pair<Int, Int>, Boolean>>()
    val lifecycleStatesSubject: PublishSubject<Observable<Lifecycle.State>> = PublishSubject.create()

    private val disposables = CompositeDisposable()

    init {
        if (miscellaneousStore.deviceIntegrity() == DeviceIntegrityStatus.COMPROMISED) {
            securityCompromisedLiveData.postValue(true)
        }
        disposables.add(lifecycleStatesSubject.subscribe { states -> callSession.observeLifecycleState(states) })
        // Parking is asked for once; without an answer it counts as off.
        val parkingEnabled = melbeviaCommand(eventBus) { ok, error -> Melbevia.isCallParkingAvailable(ok, error) }
            .toSingleDefault(true)
            .onErrorReturnItem(false)
            .toObservable()
        disposables.add(
            Observable.combineLatest(callSession.calls, parkingEnabled) { calls, parking ->
                val ringing = calls.count { it.ringing }
                val parked = calls.count { !it.ringing && it.activeCallActions.parked }
                val completed = calls.count { it.postCallActions.visibility == CallSession.Visibility.VISIBILE }
                kotlin.Triple(ringing, Pair(parked, completed), parking)
            }.subscribe(incomingCallCountLiveData::postValue) { Timber.e(it) }
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
