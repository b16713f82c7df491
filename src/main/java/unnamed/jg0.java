/*
 * Restores transition names on shared-element views. Each view in the list takes the name the map
 * gives for its current name, so a view whose name is missing from the map gets null. The list and
 * map are held as given.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class jg0 implements Runnable {

    public final ArrayList l;
    public final Map m;

    public jg0(hg0 helper, ArrayList sharedElements, Map nameOverrides) {
        this.l = sharedElements;
        this.m = nameOverrides;
    }

    @Override
    public void run() {
        // The size is read once before the loop, so the list must not change while this runs.
        for (int i = 0, size = l.size(); i < size; i++) {
            View sharedElement = (View) l.get(i);
            WeakHashMap<View, y42> WeakHashMap;
            WeakHashMap = p32.a_4;
            String originalName = sharedElement.getTransitionName();
            sharedElement.setTransitionName((String) m.get(originalName));
        }
    }
}
