/*
 * Defines an immutable protocol-buffer message with one optional string, domainUrl, under tag 1.
 * Decoding reads tags into a Builder, sending tag 1 to domainUrl and keeping any other tag as an
 * unknown field, and build() then creates the message. Encoding writes domainUrl if it is
 * non-null, followed by the kept unknown fields, and encodedSize counts exactly those bytes.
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

public final class GetDomainResponse extends AndroidMessage<GetDomainResponse, GetDomainResponse.Builder> {
    /**
     * Declared before CREATOR, whose initialiser passes it to newCreator.
     */
    public static final ProtoAdapter<GetDomainResponse> ADAPTER = new ProtoAdapter_GetDomainResponse();
    public static final Parcelable.Creator<GetDomainResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final String DEFAULT_DOMAINURL = "";
    private static final long serialVersionUID = 0;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String domainUrl;

    public GetDomainResponse(String domainUrl) {
        this(domainUrl, ByteString.EMPTY);
    }

    /**
     * A null domainUrl means the field is absent and is skipped when encoding; an empty string is
     * still written.
     */
    public GetDomainResponse(String domainUrl, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.domainUrl = domainUrl;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.domainUrl = domainUrl;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetDomainResponse)) return false;
        GetDomainResponse o = (GetDomainResponse) other;
        // Unknown fields take part in equality as well as domainUrl.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(domainUrl, o.domainUrl);
    }

    public int hashCode() {
        // Cached as u*37 + d, where a null domainUrl adds 0; a result of exactly 0 is recomputed
        // on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (domainUrl != null ? domainUrl.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With a null domainUrl no fragment is added, leaving only the prefix and closing brace.
        if (domainUrl != null) builder.append(", domainUrl=").append(domainUrl);
        return DurationFormatter.formatFields(builder, 0, 2, "GetDomainResponse{", '}');
    }

    public static final class Builder extends Message.Builder<GetDomainResponse, Builder> {
        public String domainUrl;

        public Builder domainUrl(String domainUrl) {
            this.domainUrl = domainUrl;
            return this;
        }

        @Override
        public GetDomainResponse build() {
            return new GetDomainResponse(domainUrl, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_GetDomainResponse extends ProtoAdapter<GetDomainResponse> {
        public ProtoAdapter_GetDomainResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetDomainResponse.class);
        }

        @Override
        public int encodedSize(GetDomainResponse value) {
            // For example, a 10-character ASCII value costs 1 tag byte + 1 length byte + 10 data
            // bytes = 12 bytes, plus the unknown bytes; a null value costs 0.
            return (value.domainUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.domainUrl) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetDomainResponse value) throws IOException {
            if (value.domainUrl != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.domainUrl);
            // Unknown bytes are written after domainUrl, unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetDomainResponse redact(GetDomainResponse value) {
            // Keeps domainUrl and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public GetDomainResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Stops when nextTag returns -1; if tag 1 repeats, the last value read wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.domainUrl(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The unrecognised field is decoded by its wire encoding and kept, so
                        // re-encoding reproduces it.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the message scope using the token from beginMessage, which must happen after
            // the loop.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
