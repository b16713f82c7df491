package unnamed

import com.dorvalin.freshcaller.network.NetworkManager

open class NetworkAwareViewModel<Action>(
        val schedulerProvider: SchedulerProvider,
        val networkManager: NetworkManager) : m42() {

    val networkStatus: BooleanState = BooleanState()
    val disposables: rp = rp()

    val actionSubject = xe1<Action>()

    init {
        // networkStatus follows connectivity updates until a() disposes the subscription.
        disposables.a(
                networkManager.observeConnectivity()
                        .S(StateConsumer(networkStatus, 2), qi0.e,
                                qi0.c, qi0.d))

    }


    /**
     * Disposes every subscription held by this view model.
     */
    public override fun a() {
        disposables.d()
    }
}
