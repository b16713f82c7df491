/*
 * Provider that builds a new WebservicePrefetcher on each get, pulling every dependency from its
 * own InstanceProvider at that moment rather than at construction. The eight providers cover the
 * calls API, schedulers, network manager, call-session live data, event bus, call session, call
 * manager and ticket repository.
 */
package unnamed;

import com.dorvalin.freshcaller.network.NetworkManager;
import com.dorvalin.phoneprovider.calls.session.CallSession;

public final class ServiceFactory implements Provider {
   public final InstanceProvider<RxEventBus> eventBusProvider;
   public final InstanceProvider<CallSessionLiveData> liveDataProvider;
   public final InstanceProvider<TicketRepository> ticketRepositoryProvider;
   public final InstanceProvider<CallsApi> callsApiProvider;
   public final InstanceProvider<CallManager> callManagerProvider;
   public final InstanceProvider<SchedulerProvider> schedulerProvider;
   public final InstanceProvider<CallSession> callSessionProvider;
   public final InstanceProvider<NetworkManager> networkManagerProvider;

   /**
    * Parameter order differs from field declaration order; get passes the values in this parameter
    * order, which must match WebservicePrefetcher's constructor.
    */
   public ServiceFactory(InstanceProvider<CallsApi> callsApiProvider, InstanceProvider<SchedulerProvider> schedulerProvider, InstanceProvider<NetworkManager> networkManagerProvider, InstanceProvider<CallSessionLiveData> liveDataProvider, InstanceProvider<RxEventBus> eventBusProvider, InstanceProvider<CallSession> callSessionProvider, InstanceProvider<CallManager> callManagerProvider, InstanceProvider<TicketRepository> ticketRepositoryProvider) {
      this.callsApiProvider = callsApiProvider;
      this.schedulerProvider = schedulerProvider;
      this.networkManagerProvider = networkManagerProvider;
      this.liveDataProvider = liveDataProvider;
      this.eventBusProvider = eventBusProvider;
      this.callSessionProvider = callSessionProvider;
      this.callManagerProvider = callManagerProvider;
      this.ticketRepositoryProvider = ticketRepositoryProvider;
   }

   @Override
   public Object get() {
      // Each call yields a separate instance, so nothing is shared between callers unless the
      // underlying providers return shared objects.
      return new WebservicePrefetcher(this.callsApiProvider.get(), this.schedulerProvider.get(), this.networkManagerProvider.get(), this.liveDataProvider.get(), this.eventBusProvider.get(), this.callSessionProvider.get(), this.callManagerProvider.get(), this.ticketRepositoryProvider.get());
   }
}
