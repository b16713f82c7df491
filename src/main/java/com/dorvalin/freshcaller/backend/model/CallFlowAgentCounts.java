/*
 * Defines an immutable Wire protobuf message holding one repeated field of AgentCount entries at
 * tag 1, which Android can also parcel through a creator built from the same adapter. Instances
 * are made through the Builder or the adapter's decode, which fills a Builder tag by tag and keeps
 * unrecognized tags as unknown fields. Encoding writes the known list first and then replays those
 * unknown bytes, so data this class does not understand survives a read and write. Redaction
 * rebuilds the message with each element redacted and the unknown fields dropped.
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

import unnamed.DurationFormatter;
import okio.ByteString;

public final class CallFlowAgentCounts extends AndroidMessage<CallFlowAgentCounts, CallFlowAgentCounts.Builder> {
    public static final ProtoAdapter<CallFlowAgentCounts> ADAPTER = new ProtoAdapter_CallFlowAgentCounts();

    public static final Parcelable.Creator<CallFlowAgentCounts> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.dorvalin.freshcaller.backend.model.AgentCount#ADAPTER", label = WireField.Label.REPEATED)
    public final List<AgentCount> agentCount;

    public CallFlowAgentCounts(List<AgentCount> agentCount) {
        this(agentCount, ByteString.EMPTY);
    }

    public CallFlowAgentCounts(List<AgentCount> agentCount, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The list is stored as an immutable copy, so later changes to the caller's list cannot
        // alter this message.
        this.agentCount = Internal.immutableCopyOf("agentCount", agentCount);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets its own mutable copy, so edits made through it leave this immutable
        // message untouched.
        builder.agentCount = Internal.copyOf("agentCount", this.agentCount);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CallFlowAgentCounts)) return false;
        CallFlowAgentCounts o = (CallFlowAgentCounts) other;
        return unknownFields().equals(o.unknownFields())
                && this.agentCount.equals(o.agentCount);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // hash that really equals 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + this.agentCount.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The field is appended only when the list has elements, each entry prefixed with ", ".
        if (!this.agentCount.isEmpty()) builder.append(", agentCount=").append(this.agentCount);
        // Replaces the leading ", " with the message name and closes the brace
        return DurationFormatter.replaceAndAppend(builder, 0, 2, "CallFlowAgentCounts{", '}');
    }

    public static final class Builder extends Message.Builder<CallFlowAgentCounts, Builder> {
        public List<AgentCount> agentCount;

        public Builder() {
            this.agentCount = Internal.newMutableList();
        }

        public Builder agentCount(List<AgentCount> agentCount) {
            // Null elements are rejected here. The list itself is kept by reference, so changes
            // the caller makes before build still show up.
            Internal.checkElementsNotNull(agentCount);
            this.agentCount = agentCount;
            return this;
        }

        @Override
        public CallFlowAgentCounts build() {
            // The constructor takes the immutable copy, so the builder's list can keep changing
            // after build without affecting the result.
            return new CallFlowAgentCounts(agentCount, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_CallFlowAgentCounts extends ProtoAdapter<CallFlowAgentCounts> {
        public ProtoAdapter_CallFlowAgentCounts() {
            super(FieldEncoding.LENGTH_DELIMITED, CallFlowAgentCounts.class);
        }

        @Override
        public int encodedSize(CallFlowAgentCounts value) {
            // This must match what encode writes: the tag-1 repeated field plus the raw
            // unknown-field bytes.
            return AgentCount.ADAPTER.asRepeated().encodedSizeWithTag(1, value.agentCount) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CallFlowAgentCounts value) throws IOException {
            AgentCount.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.agentCount);
            // Unknown fields go after the known field, which keeps unrecognized data intact across
            // a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CallFlowAgentCounts decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 once the enclosing message's bytes are used up.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // Each tag-1 occurrence decodes one element and appends it, so wire order
                        // is kept. For example, three tag-1 records give a three-element list.
                        builder.agentCount.add(AgentCount.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read raw by their wire encoding and kept, rather
                        // than skipped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // The token from beginMessage must be passed back here to close this nested message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CallFlowAgentCounts redact(CallFlowAgentCounts value) {
            Builder builder = value.newBuilder();
            // Each element is redacted through AgentCount's adapter. Unknown fields are cleared
            // because their contents cannot be inspected.
            Internal.redactElements(builder.agentCount, AgentCount.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
