/*
 * Defines an immutable protobuf message with one optional string, ticket_id, at tag 1, together
 * with its wire adapter and its Builder. Decoding fills a Builder from the reader. Encoding writes
 * the ticket id and then any unknown bytes kept from decoding. equals, hashCode and newBuilder all
 * carry those unknown bytes, so a round trip keeps them. The Parcelable CREATOR reuses the same
 * ADAPTER.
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

public final class CreateTicketResponse extends AndroidMessage<CreateTicketResponse, CreateTicketResponse.Builder> {
    public static final ProtoAdapter<CreateTicketResponse> ADAPTER = new ProtoAdapter_CreateTicketResponse();

    public static final Parcelable.Creator<CreateTicketResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Never applied on construction: an unset ticket_id stays null and is then left out of
     * encoding, size and toString.
     */
    public static final String DEFAULT_TICKET_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ticket_id;

    /**
     * Convenience form for a message that has no unknown fields.
     */
    public CreateTicketResponse(String ticket_id) {
        this(ticket_id, ByteString.EMPTY);
    }

    public CreateTicketResponse(String ticket_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ticket_id = ticket_id;
    }

    /**
     * The copy carries the unknown bytes, so rebuilding it yields an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ticket_id = ticket_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CreateTicketResponse)) return false;
        CreateTicketResponse o = (CreateTicketResponse) other;
        // Unknown bytes are compared too, so equal ticket ids alone do not make two responses
        // equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(ticket_id, o.ticket_id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the superclass field, and 0 means not yet computed. With ticket_id
        // null, the result is the unknownFields hash times 37.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ticket_id != null ? ticket_id.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (ticket_id != null) builder.append(", ticket_id=").append(ticket_id);
        return DurationFormatter.format(builder, 0, 2, "CreateTicketResponse{", '}');
    }

    public static final class ProtoAdapter_CreateTicketResponse extends ProtoAdapter<CreateTicketResponse> {
        public ProtoAdapter_CreateTicketResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateTicketResponse.class);
        }

        @Override
        public int encodedSize(CreateTicketResponse value) {
            // Must match the byte count encode produces: the tagged ticket id when present, plus
            // the unknown bytes.
            int size = 0;
            if (value.ticket_id != null) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.ticket_id);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, CreateTicketResponse value) throws IOException {
            if (value.ticket_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ticket_id);
            // Unknown bytes are written after the known field, preserving tags this class did not
            // read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateTicketResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop runs until nextTag returns -1 at the end of the message. If tag 1 repeats,
            // the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.ticket_id(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // For an undeclared tag, the value is read according to its wire type and
                        // stored so encode can write it back.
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
        public CreateTicketResponse redact(CreateTicketResponse value) {
            // ticket_id is not marked for redaction, so it stays; only unknown fields are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable builder with a public field and a chaining setter. build() does no validation, so a
     * null ticket_id is allowed.
     */
    public static final class Builder extends Message.Builder<CreateTicketResponse, Builder> {
        public String ticket_id;

        public Builder() {
        }

        public Builder ticket_id(String ticket_id) {
            this.ticket_id = ticket_id;
            return this;
        }

        @Override
        public CreateTicketResponse build() {
            return new CreateTicketResponse(ticket_id, super.buildUnknownFields());
        }
    }
}
