/*
 * Wraps an ordered list of CallFlow messages as one Wire protocol-buffer message under tag 1, with
 * a Builder for assembly and an adapter for byte encoding. Decoding appends one CallFlow per tag-1
 * record into the builder's mutable list. build() then hands that list to the constructor, which
 * stores an immutable copy. Unrecognised tags are carried as unknown-field bytes and written back
 * after the list.
 */
package com.dorvalin.freshcaller.backend.model;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class RecentCallFlows extends AndroidMessage<RecentCallFlows, RecentCallFlows.Builder> {
    public static final ProtoAdapter<RecentCallFlows> ADAPTER = new RecentCallFlowsAdapter();
    public static final Parcelable.Creator<RecentCallFlows> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Element order is the order the records were read from the wire or added to the builder.
     */
    @WireField(
            tag = 1,
            adapter = "com.dorvalin.freshcaller.backend.model.CallFlow#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<CallFlow> flows;

    public RecentCallFlows(List<CallFlow> flows) {
        this(flows, ByteString.EMPTY);
    }

    public RecentCallFlows(List<CallFlow> flows, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Stores an immutable copy, so the message is unaffected if the caller or builder later
        // changes the list it passed.
        this.flows = Internal.immutableCopyOf("flows", flows);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets its own mutable copy; adding to it does not alter this message.
        builder.flows = Internal.copyOf("flows", flows);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RecentCallFlows)) {
            return false;
        }
        RecentCallFlows o = (RecentCallFlows) other;
        // List equality compares elements in order, so the same flows in a different order are
        // unequal, as are lists whose unknown bytes differ.
        return unknownFields().equals(o.unknownFields())
                && flows.equals(o.flows);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + flows.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list is left out, so a message with no flows prints as "RecentCallFlows{}".
        if (!flows.isEmpty()) {
            builder.append(", flows=").append(flows);
        }
        return builder.replace(0, 2, "RecentCallFlows{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<RecentCallFlows, Builder> {
        public List<CallFlow> flows;

        public Builder() {
            flows = Internal.newMutableList();
        }

        public Builder flows(List<CallFlow> flows) {
            // Rejects a list containing a null element. The given list is then kept itself rather
            // than copied, so changes made to it before build() still end up in the message.
            Internal.checkElementsNotNull(flows);
            this.flows = flows;
            return this;
        }

        @Override
        public RecentCallFlows build() {
            return new RecentCallFlows(flows, super.buildUnknownFields());
        }
    }

    public static final class RecentCallFlowsAdapter extends ProtoAdapter<RecentCallFlows> {
        public RecentCallFlowsAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RecentCallFlows.class);
        }

        @Override
        public int encodedSize(RecentCallFlows value) {
            // The repeated adapter writes each element as its own tag-1 record, so the size is the
            // sum over elements plus the unknown bytes; an empty list contributes 0.
            return CallFlow.ADAPTER.asRepeated().encodedSizeWithTag(1, value.flows)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RecentCallFlows value) throws IOException {
            CallFlow.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.flows);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RecentCallFlows decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        // Each tag-1 record holds one CallFlow and is appended in arrival order.
                        // Records with other tags interleaved between them do not break the list.
                        builder.flows.add(CallFlow.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RecentCallFlows redact(RecentCallFlows value) {
            Builder builder = value.newBuilder();
            // Redacts each element with CallFlow's own adapter, then drops this message's unknown
            // fields.
            Internal.redactElements(builder.flows, CallFlow.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
