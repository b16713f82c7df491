/*
 * Builds a fresh provider instance on every get() from six injected providers, passed in
 * constructor order. Each field's type argument, not its name, says what it supplies. For example,
 * configProvider yields a SchedulerProvider and networkProvider a CallsApi.
 */
package unnamed;

public final class OrchestratorFactory implements Provider {
  public final Provider2<SchedulerProvider> configProvider;
  public final Provider2<CallManager> trackerProvider;
  public final Provider2<CallParams> storeProvider;
  public final Provider2<AgentRepository> cacheProvider;
  public final Provider2<TagMatcher> sessionProvider;
  public final Provider2<CallsApi> networkProvider;

  public OrchestratorFactory(Provider2<SchedulerProvider> configProvider, Provider2<CallManager> trackerProvider, Provider2<CallParams> storeProvider, Provider2<AgentRepository> cacheProvider, Provider2<TagMatcher> sessionProvider, Provider2<CallsApi> networkProvider) {
    this.configProvider = configProvider;
    this.trackerProvider = trackerProvider;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.sessionProvider = sessionProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public Object get() {
    // Every provider is queried once per call, and argument order must match the constructor of
    // the class created here.
    return new StateMachineTwilioProvider(
      configProvider.get(), 
      trackerProvider.get(), 
      storeProvider.get(), 
      cacheProvider.get(), 
      sessionProvider.get(), 
      networkProvider.get()
    );
  }
}
