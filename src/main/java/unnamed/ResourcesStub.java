/*
 * Resources subclass built by passing null to its superclass; sEnabled is a process-wide static
 * flag.
 */
package unnamed;

import android.content.res.Resources;

public class ResourcesStub extends Resources {
    public static boolean sEnabled;

    protected ResourcesStub() {
        super(null);
    }
}
