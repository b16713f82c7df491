/*
 * Builds a new AppServices on every get() call, taking one value from each of nine injected
 * providers and passing them in constructor order. This class keeps no instance between calls.
 * Whether dependencies are shared between AppServices objects depends only on what each provider
 * returns.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class AppServicesFactory implements Provider2 {
  public final Provider2<Context> contextProvider;
  public final Provider2<Settings2> settingsProvider;
  public final Provider2<Clock> clockProvider;
  public final Provider2<Scheduler> schedulerProvider;
  public final Provider2<Executor> executorProvider;
  public final Provider2<Resolver> authProvider;
  public final Provider2<EventBus> eventBusProvider;
  /**
   * Same element type as eventBusProvider, so the compiler cannot catch the two being swapped at
   * the call site or in get().
   */
  public final Provider2<EventBus> secondaryEventBusProvider;
  public final Provider2<Analytics> analyticsProvider;

  public AppServicesFactory(Provider2<Context> contextProvider, Provider2<Settings2> settingsProvider, Provider2<Clock> clockProvider, Provider2<Scheduler> schedulerProvider, Provider2<Executor> executorProvider, Provider2<Resolver> authProvider, Provider2<EventBus> eventBusProvider, Provider2<EventBus> secondaryEventBusProvider, Provider2<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.clockProvider = clockProvider;
    this.schedulerProvider = schedulerProvider;
    this.executorProvider = executorProvider;
    this.authProvider = authProvider;
    this.eventBusProvider = eventBusProvider;
    this.secondaryEventBusProvider = secondaryEventBusProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Object get() {
    // Argument order must follow the AppServices constructor exactly, and the two EventBus values
    // rely on position alone. Each provider's get() is called once per call here, in the listed
    // order.
    return new AppServices(
      contextProvider.get(), 
      settingsProvider.get(), 
      clockProvider.get(), 
      schedulerProvider.get(), 
      executorProvider.get(), 
      authProvider.get(), 
      eventBusProvider.get(), 
      secondaryEventBusProvider.get(), 
      analyticsProvider.get()
    );
  }
}
