/*
 * Fulfils MeasurementService by routing each call into the wrapped ServiceContext. Queries create
 * a BundleResultReceiver, post a task carrying it to the context's executor and then block the
 * caller until the answer arrives or a timeout passes. Updates such as setting the user id or
 * conditional properties post a task and return at once. Event logging and the property and limit
 * reads call the context directly on the caller's thread.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public final class AnalyticsServiceImpl implements MeasurementService {
   public final ServiceContext delegate;

   public AnalyticsServiceImpl(ServiceContext delegate) {
      this.delegate = delegate;
   }

   @Override
   public final long nextUniqueId() {
      ServiceContext service = this.delegate;
      Objects.requireNonNull(service);
      BundleResultReceiver receiver = new BundleResultReceiver();
      // Mode 2 makes ServiceTask answer through the receiver; clearUserProperty uses mode 1 with a
      // string instead.
      ServiceTask task = new ServiceTask(service, receiver, 2);
      service.executor.execute(task);
      // The fallback adds the pre-incremented eventIdCounter of the shared context to a
      // time-seeded random long, so two fallbacks that happen to get the same seed still return
      // different ids.
      Long id = BundleResultReceiver.getResult(receiver.awaitBundle(500L), Long.class);
      // fall back to a locally generated id when the service does not answer in time
      return id == null ? new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong() + ++service.eventIdCounter : id.longValue();
   }

   @Override
   public final String getAppInstanceId() {
      ServiceContext service = this.delegate;
      Objects.requireNonNull(service);
      BundleResultReceiver receiver = new BundleResultReceiver();
      StringQueryTask task = new StringQueryTask(service, receiver, 0);
      service.executor.execute(task);
      // Waits only 50 ms, against 500 ms for the other string queries, so a slow service yields
      // the timeout result sooner here.
      return receiver.awaitString(50L);
   }

   @Override
   public final String getCurrentScreenName() {
      ServiceContext service = this.delegate;
      Objects.requireNonNull(service);
      BundleResultReceiver receiver = new BundleResultReceiver();
      StringQueryTask task = new StringQueryTask(service, receiver, 1);
      service.executor.execute(task);
      return receiver.awaitString(500L);
   }

   @Override
   public final String getGmpAppId() {
      ServiceContext service = this.delegate;
      Objects.requireNonNull(service);
      BundleResultReceiver receiver = new BundleResultReceiver();
      StringLookupTask task = new StringLookupTask(service, receiver, 1);
      service.executor.execute(task);
      return receiver.awaitString(500L);
   }

   @Override
   public final String getCurrentScreenClass() {
      ServiceContext service = this.delegate;
      Objects.requireNonNull(service);
      BundleResultReceiver receiver = new BundleResultReceiver();
      // StringLookupTask mode 0 serves the screen class and mode 1 the GMP app id; StringQueryTask
      // mode 0 serves the app instance id and mode 1 the screen name.
      StringLookupTask task = new StringLookupTask(service, receiver, 0);
      service.executor.execute(task);
      return receiver.awaitString(500L);
   }

   @Override
   public final void setUserId(String value) {
      ServiceContext service = this.delegate;
      Objects.requireNonNull(service);
      // Fire-and-forget: returns before the user id reaches the service.
      ServiceUpdateTask task = new ServiceUpdateTask(service, value, 1);
      service.executor.execute(task);
   }

   @Override
   public final void clearConditionalUserProperty(String name, String origin, Bundle params) {
      ServiceContext service = this.delegate;
      Objects.requireNonNull(service);
      ClearConditionalPropertyTask task = new ClearConditionalPropertyTask(service, name, origin, params);
      service.executor.execute(task);
   }

   @Override
   public final void logEventInternal(String origin, String name, Bundle params) {
      // Runs on the caller's thread without going through the executor, unlike setUserId and the
      // other writes.
      this.delegate.logEvent(origin, name, params, true, true, null);
   }

   @Override
   public final List<Bundle> getConditionalUserProperties(String name, String prefix) {
      return this.delegate.getConditionalUserProperties(name, prefix);
   }

   @Override
   public final Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal) {
      return this.delegate.getUserProperties(origin, prefix, includeInternal);
   }

   @Override
   public final void clearUserProperty(String value) {
      ServiceContext service = this.delegate;
      Objects.requireNonNull(service);
      ServiceTask task = new ServiceTask(service, value, 1);
      service.executor.execute(task);
   }

   @Override
   public final int getMaxUserProperties(String origin) {
      return this.delegate.getMaxUserProperties(origin);
   }

   @Override
   public final void setConditionalUserProperty(Bundle params) {
      ServiceContext service = this.delegate;
      Objects.requireNonNull(service);
      ServiceUpdateTask task = new ServiceUpdateTask(service, params, 0);
      service.executor.execute(task);
   }
}
