/*
 * Turns a stream of triggers into a stream of Booleans for a fixed set of permissions, where true
 * means that every permission in a batch was granted. The triggers and a pending source are passed
 * together through PermissionRequestFunction to get one result per permission. BufferingSource
 * then groups these results into lists sized to the permission count, and each list is reduced to
 * a single flag.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public class PermissionRequestTransformer implements FlowComposer<Object, Boolean> {
    public final PermissionsSource rxPermissions;
    public final String[] permissions;

    public PermissionRequestTransformer(PermissionsSource rxPermissions, String[] permissions) {
        this.rxPermissions = rxPermissions;
        this.permissions = permissions;
    }

    @Override
    public ObservableSource2<Boolean> apply(c71<Object> trigger) {
        PermissionsSource rxPermissions = this.rxPermissions;
        String[] permissions = this.permissions;
        Objects.requireNonNull(rxPermissions);
        // A null or empty array is rejected first, and an empty one would also give a group size
        // of 0, which the positive-count checks below would refuse.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        // Emits the marker only when every permission already has a pending request, otherwise nothing
        c71 pending = null;
        for (String permission : permissions) {
            // The scan stops at the first permission with no pending request; for example, with
            // two permissions where only the first is pending, the second one selects EmptySource.
            if (!((PermissionsFragment) ((FragmentLazy) rxPermissions.fragmentLazy).get()).pendingRequests.containsKey(permission)) {
                pending = EmptySource.INSTANCE;
                break;
            }
        }
        if (pending == null) {
            Object marker = PermissionsSource.MARKER;
            pending = new SingleItemSource<>(marker);
        }
        c71 requests = c71.F(trigger, pending).w(new PermissionRequestFunction(rxPermissions, permissions), false, Integer.MAX_VALUE);
        // Count and skip are both the permission count, so the groups don't overlap: with 3
        // permissions, results 1 to 3 form one list and results 4 to 6 form the next.
        int count = this.permissions.length;
        ListFactory listFactory = ListFactory.INSTANCE;
        ArgumentChecks.requirePositive(count, "count");
        ArgumentChecks.requirePositive(count, "skip");
        // Groups one result per permission and reduces each group to a single granted flag
        return new BufferingSource<>(requests, count, count, listFactory).w(new Converter() {
              @Override
              public Object convert(Object o) {
                  List<PermissionResult> permissionResults = (List<PermissionResult>) o;
                  // An empty list emits nothing rather than a value of true.
                  if (permissionResults.isEmpty()) {
                      return EmptySource.INSTANCE;
                  }
                  for (PermissionResult result : permissionResults) {
                      // A single denied permission is enough to emit false for the whole group.
                      if (!result.granted) {
                          return c71.D(Boolean.FALSE);
                      }
                  }
                  return c71.D(Boolean.TRUE);
              }
          }, false, Integer.MAX_VALUE);
    }
}
