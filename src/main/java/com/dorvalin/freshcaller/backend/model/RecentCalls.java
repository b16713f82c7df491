/*
 * Bundles an ordered list of RecentCall entries into one Wire message under tag 1, plus the
 * Builder and adapter used to assemble, encode and decode it. decode reads each tag-1 record
 * through RecentCall.ADAPTER into the builder's list. build() passes that list to the constructor,
 * which freezes a copy. Other tags are kept as raw bytes and re-emitted after the list.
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

public final class RecentCalls extends AndroidMessage<RecentCalls, RecentCalls.Builder> {
    public static final ProtoAdapter<RecentCalls> ADAPTER = new RecentCallsAdapter();
    public static final Parcelable.Creator<RecentCalls> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.dorvalin.freshcaller.backend.model.RecentCall#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<RecentCall> call;

    public RecentCalls(List<RecentCall> call) {
        this(call, ByteString.EMPTY);
    }

    public RecentCalls(List<RecentCall> call, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Takes an immutable copy, so the builder's list can keep changing without affecting this
        // message.
        this.call = Internal.immutableCopyOf("call", call);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the builder a mutable copy for editing; the message's own list is untouched.
        builder.call = Internal.copyOf("call", call);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RecentCalls)) {
            return false;
        }
        RecentCalls o = (RecentCalls) other;
        // Order-sensitive: the same entries in another order compare unequal, and differing
        // unknown bytes also make two messages unequal.
        return unknownFields().equals(o.unknownFields())
                && call.equals(o.call);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Cached after the first computation, because neither the list nor the unknown bytes
            // change after construction.
            result = result * 37 + call.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!call.isEmpty()) {
            builder.append(", call=").append(call);
        }
        return builder.replace(0, 2, "RecentCalls{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<RecentCalls, Builder> {
        public List<RecentCall> call;

        public Builder() {
            call = Internal.newMutableList();
        }

        public Builder call(List<RecentCall> call) {
            // Throws if any element is null. The list reference is stored as is and is copied only
            // when build() runs.
            Internal.checkElementsNotNull(call);
            this.call = call;
            return this;
        }

        @Override
        public RecentCalls build() {
            return new RecentCalls(call, super.buildUnknownFields());
        }
    }

    public static final class RecentCallsAdapter extends ProtoAdapter<RecentCalls> {
        public RecentCallsAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RecentCalls.class);
        }

        @Override
        public int encodedSize(RecentCalls value) {
            // Each RecentCall is length-prefixed by its own encodedSize, so this total relies on
            // RecentCallAdapter.encodedSize matching what it encodes.
            return RecentCall.ADAPTER.asRepeated().encodedSizeWithTag(1, value.call) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RecentCalls value) throws IOException {
            RecentCall.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.call);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RecentCalls decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        // One element per tag-1 record, appended in the order read; a message with
                        // no such records decodes to an empty list.
                        builder.call.add(RecentCall.ADAPTER.decode(reader));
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
        public RecentCalls redact(RecentCalls value) {
            Builder builder = value.newBuilder();
            // Each entry goes through RecentCallAdapter.redact, which drops that entry's unknown
            // fields; this message's own unknown fields are cleared next.
            Internal.redactElements(builder.call, RecentCall.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
