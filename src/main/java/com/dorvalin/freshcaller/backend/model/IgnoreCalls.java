/*
 * Immutable Wire message with a single repeated string field, ids on tag 1, plus any unrecognized
 * fields. The Adapter writes each id as its own tag-1 record. On decode it appends every tag-1
 * record to the Builder's list in arrival order, and build then freezes the list through the
 * constructor's immutable copy.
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

public final class IgnoreCalls extends AndroidMessage<IgnoreCalls, IgnoreCalls.Builder> {
    public static final ProtoAdapter<IgnoreCalls> ADAPTER = new Adapter();
    public static final Parcelable.Creator<IgnoreCalls> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED,
        tag = 1
    )
    public final List<String> ids;

    public IgnoreCalls(List<String> ids) {
        this(ids, ByteString.EMPTY);
    }

    public IgnoreCalls(List<String> ids, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Takes an immutable copy, so later changes to the caller's list do not reach the message.
        this.ids = Internal.immutableCopyOf("ids", ids);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the Builder its own mutable copy, so editing the builder's list leaves this
        // message untouched.
        builder.ids = Internal.copyOf("ids", this.ids);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof IgnoreCalls)) {
            return false;
        }
        IgnoreCalls other = (IgnoreCalls) object;
        // List equality is order-sensitive: ["a","b"] and ["b","a"] are different messages.
        if (!unknownFields().equals(other.unknownFields()) || !this.ids.equals(other.ids)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // The hash is U*37 + ids.hashCode(), where U is the unknown-fields hash; an empty list
        // contributes the hash of an empty list.
        int result = (unknownFields().hashCode() * 37) + this.ids.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list is left out of the text, just as null fields are in the other messages.
        if (!this.ids.isEmpty()) {
            builder.append(", ids=");
            builder.append(this.ids);
        }
        return DurationFormatter.replaceRangeAndAppend(builder, 0, 2, "IgnoreCalls{", '}');
    }

    public static final class Adapter extends ProtoAdapter<IgnoreCalls> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, IgnoreCalls.class);
        }

        @Override
        public int encodedSize(IgnoreCalls value) {
            // asRepeated sizes each id as a separate tag-1 record with its own key and length
            // prefix, so three ids cost three keys.
            return value.unknownFields().size() + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.ids);
        }

        @Override
        public void encode(ProtoWriter writer, IgnoreCalls value) throws IOException {
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.ids);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public IgnoreCalls decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Every tag-1 record is appended, so duplicate ids are kept, and the list
                    // order matches the order on the wire.
                    builder.ids.add(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public IgnoreCalls redact(IgnoreCalls value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<IgnoreCalls, Builder> {
        public List<String> ids = Internal.newMutableList();

        /**
         * Rejects null elements up front, then stores the given list itself rather than a copy;
         * the copy is made later, in the constructor, when build runs.
         */
        public Builder ids(List<String> ids) {
            Internal.checkElementsNotNull(ids);
            this.ids = ids;
            return this;
        }

        @Override
        public IgnoreCalls build() {
            return new IgnoreCalls(this.ids, super.buildUnknownFields());
        }
    }
}
