package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;
import io.reactivex.Observable;
import androidx.fragment.app.FragmentActivity;

public class RxActivityResultLauncher {
   public RxActivityResultFragment fragment;

   public RxActivityResultLauncher(FragmentActivity activity) {
      super();
      FragmentManager manager = activity.getSupportFragmentManager();
      // Reuses a fragment already registered under this tag, so a second launcher in the same
      // activity does not add another one.
      RxActivityResultFragment resultFragment = (RxActivityResultFragment)manager.findFragmentByTag("com.dorvalin.rxactivityresult.RxActivityResultFragment");
      if (resultFragment == null) {
         resultFragment = new RxActivityResultFragment();
         BackStackRecord transaction = new BackStackRecord(manager);
         transaction.f(0, resultFragment, "com.dorvalin.rxactivityresult.RxActivityResultFragment", 1);
         transaction.m();
         manager.C(true);
         manager.J();
      }

      this.fragment = resultFragment;
   }

   public Observable<ActivityResult> startActivityForResult(Intent intent) {
      RxActivityResultFragment resultFragment = this.fragment;
      Objects.requireNonNull(resultFragment);
      // Each launch takes a new code from the shared counter, so results of different launches can
      // be told apart.
      int requestCode = RequestCodes.COUNTER.incrementAndGet();
      // The fragment must be attached to an activity, otherwise this throws IllegalStateException.
      if (resultFragment.mHost == null) {
         throw new IllegalStateException("Fragment " + resultFragment + " not attached to Activity");
      }
      FragmentManager manager = resultFragment.getParentFragmentManager();
      if (manager.mStartActivityForResult != null) {
         // Records the fragment's mWho with the request code so the returned result can be routed
         // back to this fragment.
         FragmentManager.LaunchedFragmentInfo info = new FragmentManager.LaunchedFragmentInfo(resultFragment.mWho, requestCode);
         manager.mLaunchedFragments.addLast(info);
         manager.mStartActivityForResult.launch(intent);
      } else {
         FragmentHost host = manager.mHost;
         Objects.requireNonNull(host);
         // Without a registered launcher, any request code other than -1 throws here.
         if (requestCode != -1) {
            throw new IllegalStateException("Starting activity with a requestCode requires a FragmentActivity host");
         }

         Context context = host.context;
         Object lock = ContextHelper.LOCK;
         ContextHelper.Api16.startActivity(context, intent, null);
      }

      ResultSubject results = resultFragment.resultSubject;
      // The filter is built from this launch's request code. The cleanup is attached to the
      // returned observable and is bound to the same fragment.
      StackTraceLimiter matcher = new StackTraceLimiter(resultFragment, requestCode);
      Objects.requireNonNull(results);
      FilteredObservable filtered = new FilteredObservable<>(results, matcher);
      StackTraceLimitFilter cleanup = new StackTraceLimitFilter(resultFragment);
      return new ObservableWithCleanup<>(filtered, cleanup).toObservable();
   }
}
