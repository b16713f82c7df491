/*
 * Runnable whose field roles depend on kind. Kind 0 processes a broadcast intent off the receiver
 * thread and always finishes the pending result. Kind 1 and every other kind run a remote service
 * call on a worker thread after its checks, building app info first. The first kind-1 case sends
 * the outcome to an AtomicReference, and the others send it to a ResultCallback.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class ServiceTask
  implements Runnable
{
  public final Object first;
  public final Object second;
  public final Object third;
  public final boolean flag;
  public final Object owner;
  public final int kind;
  
  /**
   * Here second and third are Strings, so this constructor must be given a non-zero kind. Kind 0
   * would try to cast them to Intent and Context.
   */
  public ServiceTask(Object owner, Object first, String second, String third, boolean flag, int kind)
  {
    this.kind = kind;
    this.owner = owner;
    this.first = first;
    this.second = second;
    this.third = third;
    this.flag = flag;
  }
  
  /**
   * Always kind 0, with the receiver, intent and context in first, second and third and the
   * pending result in owner.
   */
  public ServiceTask(MessagingReceiver receiver, Intent intent, Context context, boolean flag, BroadcastReceiver.PendingResult pendingResult)
  {
    kind = 0;
    first = receiver;
    second = intent;
    third = context;
    this.flag = flag;
    owner = pendingResult;
  }
  
  @Override
  public final void run()
  {
    switch (kind)
    {
    case 0: 
      {
      MessagingReceiver receiver = (MessagingReceiver)first;
      Intent intent = (Intent)second;
      Context context = (Context)third;
      boolean reportResult = flag;
      BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult)owner;
      Objects.requireNonNull(receiver);
      try
      {
        Parcelable wrapped = intent.getParcelableExtra("wrapped_intent");
        Intent wrappedIntent;
        // A missing or non-Intent "wrapped_intent" extra leaves wrappedIntent null, so the outer
        // intent is processed instead.
        if (wrapped instanceof Intent) {
          wrappedIntent = (Intent)wrapped;
        } else {
          wrappedIntent = null;
        }
        int resultCode = wrappedIntent != null ? receiver.processWrappedIntent(context, wrappedIntent) : receiver.processIntent(context, intent);
        // The result code is computed either way but only set when the flag is true.
        if (reportResult) {
          pendingResult.setResultCode(resultCode);
        }
      }
      finally
      {
        // finish() runs even if processing throws, so the pending broadcast is always released.
        pendingResult.finish();
      }
      return;
      }
    case 1: 
      {
      RemoteServiceClient client = ((ServiceHost)owner).runtime.getServiceClient();
      AtomicReference reference = (AtomicReference)first;
      String firstValue = (String)second;
      String secondValue = (String)third;
      boolean enabled = flag;
      // The thread check and the initialization check both run before app info is built. A failure
      // stops the task before any service call is queued.
      client.checkOnWorkerThread();
      client.checkInitialized();
      AppInfo appInfo = client.buildAppInfo(false);
      // The AtomicReference goes to ServiceCallTask second, while the default branch passes its
      // callback last.
      client.runOnService(new ServiceCallTask(client, reference, firstValue, secondValue, appInfo, enabled));
      return;
      }
    default: 
      {
      // The default kind needs an AppMeasurementDynamiteService owner. Otherwise the steps mirror
      // kind 1.
      RemoteServiceClient client = ((AppMeasurementDynamiteService)owner).a.getServiceClient();
      ResultCallback callback = (ResultCallback)first;
      String firstValue = (String)second;
      String secondValue = (String)third;
      boolean enabled = flag;
      client.checkOnWorkerThread();
      client.checkInitialized();
      AppInfo appInfo = client.buildAppInfo(false);
      client.runOnService(new ServiceCallTask(client, firstValue, secondValue, appInfo, enabled, callback));
      return;
      }
    }
  }
}
