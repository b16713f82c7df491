package unnamed

import androidx.lifecycle.ViewModel
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject

open class NetworkAwareViewModel<Action>(
        val schedulerProvider: SchedulerProvider,
        val networkManager: NetworkManager) : ViewModel() {

    val networkStatus: BooleanState = BooleanState()
    val disposables: CompositeDisposable = CompositeDisposable()

    val actionSubject = PublishSubject.create<Action>()

    /** The actions sent to actionSubject, as a stream; subclasses read it under both names. */
    val actions: Flowable<Action> = actionSubject.toFlowable(BackpressureStrategy.BUFFER)
    val viewEvents: Flowable<Action> get() = actions

    val compositeDisposable: CompositeDisposable get() = disposables
    val isNetworkConnected: BooleanState get() = networkStatus

    init {
        // networkStatus follows connectivity updates until onCleared disposes the subscription.
        disposables.add(
                networkManager.observeConnectivity()
                        .subscribe(StateConsumer(networkStatus, 2), Functions.ON_ERROR_MISSING,
                                Functions.EMPTY_ACTION, Functions.emptyConsumer()))

    }

    /** The actions of one type, taken on the computation scheduler. */
    fun <T> filterActions(schedulers: SchedulerProvider, actions: Flowable<Action>, type: Class<T>): Flowable<T> =
            actions.observeOn(schedulers.computation()).ofType(type)

    /**
     * Disposes every subscription held by this view model.
     */
    public override fun onCleared() {
        disposables.dispose()
    }
}
