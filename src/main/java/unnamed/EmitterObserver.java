/*
 * Success listener that passes a result to a single-value emitter. Kind 0 unwraps a token payload
 * and emits it only while the emitter is live. Every other kind emits the result directly as a
 * String.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class EmitterObserver
  implements OnSuccessListener
{
  public final Emitter2 emitter;
  public final int kind;
  
  public EmitterObserver(Emitter2 emitter, int kind)
  {
    this.kind = kind;
    this.emitter = emitter;
  }
  
  @Override
  public final void onSuccess(Object result)
  {
    switch (kind)
    {
    case 0: 
      {
      Emitter2 target = emitter;
      // The wrapped value must be a ResultPayload that is also a TokenPayload, otherwise the casts
      // below throw.
      Wrapper wrapper = (ResultWrapper)result;
      Intrinsics.l(target, "$emitter");
      SingleCreator.SafeEmitter safeEmitter = (SingleCreator.SafeEmitter)target;
      // A result that arrives after disposal is dropped. The default branch emits without this
      // check.
      if (!safeEmitter.isDisposed()) {
        safeEmitter.emitSuccess(((TokenPayload)(ResultPayload)wrapper.wrapped).extractValue());
      }
      return;
      }
    default: 
      {
      Emitter2 target = emitter;
      String value = (String)result;
      Intrinsics.l(target, "$emitter");
      ((SingleCreator.SafeEmitter)target).emitSuccess(value);
      return;
      }
    }
  }
}
