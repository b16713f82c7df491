/*
 * Passes each id that h returns for workSpecId to a, inside one WorkDatabase transaction, and then
 * calls b with the same manager after the transaction is closed.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.Iterator;

public class CancelWorkRunnable2 extends fl {
    public final b72 workManagerImpl;
    public final String workSpecId;

    public CancelWorkRunnable2(b72 workManagerImpl, String workSpecId) {
        this.workManagerImpl = workManagerImpl;
        this.workSpecId = workSpecId;
    }

    @Override
    public void c() {
        WorkDatabase workDatabase = this.workManagerImpl.c;
        workDatabase.a();
        workDatabase.i();
        try {
            Iterator<String> it = ((p72) workDatabase.u()).h(this.workSpecId).iterator();
            while (it.hasNext()) {
                a(this.workManagerImpl, it.next());
            }
            // If any a call throws, n is skipped and j still runs from finally, and the exception
            // propagates so b is never reached.
            workDatabase.n();
        } finally {
            workDatabase.j();
        }
        b(this.workManagerImpl);
    }
}
