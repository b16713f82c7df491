/*
 * Serves four bindings from one class by index. Index 0 builds a LogsRepository from a database
 * and an event bus. Index 1 builds a PushNotificationHelper, and index 2 a Navigator. Any other
 * index builds a CallNotificationFactory. Each get() creates a new object.
 */
package unnamed;

import android.app.Application;

import com.dorvalin.freshcaller.db.FreshcallerDb;

public final class IndexedFactory implements Provider {
  public final int index;
  public final Provider2 first;
  public final Provider2 second;

  public IndexedFactory(Provider2 first, Provider2 second, int index) {
    this.index = index;
    this.first=first;
    this.second = second;
  }

  @Override
  public Object get() {
    // first and second are cast per case, so the providers given at construction must match the
    // index. Otherwise get() throws ClassCastException.
    switch (index) {
      case 0: {
        FreshcallerDb db = (FreshcallerDb)first.get();
        LogsEventBus eventBus = (LogsEventBus)second.get();
        return new LogsRepository(db, eventBus);
      }
      case 1: {
        AgentFlowSource source = (AgentFlowSource)first.get();
        SchedulerProvider schedulers = (SchedulerProvider)second.get();
        return new PushNotificationHelper(source, schedulers);
      }
      case 2: {
        LogsDataSource db = (LogsDataSource)first.get();
        SchedulerProvider schedulers = (SchedulerProvider)second.get();
        return new Navigator(db, schedulers);
      }
    }
    Application application = (Application)first.get();
    CallNotificationIntents intents = (CallNotificationIntents)second.get();
    return new CallNotificationFactory(application, intents);    
  }
}
