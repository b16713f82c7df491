/*
 * Maps an incoming value to one of the owning CallManagerImpl's streams, chosen by $index. Index 0
 * gives callMapStream, 1 gives activeCallsFlow, and any other index gives agentStore.observe().
 * The input is only cast, never read, so each emission yields the same kind of stream.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedFunction implements Converter {
    public final int $index;
    public final CallManagerImpl this$owner;

    public IndexedFunction(CallManagerImpl callManagerImpl, int $index2) {
        this.$index = $index2;
        this.this$owner = callManagerImpl;
    }

    @Override
    public final Object convert(Object obj) {
        int $i$a$CallManagerImpl$1 = this.$index;
        CallManagerImpl owner = this.this$owner;
        switch ($i$a$CallManagerImpl$1) {
            case 0:
                Integer it = (Integer) obj;
                Intrinsics.l(owner, "this$0");
                Intrinsics.l(it, "it");
                return owner.callMapStream();
            case 1:
                Integer it2 = (Integer) obj;
                Intrinsics.l(owner, "this$0");
                Intrinsics.l(it2, "it");
                return owner.activeCallsFlow();
            default:
                // Unlike cases 0 and 1, the input is cast to AgentStatus here, so an Integer
                // reaching this branch throws ClassCastException.
                AgentStatus it3 = (AgentStatus) obj;
                Intrinsics.l(owner, "this$0");
                Intrinsics.l(it3, "it");
                return owner.agentStore.observe();
        }
    }
}
