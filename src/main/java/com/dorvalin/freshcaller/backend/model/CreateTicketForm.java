/*
 * Defines an immutable protobuf message holding four optional strings at tags 1 to 4: requester
 * id, subject, description and product name. ProtoAdapter_CreateTicketForm turns it to and from
 * wire bytes. Builder collects fields, either by hand or while decoding, and newBuilder copies a
 * message back into a Builder for edits. Tags the decoder does not know are kept as unknown
 * fields; they are counted in the size, written back by encode and included in equals and
 * hashCode, so a decode followed by an encode keeps them. CREATOR lets Android parcel the message
 * through the same ADAPTER.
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

public final class CreateTicketForm extends AndroidMessage<CreateTicketForm, CreateTicketForm.Builder> {
    /**
     * Shared adapter used by the superclass constructor and by CREATOR; it is declared first, so
     * it is already set when the next line passes it to newCreator.
     */
    public static final ProtoAdapter<CreateTicketForm> ADAPTER = new ProtoAdapter_CreateTicketForm();

    public static final Parcelable.Creator<CreateTicketForm> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants are never applied by the constructors or by build. A field that is
     * never set stays null, and null fields are skipped by encode, encodedSize and toString.
     */
    public static final String DEFAULT_REQUESTER_ID = "";

    public static final String DEFAULT_SUBJECT = "";

    public static final String DEFAULT_DESCRIPTION = "";

    public static final String DEFAULT_PRODUCT_NAME = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String requester_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String subject;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String description;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String product_name;

    /**
     * Convenience form for a message that has no unknown fields.
     */
    public CreateTicketForm(String requester_id, String subject, String description,
            String product_name) {
        this(requester_id, subject, description, product_name, ByteString.EMPTY);
    }

    /**
     * Fields are stored exactly as given, nulls included. unknownFields holds the raw bytes of
     * tags this class does not declare.
     */
    public CreateTicketForm(String requester_id, String subject, String description,
            String product_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.requester_id = requester_id;
        this.subject = subject;
        this.description = description;
        this.product_name = product_name;
    }

    /**
     * The copy includes the unknown fields, so calling build() on it straight away gives a message
     * equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.requester_id = requester_id;
        builder.subject = subject;
        builder.description = description;
        builder.product_name = product_name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CreateTicketForm)) return false;
        CreateTicketForm o = (CreateTicketForm) other;
        // Unknown fields take part in the comparison, so two forms with equal strings but
        // different leftover bytes from decoding are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(requester_id, o.requester_id)
                && Internal.equals(subject, o.subject)
                && Internal.equals(description, o.description)
                && Internal.equals(product_name, o.product_name);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the superclass field, where 0 means not yet computed. A message
        // whose hash really is 0 recomputes it on every call, which gives the same answer because
        // the fields are final.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds one field's hash, with null counting as 0. With
            // all four fields null, the result is the unknownFields hash times 37^4.
            result = result * 37 + (requester_id != null ? requester_id.hashCode() : 0);
            result = result * 37 + (subject != null ? subject.hashCode() : 0);
            result = result * 37 + (description != null ? description.hashCode() : 0);
            result = result * 37 + (product_name != null ? product_name.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only non-null fields appear, each preceded by a comma and a space. The text is then
        // handed to DurationFormatter.format together with a prefix and a closing brace.
        if (requester_id != null) builder.append(", requester_id=").append(requester_id);
        if (subject != null) builder.append(", subject=").append(subject);
        if (description != null) builder.append(", description=").append(description);
        if (product_name != null) builder.append(", product_name=").append(product_name);
        return DurationFormatter.format(builder, 0, 2, "CreateTicketForm{", '}');
    }

    public static final class ProtoAdapter_CreateTicketForm extends ProtoAdapter<CreateTicketForm> {
        public ProtoAdapter_CreateTicketForm() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateTicketForm.class);
        }

        @Override
        public int encodedSize(CreateTicketForm value) {
            // Must agree with what encode writes: the tagged length of each non-null field plus
            // the raw unknown bytes.
            int size = 0;
            if (value.requester_id != null) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.requester_id);
            if (value.subject != null) size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.subject);
            if (value.description != null) size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.description);
            if (value.product_name != null) size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.product_name);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, CreateTicketForm value) throws IOException {
            if (value.requester_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.requester_id);
            if (value.subject != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.subject);
            if (value.description != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.description);
            if (value.product_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.product_name);
            // Unknown fields are written raw after the known ones, which restores any tags this
            // class skipped while decoding.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateTicketForm decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop so reading stops at the end of this
            // message, where nextTag returns -1.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A repeated tag overwrites the earlier value, so the last one read wins.
                    case 1: builder.requester_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.subject(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.description(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.product_name(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // For an undeclared tag, the value is read with the raw adapter for its
                        // wire type and kept, so it survives a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CreateTicketForm redact(CreateTicketForm value) {
            // No field here is marked for redaction, so all four strings stay and only the unknown
            // fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable collector with public fields and chaining setters. build() performs no checks and
     * creates a new message from the current field values.
     */
    public static final class Builder extends Message.Builder<CreateTicketForm, Builder> {
        public String requester_id;

        public String subject;

        public String description;

        public String product_name;

        public Builder() {
        }

        public Builder requester_id(String requester_id) {
            this.requester_id = requester_id;
            return this;
        }

        public Builder subject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder product_name(String product_name) {
            this.product_name = product_name;
            return this;
        }

        @Override
        public CreateTicketForm build() {
            return new CreateTicketForm(requester_id, subject, description, product_name, super.buildUnknownFields());
        }
    }
}
