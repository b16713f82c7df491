/*
 * Click listener that passes the sheet's call to the sheet's listener as a named action, then
 * calls the sheet's U0(). When kind is 0 the action is "CopyNumber"; any other kind gives
 * "AddtoContact".
 */
package unnamed;

import android.view.View;

import com.dorvalin.freshcaller.backend.model.Call;
import com.heapanalytics.android.internal.HeapInternal;
import kotlin.jvm.internal.Intrinsics;

public final class CallActionListener
  implements View.OnClickListener
{
  /**
   * Only 0 is checked. Every other value, including negative ones, falls to the add-to-contact
   * branch.
   */
  public final int kind;
  public final CallDetailsSheet owner;
  public final Call call;
  
  public CallActionListener(CallDetailsSheet owner, Call call, int kind)
  {
    this.kind = kind;
    this.owner = owner;
    this.call = call;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (kind)
    {
    case 0: 
      {
      CallDetailsSheet sheet = owner;
      Call selectedCall = call;
      CallDetailsSheet.Companion companion = CallDetailsSheet.Companion;
      // Each click goes to the analytics capture call before the action is dispatched.
      HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
      Intrinsics.l(sheet, "this$0");
      Intrinsics.l(selectedCall, "$this_run");
      CallDetailsSheet.Listener listener = sheet.mListener;
      // If mListener was never assigned, the click ends in the throw below and neither the action
      // nor U0() runs.
      if (listener == null)
      {
        Intrinsics.E("mListener");
        throw null;
      }
      // The action string is the only thing that tells the listener which button was pressed.
      listener.onAction(selectedCall, "CopyNumber");
      // U0() runs only after onAction returns normally.
      sheet.U0();
      return;
      }
    default: 
      {
      CallDetailsSheet sheet = owner;
      Call selectedCall = call;
      CallDetailsSheet.Companion companion = CallDetailsSheet.Companion;
      HeapInternal.capture_android_view_View_OnClickListener_onClick(view);
      Intrinsics.l(sheet, "this$0");
      Intrinsics.l(selectedCall, "$this_run");
      CallDetailsSheet.Listener listener = sheet.mListener;
      if (listener == null)
      {
        Intrinsics.E("mListener");
        throw null;
      }
      // Matches the copy branch in every step except the action name.
      listener.onAction(selectedCall, "AddtoContact");
      sheet.U0();
      return;
      }
    }
  }
}
