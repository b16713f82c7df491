/*
 * Defines an immutable protocol-buffer message that pairs an optional name string with optional
 * raw bytes, and serves as the element type of Feedback's repeated attachments field. Instances
 * come from the constructors, from Builder.build(), or from the nested adapter's decode, which
 * sets fields tag by tag on a Builder. newBuilder() copies the fields back out for editing.
 * Encoding writes only the non-null fields, followed by any unknown fields kept from decoding.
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

import unnamed.DurationFormatter;
import okio.ByteString;

public final class FeedbackAttachment extends AndroidMessage<FeedbackAttachment, FeedbackAttachment.Builder> {
    /**
     * Declared before CREATOR because static initialisers run in order, and newCreator needs a
     * non-null adapter.
     */
    public static final ProtoAdapter<FeedbackAttachment> ADAPTER = new ProtoAdapter_FeedbackAttachment();
    public static final Parcelable.Creator<FeedbackAttachment> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final ByteString DEFAULT_ATTACHMENT = ByteString.EMPTY;
    public static final String DEFAULT_NAME = "";
    private static final long serialVersionUID = 0;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String name;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString attachment;

    public FeedbackAttachment(String name, ByteString attachment) {
        this(name, attachment, ByteString.EMPTY);
    }

    /**
     * Both values are stored as given; null means the field is absent and is left out when
     * encoding, while a non-null empty value is still written.
     */
    public FeedbackAttachment(String name, ByteString attachment, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.name = name;
        this.attachment = attachment;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = name;
        builder.attachment = attachment;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FeedbackAttachment)) return false;
        FeedbackAttachment o = (FeedbackAttachment) other;
        // Compares the unknown fields first, then name and bytes, treating two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(name, o.name)
                && Internal.equals(attachment, o.attachment);
    }

    public int hashCode() {
        // The hash is cached in the inherited field and computed as (u*37 + n)*37 + b, where a
        // null field adds 0; a hash that is truly 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (attachment != null ? attachment.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (name != null) builder.append(", name=").append(name);
        // Appends the ByteString's own toString form; a null field adds no fragment.
        if (attachment != null) builder.append(", attachment=").append(attachment);
        return DurationFormatter.formatFields(builder, 0, 2, "FeedbackAttachment{", '}');
    }

    /**
     * Both fields start null, so build() with no setter calls gives a message with both fields
     * absent.
     */
    public static final class Builder extends Message.Builder<FeedbackAttachment, Builder> {
        public String name;

        public ByteString attachment;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder attachment(ByteString attachment) {
            this.attachment = attachment;
            return this;
        }

        @Override
        public FeedbackAttachment build() {
            return new FeedbackAttachment(name, attachment, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_FeedbackAttachment extends ProtoAdapter<FeedbackAttachment> {
        public ProtoAdapter_FeedbackAttachment() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedbackAttachment.class);
        }

        @Override
        public int encodedSize(FeedbackAttachment value) {
            // Mirrors encode. For example, name "ab" costs 1 tag byte + 1 length byte + 2 data
            // bytes = 4 bytes, and an empty non-null attachment still costs 2 bytes.
            return (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.name) : 0)
                    + (value.attachment != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.attachment) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeedbackAttachment value) throws IOException {
            if (value.name != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
            if (value.attachment != null)
                ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.attachment);
            // Writes back the preserved unknown bytes after the known fields, so unrecognised data
            // survives re-encoding.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeedbackAttachment redact(FeedbackAttachment value) {
            // Keeps the name and bytes unchanged and drops only the unknown fields; Feedback's
            // redact applies this to each element.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public FeedbackAttachment decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1. A repeated tag 1 or 2 overwrites the earlier value
            // through the setter, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.attachment(ProtoAdapter.BYTES.decode(reader)); break;
                    default: {
                        // Keeps an unrecognised tag as an unknown field, decoded according to its
                        // own wire encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}
