/*
 * Turns an array of permission names into a stream of PermissionResult, in the same order as the
 * array. Granted permissions, and those revoked by policy, get an immediate result. Every other
 * permission is tied to a subject in the fragment's pendingRequests map. Names that had no pending
 * subject yet are launched together in one request before the per-permission sources are
 * concatenated.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Objects;

public class PermissionRequester
  implements Mapper
{
  public final PermissionsSource owner;
  public final String[] permissions;
  
  public PermissionRequester(PermissionsSource owner, String[] permissions)
  {
    this.owner = owner;
    this.permissions = permissions;
  }
  
  @Override
  public Object requestPermissions(Object trigger)
  {
    PermissionsSource source = owner;
    String[] requested = permissions;
    Objects.requireNonNull(source);
    ArrayList results = new ArrayList<>(requested.length);
    ArrayList unrequested = new ArrayList<>();
    // The fragment is looked up again through fragmentProvider at each step, not held in a local.
    for (int i = 0; i < requested.length; i++)
    {
      String permission = requested[i];
      Objects.requireNonNull((PermissionsFragment)((FragmentViewProvider)source.fragmentProvider).get());
      boolean granted;
      // Below API 23, permissions are granted at install time, so they count as granted without a
      // check.
      if (Build.VERSION.SDK_INT >= 23)
      {
        Activity activity = ((PermissionsFragment)((FragmentViewProvider)source.fragmentProvider).get()).w();
        if (activity != null)
        {
          // 0 is PackageManager.PERMISSION_GRANTED.
          granted = activity.checkSelfPermission(permission) == 0;
        }
        else
        {
          throw new IllegalStateException("This fragment must be attached to an activity.");
        }
      }
      else
      {
        granted = true;
      }
      if (granted)
      {
        results.add(new JustSource(new PermissionResult(permission, true, false)));
      }
      else
      {
        boolean revoked;
        if (Build.VERSION.SDK_INT >= 23)
        {
          Fragment fragment = (PermissionsFragment)((FragmentViewProvider)source.fragmentProvider).get();
          Activity activity = fragment.w();
          if (activity != null)
          {
            revoked = activity.getPackageManager().isPermissionRevokedByPolicy(permission, fragment.w().getPackageName());
          }
          else
          {
            throw new IllegalStateException("This fragment must be attached to an activity.");
          }
        }
        else
        {
          revoked = false;
        }
        // A permission revoked by policy is reported as denied and never requested.
        if (revoked)
        {
          results.add(new JustSource(new PermissionResult(permission, false, false)));
        }
        else
        {
          EventSubject<PermissionResult> subject = ((PermissionsFragment)((FragmentViewProvider)source.fragmentProvider).get()).pendingRequests.get(permission);
          // An existing subject means this permission is already waiting for a result. Reusing it
          // avoids launching a second request, and both callers share the same outcome.
          if (subject == null)
          {
            unrequested.add(permission);
            subject = new EventSubject<>();
            ((PermissionsFragment)((FragmentViewProvider)source.fragmentProvider).get()).pendingRequests.put(permission, subject);
          }
          results.add(subject);
        }
      }
    }
    // A request is launched only when at least one permission got a new subject in this call.
    if (!unrequested.isEmpty())
    {
      String[] pending = (String[])unrequested.toArray(new String[unrequested.size()]);
      PermissionsFragment permissionsFragment = (PermissionsFragment)((FragmentViewProvider)source.fragmentProvider).get();
      TextUtils.join(", ", pending);
      Objects.requireNonNull(permissionsFragment);
      Fragment fragment = (PermissionsFragment)((FragmentViewProvider)source.fragmentProvider).get();
      // When fragment.E is null, no request can be made and an IllegalStateException is thrown
      // after the new subjects were already stored.
      if (fragment.E != null)
      {
        androidx.fragment.app.q manager = fragment.H();
        if (manager.y != null)
        {
          // 42 is the request code recorded for this launch
          androidx.fragment.app.q.l launched = new androidx.fragment.app.q.l(fragment.q_2, 42);
          // The launch entry is queued on z_2 before y.a receives the names.
          manager.z_2.addLast(launched);
          manager.y.a(pending);
        }
        else
        {
          // Without y, this branch only checks q_2 and launches nothing.
          Objects.requireNonNull(manager.q_2);
        }
      }
      else
      {
        throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
      }
    }
    // The sources are joined in list order with an identity mapper and the default prefetch. A
    // pending permission therefore holds back results for the names after it until it resolves.
    IterableSource sources = new IterableSource<>(results);
    int bufferSize = StreamDefaults.bufferSize;
    // The prefetch must be positive, otherwise this call rejects it.
    ArgChecks.requirePositive(bufferSize, "prefetch");
    return new ConcatMapSource<>(sources, StandardFunctions.identity, bufferSize, 1);
  }
}
