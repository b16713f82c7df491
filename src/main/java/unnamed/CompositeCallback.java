/*
 * One class implements many single-method callback interfaces. Each method casts target to the
 * type that callback needs, and subscribe and test also use kind to pick among several bodies. So
 * the object passed as target must match the method and kind the instance will be called through,
 * or the cast throws ClassCastException. The callbacks share no state beyond these two final
 * fields.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvalin.freshcaller.home.recentcalls.HomeFragment;
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel;
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager;
import com.dorvalin.freshcaller.integrations.freshdesk.FreshdeskCreateTicketActivity;
import com.heapanalytics.android.internal.HeapInternal;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import timber.log.Timber;

public final class CompositeCallback
  implements EmitterHandler, Listener2, SwipeRefreshLayout.h, com.google.android.material.tabs.c.b, PairCombiner, EmissionSource, CompletionListener2, ItemPredicate, ResultMapper, Providers.Supplier, FieldChecks.Callback, TaskContinuation
{
  // kind selects which callback body this instance runs where one interface serves several callers
  public final int kind;
  /**
   * Its runtime type differs by use, for example MultiTypeHolder, a CountDownLatch, a List of
   * parked calls or a Clock.
   */
  public final Object target;
  
  public CompositeCallback(Object target, int kind)
  {
    this.kind = kind;
    this.target = target;
  }
  
  /**
   * Needs a MultiTypeHolder target. It builds a status query for the holder's application and runs
   * it on the work manager's background executor. It then attaches an EmitterTask wrapping the
   * emitter as a listener on the query's future, run through ImmediateExecutor.
   */
  @Override
  public void onEvent(CancellableEmitter emitter)
  {
    MultiTypeHolder holder = (MultiTypeHolder)target;
    Intrinsics.l(holder, "this$0");
    EmitterTask listener = new EmitterTask(emitter, 3);
    ImmediateExecutor executor = ImmediateExecutor.INSTANCE;
    WorkManagerCore workManager = WorkManagerCore.getInstance((Application)holder.application);
    // A null work manager fails here, before any query is built or run.
    Objects.requireNonNull(workManager);
    StatusQuery query = new StatusQuery(workManager);
    ((BackgroundTaskExecutor)workManager.taskExecutor).executor.execute(query);
    query.result.future.addListener(listener, executor);
  }
  
  /**
   * Tries to register under the "clx" origin first, then falls back to "crash" and logs a warning.
   * If both registrations return null, it only logs and leaves the proxy unchanged. On success,
   * the listener and the proxy end up sharing one receiver and one blocking logger.
   */
  @Override
  public void onAnalyticsConnectorAvailable(ValueSupplier provider)
  {
    AnalyticsDeferredProxy proxy = (AnalyticsDeferredProxy)target;
    Objects.requireNonNull(proxy);
    CrashLogger logger = CrashLogger.INSTANCE;
    logger.debug("AnalyticsConnector now available.");
    AnalyticsHub connector = (AnalyticsHub)provider.get();
    Wrapper eventLogger = new Wrapper(connector);
    AnalyticsListener listener = new AnalyticsListener();
    AnalyticsHub.Handle handle = connector.register("clx", listener);
    if (handle == null)
    {
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
        Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
      }
      handle = connector.register("crash", listener);
      if (handle != null)
      {
        Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
      }
    }
    if (handle != null)
    {
      logger.debug("Registered Firebase Analytics listener.");
      EventReceiver receiver = new EventReceiver(3);
      // The logger wraps the connector with a 500 millisecond limit.
      BlockingEventLogger blockingLogger = new BlockingEventLogger(eventLogger, 500, TimeUnit.MILLISECONDS);
      // The lock is held on proxy while pending handlers are copied into the receiver and both
      // fields are published. Other code that locks proxy therefore sees either the old state or
      // the fully wired one.
      synchronized (proxy)
      {
        for (BreadcrumbHandler handler : proxy.pendingHandlers) {
          receiver.register(handler);
        }
        listener.receiver = receiver;
        listener.logger = blockingLogger;
        proxy.receiver = receiver;
        proxy.logger = blockingLogger;
      }
    }
    else
    {
      logger.warn("Could not register Firebase Analytics listener; a listener is already registered.");
    }
  }
  
  /**
   * The completion event is not inspected. Every completion triggers a refresh, and null is
   * returned.
   */
  @Override
  public Object onCompleted(Object result)
  {
    Refreshable refreshable = (Refreshable)target;
    CompletionEvent event = (CompletionEvent)result;
    refreshable.refresh();
    return null;
  }
  
  @Override
  public void enqueue(Request2 task)
  {
    HomeFragment fragment = (HomeFragment)target;
    HomeFragment instance = HomeFragment.INSTANCE;
    Intrinsics.l(fragment, "this$0");
    Intrinsics.l(task, "task");
    // A failed fetch task is ignored, so remote config keeps its previously active values.
    if (task.isSuccessful()) {
      fragment.remoteConfig.activate();
    }
  }
  
  /**
   * Kind 5 emits whether the phone-number list is full and keeps emitting on changes. Kind 12
   * emits a connectivity stream. Every other kind drains queued incoming-call params and then
   * completes.
   */
  @Override
  public void subscribe(Emitter3 emitter)
  {
    switch (kind)
    {
    case 5: 
      {
      SaveContactFragment fragment = (SaveContactFragment)target;
      int defaultIndex = SaveContactFragment.DEFAULT_INDEX;
      Intrinsics.l(fragment, "this$0");
      boolean atLimit = true;
      // Full means 10 or more entries: with 10 numbers it emits true, with 9 it emits false.
      if (fragment.getPhoneNumbersAdapter().c() < 10) {
        atLimit = false;
      }
      CreateSource.EmitterImpl emitterImpl = (CreateSource.EmitterImpl)emitter;
      // The current value is emitted before the observer is registered, so subscribers get a value
      // without waiting for a change.
      emitterImpl.emit(Boolean.valueOf(atLimit));
      AdapterChangeObserver observer = new AdapterChangeObserver(new ItemCountCallback(emitter, fragment));
      fragment.getPhoneNumbersAdapter().a_4.registerObserver(observer);
      // Ending the subscription runs UnregisterAction, which is given the fragment and this
      // observer.
      emitterImpl.setCancellable(new UnregisterAction(fragment, observer, 0));
      return;
      }
    case 12: 
      {
      ConnectivityNetworkManager manager = (ConnectivityNetworkManager)target;
      Intrinsics.l(manager, "this$0");
      Application application = manager.application;
      ConnectivityStrategy strategy;
      // The strategy is chosen by API level, with 23 and above getting the modern one.
      if (Build.VERSION.SDK_INT >= 23) {
        strategy = new ModernConnectivityStrategy();
      } else {
        strategy = new LegacyConnectivityStrategy();
      }
      Checks.checkNotNull(application, "context == null");
      EventStream<ConnectivityState> states = strategy.observe(application);
      ((CreateSource.EmitterImpl)emitter).emit(states);
      return;
      }
    default: 
      {
      CallActionDispatcher dispatcher = (CallActionDispatcher)target;
      Intrinsics.l(dispatcher, "this$0");
      Iterator<CallEvents.IncomingCallParams> iterator = dispatcher.events.iterator();
      while (iterator.hasNext())
      {
        CreateSource.EmitterImpl emitterImpl = (CreateSource.EmitterImpl)emitter;
        // Disposal is checked before each item is taken. When it stops early, the remaining params
        // stay queued in dispatcher.events.
        if (emitterImpl.isDisposed()) {
          break;
        }
        CallEvents.IncomingCallParams params = iterator.next();
        CallExpiryValidator validator = dispatcher.callParamsValidator;
        Intrinsics.k(params, "params");
        // Valid params are emitted and logged; expired ones are only logged as an error with their
        // call id.
        if (validator.isValid(params))
        {
          emitterImpl.emit(params);
          Timber.d(Intrinsics.B("Emitting valid params : ", params));
        }
        else
        {
          Timber.e(new Throwable(Intrinsics.B("Pending call expired ", params.callId)));
        }
        // Each params is removed after it is handled, whether valid or expired, and pendingActions
        // then gets a 0.
        iterator.remove();
        dispatcher.pendingActions.emit(0);
      }
      ((CreateSource.EmitterImpl)emitter).complete();
      return;
      }
    }
  }
  
  @Override
  public Object onTaskFinished(Request2 task)
  {
    CountDownLatch latch = (CountDownLatch)target;
    ExecutorService executor = BackgroundExecutors.executor;
    // The latch counts down whatever the task's outcome was.
    latch.countDown();
    return null;
  }
  
  /**
   * Sets the info text from the network state and the item flag, with failure taking priority over
   * emptiness. It returns true only when there are no items and the state is not Loading. For
   * example, no items with Failed returns true, and no items with Loading returns false.
   */
  @Override
  public Object onNetworkStateChanged(Object hasItemsValue, Object networkStateValue)
  {
    Fragment fragment = (RecentQueuesFragment)target;
    boolean hasItems = (Boolean)hasItemsValue;
    NetworkState networkState = (NetworkState)networkStateValue;
    RecentQueuesFragment instance = RecentQueuesFragment.INSTANCE;
    Intrinsics.l(fragment, "this$0");
    Intrinsics.l(networkState, "networkState");
    Timber.Tree log = Timber.Forest;
    String message = "has items : " + hasItems + " Network state " + networkState;
    boolean result = false;
    log.debug(message);
    boolean failed = networkState instanceof NetworkState.Failed;
    View noView = null;
    if (failed)
    {
      View root = fragment.R;
      HeapInternal.suppress_android_widget_TextView_setText((TextView)(root != null ? root.findViewById(com.dorvalin.freshcaller.R.id.recentQueuesInfoTextview) : noView), fragment.Q(com.dorvalin.freshcaller.R.string.error_retrieving_queues));
    }
    else if (!hasItems)
    {
      View root = fragment.R;
      HeapInternal.suppress_android_widget_TextView_setText((TextView)(root != null ? root.findViewById(com.dorvalin.freshcaller.R.id.recentQueuesInfoTextview) : noView), fragment.Q(com.dorvalin.freshcaller.R.string.no_queues_available));
    }
    else
    {
      View root = fragment.R;
      // With items present the text is cleared, so an older error or empty message goes away.
      HeapInternal.suppress_android_widget_TextView_setText((TextView)(root != null ? root.findViewById(com.dorvalin.freshcaller.R.id.recentQueuesInfoTextview) : noView), "");
    }
    return !hasItems && !(networkState instanceof NetworkState.Loading) ? true : result;
  }
  
  /**
   * Enables the create button only when all three validation flags are true; for example true,
   * true, false leaves it disabled.
   */
  @Override
  public Object onFieldsValidated(Object requesterValue, Object subjectValue, Object phoneValue)
  {
    BaseActivity activity = (FreshdeskCreateTicketActivity)target;
    Boolean requesterId = (Boolean)requesterValue;
    Boolean subject = (Boolean)subjectValue;
    Boolean phone = (Boolean)phoneValue;
    FreshdeskCreateTicketActivity instance = FreshdeskCreateTicketActivity.NULL_INSTANCE;
    Intrinsics.l(activity, "this$0");
    Intrinsics.l(requesterId, "requesterId");
    Intrinsics.l(subject, "subject");
    Intrinsics.l(phone, "phone");
    ((TextView)activity.findViewById(com.dorvalin.freshcaller.R.id.createTicketButton)).setEnabled(requesterId && subject && phone);
    return Unit.a;
  }
  
  @Override
  public boolean test(Object value)
  {
    boolean matched = true;
    // Kind 8 gates start-call events, kind 9 gates seek bar updates, and every other kind tests
    // for a parked call.
    switch (kind)
    {
    case 8: 
      {
      HomeFragmentViewModel viewModel = (HomeFragmentViewModel)target;
      HomeFragmentViewModel.ViewEvent.StartCall event = (HomeFragmentViewModel.ViewEvent.StartCall)value;
      Intrinsics.l(viewModel, "this$0");
      Intrinsics.l(event, "it");
      // An event passes only when the status is ready and the current network state reports
      // available.
      if (viewModel.getStatus().isReady())
      {
        Object state = viewModel.networkState.d();
        Intrinsics.j(state);
        if (((NetworkState)state).isAvailable()) {
          return matched;
        }
      }
      return false;
      }
    case 9: 
      {
      CallDetailsSheet sheet = (CallDetailsSheet)target;
      CallRecordingConnectionManager.SeekBarData data = (CallRecordingConnectionManager.SeekBarData)value;
      CallDetailsSheet.Companion companion = CallDetailsSheet.Companion;
      Intrinsics.l(sheet, "this$0");
      Intrinsics.l(data, "it");
      // Seek bar updates are dropped while the user is dragging.
      return !sheet.isUserSeeking;
      }
    default: 
      {
      List parkedCalls = (List)target;
      CallItem item = (CallItem)value;
      Intrinsics.l(parkedCalls, "$parkedCalls");
      Intrinsics.l(item, "it");
      // Passes only when some CallEntry in the list has the item's id. An empty list, or no match
      // after the whole list, gives false.
      if (!parkedCalls.isEmpty())
      {
        Iterator iterator = parkedCalls.iterator();
        do
        {
          if (!iterator.hasNext()) {
            return false;
          }
        } while (!Intrinsics.f(((CallEntry)iterator.next()).id, item.getId()));
        return matched;
      }
      return false;
      }
    }
  }
  
  @Override
  public Object get()
  {
    // Each call reads the clock again, so nothing is cached.
    return ((Clock)target).now();
  }
}
