/*
 * Launches activities for results through one headless fragment per activity and exposes each
 * result as an Observable. The constructor reuses the fragment found under its tag or adds one;
 * each launch then filters the fragment's shared result stream by its own request code.
 */
package unnamed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RxActivityResultLauncher {
   /**
    * Each launch takes a new request code, so results of different launches can be told apart.
    */
   private static final AtomicInteger COUNTER = new AtomicInteger(0);

   public RxActivityResultFragment fragment;

   public RxActivityResultLauncher(FragmentActivity activity) {
      super();
      FragmentManager manager = activity.getSupportFragmentManager();
      RxActivityResultFragment resultFragment = (RxActivityResultFragment)manager.findFragmentByTag("com.dorvalin.rxactivityresult.RxActivityResultFragment");
      if (resultFragment == null) {
         resultFragment = new RxActivityResultFragment();
         // commitNow attaches the fragment at once, so a launch right after construction and a
         // later launcher in the same activity both find it.
         manager.beginTransaction()
                 .add(resultFragment, "com.dorvalin.rxactivityresult.RxActivityResultFragment")
                 .commitNow();
      }

      this.fragment = resultFragment;
   }

   /**
    * Starts intent for a result; the Observable gives that launch's result once.
    */
   @SuppressWarnings("deprecation")
   public Observable<ActivityResult> startActivityForResult(Intent intent) {
      RxActivityResultFragment resultFragment = this.fragment;
      Objects.requireNonNull(resultFragment);
      // Fragment request codes must fit in the lower 16 bits; counter 65537 masks to 1, so codes
      // repeat after 65536 launches.
      final int requestCode = COUNTER.incrementAndGet() & 0xffff;
      resultFragment.startActivityForResult(intent, requestCode);
      return resultFragment.getResultSubject()
              .filter(result -> result.getFirst() == requestCode)
              .map(result -> result.getSecond())
              .take(1);
   }
}
