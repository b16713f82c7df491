/*
 * Shared Butter Knife Unbinder whose unbind only reads UnbinderState.value and discards it.
 */
package unnamed;

import butterknife.Unbinder;

public final class NoOpUnbinder implements Unbinder {
    public static final NoOpUnbinder INSTANCE = new NoOpUnbinder();

    @Override // butterknife.Unbinder
    public final void unbind() {
        int ignored = UnbinderState.value;
    }
}
