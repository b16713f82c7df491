/*
 * Adapts one BytesCallback to both the byte and the error responder interfaces. bytes() and
 * error() each pass the received array to target.invoke. Every case in both switches, including
 * default, runs the same body, so kind never changes what happens. Only the callback chosen at
 * construction decides how success and error data differ.
 */
package unnamed;

import melbevia.ByteResponder;
import melbevia.ErrorResponder;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseForwarder
  implements ByteResponder, ErrorResponder
{
  /**
   * The same callback gets both success and error data, so a callback shared across both roles
   * cannot tell them apart from the call alone.
   */
  public final BytesCallback target;
  /**
   * Kind is read only to choose a switch case. Because every case does the same thing, any int
   * value behaves the same.
   */
  public final int kind;
  
  public ResponseForwarder(BytesCallback target, int kind)
  {
    this.kind = kind;
    this.target = target;
  }
  
  /**
   * Success bytes go to target unchanged: the same array reference, and null stays null.
   */
  @Override
  public void bytes(byte[] data)
  {
    BytesCallback callback;
    // The listed kinds 0, 3, 4, 8, 10, 11, 15, 16, 20, 22, 23, 25 and 27 and the default all
    // forward identically. A kind from the error list, such as 1, still forwards here.
    switch (kind)
    {
    default: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      // Exceptions thrown by the callback propagate to whoever delivered the response.
      callback.invoke(data);
      return;
    case 27: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 25: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 23: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 22: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 20: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 16: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 15: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 11: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 10: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 8: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 4: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 3: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 0: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    }
  }
  
  @Override
  public void error(byte[] data)
  {
    BytesCallback callback;
    // The kinds 1, 2, 5, 6, 7, 9, 12, 13, 14, 17, 18, 19, 21, 24 and 26, and the default, all run
    // the identical forwarding body.
    switch (kind)
    {
    default: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      // As in bytes(), nothing is copied or checked before invoke.
      callback.invoke(data);
      return;
    case 26: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 24: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 21: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 19: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 18: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 17: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 14: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 13: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 12: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 9: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 7: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 6: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 5: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 2: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    case 1: 
      callback = target;
      Intrinsics.l(callback, "$tmp0");
      callback.invoke(data);
      return;
    }
  }
}
