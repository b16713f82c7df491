/*
 * Supplies the root View of the fragment given by containerProvider as an injected value. The view
 * exists only between view creation and destruction, so get() called outside that window fails
 * with IllegalAccessException. Any failure, checked or not, is rethrown unwrapped through
 * sneakyThrow.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentViewProvider implements Factory {
    public final ActiveCallsFragment.Companion factory;
    public final Provider<ActiveCallsFragment> containerProvider;

    public FragmentViewProvider(ActiveCallsFragment.Companion companion, Provider<ActiveCallsFragment> containerProvider) {
        this.factory = companion;
        this.containerProvider = containerProvider;
    }

    @Override // unnamed.Factory
    public Object get() {
        try {
            ActiveCallsFragment.Companion module = this.factory;
            Fragment fragment = this.containerProvider.get();
            // The module is not used beyond this null check.
            Objects.requireNonNull(module);
            Intrinsics.checkNotNullParameter(fragment, "containerFragment");
            View view = fragment.getView();
            if (view == null) {
                throw new IllegalAccessException("Injection was `performed before thisfragment's view was created. To delay injection try using Lazy injection instead.");
            }
            return view;
        } catch (Throwable e) {
            // Catching Throwable covers the checked IllegalAccessException, which get() does not
            // declare; sneakyThrow always throws, so this statement never completes normally.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
