package unnamed;

import kotlin.jvm.internal.CallableReference;

public class DefaultRequestDescriptor extends BaseRequest {
    public DefaultRequestDescriptor(int count, Class cls, String name, String signature, int flags) {
        // The receiverless form passes CallableReference.NoReceiver.INSTANCE as the receiver.
        super(count, CallableReference.NoReceiver.INSTANCE, cls, name, signature, flags);
    }

    public DefaultRequestDescriptor(int count, Object receiver, Class cls, String name, String signature, int flags) {
        super(count, receiver, cls, name, signature, flags);
    }
}
