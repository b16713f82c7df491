/*
 * Exposes an optional protobuf message payload, together with an enabled flag and a size.
 */
package unnamed;

import com.heapanalytics.__shaded__.com.google.protobuf.MessageLite;

public interface ProtoSource {

    boolean isEnabled();

    MessageLite getPayload();

    int getSize();

}
