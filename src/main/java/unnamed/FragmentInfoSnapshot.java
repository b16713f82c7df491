/*
 * Holds two sets of FragmentInfo protos, fragments and previousFragments, storing the given
 * references as they are.
 */
package unnamed;

import com.heapanalytics.android.internal.EventProtos$FragmentInfo;

import java.util.Set;

public class FragmentInfoSnapshot {

    public final Set<EventProtos$FragmentInfo> fragments;

    public final Set<EventProtos$FragmentInfo> previousFragments;

    public FragmentInfoSnapshot(Set<EventProtos$FragmentInfo> fragments, Set<EventProtos$FragmentInfo> previousFragments) {
        this.fragments = fragments;
        this.previousFragments = previousFragments;
    }
}
