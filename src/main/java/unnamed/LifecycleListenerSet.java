/*
 * Forwards start, stop and destroy callbacks to every registered LifecycleTarget.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleListenerSet implements LifecycleCallbacks {

    /**
     * The set is backed by a WeakHashMap, so a target is held weakly and drops out of the set once
     * nothing else references it.
     */
    public final Set<LifecycleTarget<?>> listeners = Collections.newSetFromMap(new WeakHashMap());

    @Override
    public void onStart() {
        // Iterates the list from CollectionUtil.getSnapshot, not the set itself, and each callback
        // repeats this.
        Iterator iterator = ((ArrayList) CollectionUtil.getSnapshot(this.listeners)).iterator();
        while (iterator.hasNext()) {
            ((LifecycleTarget) iterator.next()).onStart();
        }
    }

    @Override
    public void onStop() {
        Iterator iterator = ((ArrayList) CollectionUtil.getSnapshot(this.listeners)).iterator();
        while (iterator.hasNext()) {
            ((LifecycleTarget) iterator.next()).onStop();
        }
    }

    @Override
    public void onDestroy() {
        Iterator iterator = ((ArrayList) CollectionUtil.getSnapshot(this.listeners)).iterator();
        while (iterator.hasNext()) {
            ((LifecycleTarget) iterator.next()).onDestroy();
        }
    }
}
