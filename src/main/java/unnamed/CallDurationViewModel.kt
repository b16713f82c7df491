package unnamed

import com.dorvalin.freshcaller.network.NetworkManager

class CallDurationViewModel(schedulerProvider: SchedulerProvider,
                                   networkManager: NetworkManager,
                                   val callManager: CallManager,
                                   val networkTime: TimestampedItem): NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {

    val durationSubject = v21<Int>()

    init {
        // Timer ticks are mapped and pushed into durationSubject on the io scheduler; a() ends the
        // subscription.
        w60.z(disposables, ce0(callManager.callTimer()
                .b0(5), DurationMappers.TICK)
                .w(schedulerProvider.io())
                .C(durationSubject::j,
                        DurationErrorHandlers.ON_ERROR,
                        qi0.c, ae0.INSTANCE))
    }
}
