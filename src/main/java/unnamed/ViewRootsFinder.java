/*
 * Reads the root view of every window from the hidden WindowManagerGlobal singleton by reflection,
 * through its private mViews list. It keeps only the roots that are shown and returns them in
 * ascending Z order, so a later entry sits above an earlier one. A reflection failure or a null
 * list is reported as UnsupportedOperationException.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ViewRootsFinder {
    public static List<View> getAllRootViews() {
        try {
            Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            Method method = cls.getMethod("getInstance", new Class[0]);
            // getInstance is static, so it is invoked with a null receiver.
            Object object = method.invoke(null, new Object[0]);
            Field field = object.getClass().getDeclaredField("mViews");
            // mViews is a private field, so access has to be enabled before it can be read.
            field.setAccessible(true);
            List arrayList = (ArrayList)field.get(object);
            if (arrayList == null) {
                throw new UnsupportedOperationException("Retrieved null roots for screenshot capture.");
            }
            List<View> shownViews = new ArrayList<View>();
            for (View visibleView : (List<View>)arrayList) {
                // isShown is true only if the view and all its ancestors are visible and it is
                // attached to a window.
                if (!visibleView.isShown()) continue;
                shownViews.add(visibleView);
            }
            View[] viewArray = shownViews.toArray(new View[0]);
            // Arrays.sort on objects is stable, so roots with equal Z keep the window manager's
            // order.
            Arrays.sort(viewArray, new Comparator<View>(){

                @Override
                public int compare(View o1, View o2) {
                    // The sort is ascending: roots with Z 0 and 8 come out with the Z 8 root last.
                    return Float.compare(o1.getZ(), o2.getZ());
                }
            });
            // The result is a fixed-size list backed by the sorted array.
            return Arrays.asList(viewArray);
        }
        catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | IllegalAccessException | InvocationTargetException | SecurityException e) {
            throw new UnsupportedOperationException("Failed to retrieve view roots from window manager", e);
        }
    }
}
