/*
 * Runs over the given views and renames each view by a reverse lookup in the given map, matching
 * on values rather than keys. For example, with the entry "a" mapped to "x", a view named "x"
 * becomes "a" and a view named "y" becomes null.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Gives each view the key whose mapped value equals its current transition name,
 * or clears the name when no entry matches.
 */
public class TransitionNameRestorer implements Runnable {
    public final ArrayList views;
    public final Map transitionNames;

    public TransitionNameRestorer(TransitionHelper helper, ArrayList list, Map map) {
        this.views = list;
        this.transitionNames = map;
    }

    @Override
    public void run() {
        int size = this.views.size();
        for (int i = 0; i < size; i++) {
            View view = (View) this.views.get(i);
            WeakHashMap<View, ViewAnimatorState> animators = ViewAnimatorCache.animators;
            String transitionName = view.getTransitionName();
            // Views that have no transition name are left untouched rather than set to null.
            if (transitionName != null) {
                String str = null;
                Iterator it = this.transitionNames.entrySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Map.Entry entry = (Map.Entry) it.next();
                    // This is a linear scan; if several keys share the same value, the first in
                    // the map's iteration order wins.
                    if (transitionName.equals(entry.getValue())) {
                        str = (String) entry.getKey();
                        break;
                    }
                }
                // When the scan finds no match, str is still null here.
                view.setTransitionName(str);
            }
        }
    }
}
