/*
 * A Kotlin function reference that passes its arity, owner class, name, signature and flags
 * straight to FunctionReferenceImpl, with or without a bound receiver.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.FunctionReferenceImpl;

public class DefaultRequestDescriptor extends FunctionReferenceImpl {
    public DefaultRequestDescriptor(int count, Class cls, String name, String signature, int flags) {
        // The receiverless form passes CallableReference.NO_RECEIVER as the receiver.
        super(count, CallableReference.NO_RECEIVER, cls, name, signature, flags);
    }

    /**
     * Bound form: the given receiver object is kept and used when the reference is invoked.
     */
    public DefaultRequestDescriptor(int count, Object receiver, Class cls, String name, String signature, int flags) {
        super(count, receiver, cls, name, signature, flags);
    }
}
