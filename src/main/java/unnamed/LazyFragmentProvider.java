/*
 * Supplies one PermissionsFragment per provider, which is resolved on the first request. The
 * fragment manager is searched for the tag "mk1", and a new fragment is added under that tag only
 * when none is found. The result is cached in fragment, so later calls return the same instance
 * without touching the manager.
 */
package unnamed;

import java.util.Objects;

public class LazyFragmentProvider implements PermissionsSource.Provider<PermissionsFragment> {

    public final androidx.fragment.app.q fragmentManager;
    public final PermissionsSource host;
    public PermissionsFragment fragment;

    public LazyFragmentProvider(PermissionsSource host, androidx.fragment.app.q fragmentManager) {
        this.host = host;
        this.fragmentManager = fragmentManager;
    }

    // Finds the fragment by its tag once, adding a new one when it is missing.
    public Object getFragment() {
        // Locking on this stops two threads from both seeing null and adding two fragments under
        // the same tag.
        synchronized (this) {
            if (fragment == null) {
                PermissionsSource host = this.host;
                androidx.fragment.app.q fragmentManager = this.fragmentManager;
                // A null host fails here, before the manager is searched.
                Objects.requireNonNull(host);
                PermissionsFragment ff = (PermissionsFragment) fragmentManager.I("mk1");
                if (ff == null) {
                    ff = new PermissionsFragment();
                    androidx.fragment.app.a transaction = new androidx.fragment.app.a(fragmentManager);
                    transaction.f(0, ff, "mk1", 1);
                    transaction.d();
                }

                fragment = ff;
            }
            return fragment;
        }
    }
}
