/*
 * Keeps one cancel handle and lets dispose() take it out by swapping in null. Only one caller can
 * get the handle back, so its cancel() runs at most once for each handle stored. isDisposed() only
 * checks for that null.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.disposables.Disposable;

public final class AtomicDisposable
  extends AtomicReference<CancelHandle>
  implements Disposable
{
  /**
   * A null handle makes the instance report itself disposed from the start.
   */
  public AtomicDisposable(CancelHandle handle)
  {
    super(handle);
  }
  
  @Override
  public void dispose()
  {
    // The plain read skips the atomic swap when the handle is already cleared.
    if (get() != null)
    {
      CancelHandle previous = getAndSet(null);
      if (previous != null) {
        try
        {
          previous.cancel();
          return;
        }
        catch (Exception e)
        {
          // A failing cancel() does not leave dispose(); it goes to CapacityHelper.throwIfFatal
          // and then ReactiveErrors.onError. The handle stays cleared either way.
          CapacityHelper.throwIfFatal(e);
          ReactiveErrors.onError(e);
        }
      }
    }
  }
  
  @Override
  public boolean isDisposed()
  {
    return get() == null;
  }
}
