/*
 * Defines an immutable protocol-buffer message that carries four optional strings under tags 1 to
 * 4: rts_account, channel, socket_url and token. The nested adapter decodes by reading tags into a
 * Builder and calling build(). It encodes by writing each non-null field in tag order, followed by
 * the preserved unknown fields, and encodedSize has to agree with that output byte for byte.
 * newBuilder() and build() convert between the immutable message and the mutable Builder, and both
 * carry the unknown fields across.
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

public final class GetAccountDetailsResponse extends AndroidMessage<GetAccountDetailsResponse, GetAccountDetailsResponse.Builder> {
    /**
     * Must stay above CREATOR, which reads it during static initialisation.
     */
    public static final ProtoAdapter<GetAccountDetailsResponse> ADAPTER = new ProtoAdapter_GetAccountDetailsResponse();
    public static final Parcelable.Creator<GetAccountDetailsResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final String DEFAULT_CHANNEL = "";
    public static final String DEFAULT_RTS_ACCOUNT = "";
    public static final String DEFAULT_SOCKET_URL = "";
    public static final String DEFAULT_TOKEN = "";
    private static final long serialVersionUID = 0;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rts_account;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String channel;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String socket_url;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String token;

    public GetAccountDetailsResponse(String rts_account, String channel, String socket_url, String token) {
        this(rts_account, channel, socket_url, token, ByteString.EMPTY);
    }

    /**
     * The strings are stored as given. Null marks a field as absent and skips it when encoding,
     * while an empty string is non-null and is still written with its tag.
     */
    public GetAccountDetailsResponse(String rts_account, String channel, String socket_url, String token, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rts_account = rts_account;
        this.channel = channel;
        this.socket_url = socket_url;
        this.token = token;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.rts_account = rts_account;
        builder.channel = channel;
        builder.socket_url = socket_url;
        builder.token = token;
        // Carrying the unknown fields over means a message rebuilt from this builder re-encodes
        // the same unrecognised data.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetAccountDetailsResponse)) return false;
        GetAccountDetailsResponse o = (GetAccountDetailsResponse) other;
        // All four strings and the unknown bytes must match; two nulls count as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(rts_account, o.rts_account)
                && Internal.equals(channel, o.channel)
                && Internal.equals(socket_url, o.socket_url)
                && Internal.equals(token, o.token);
    }

    public int hashCode() {
        // Cached in the inherited hashCode field; 0 means not yet computed. The value is (((u*37 +
        // r)*37 + c)*37 + s)*37 + t, where each null string adds 0 and the int arithmetic wraps on
        // overflow.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (rts_account != null ? rts_account.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (socket_url != null ? socket_url.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every non-null field, token included, is appended as a comma-led fragment; null fields
        // are omitted.
        if (rts_account != null) builder.append(", rts_account=").append(rts_account);
        if (channel != null) builder.append(", channel=").append(channel);
        if (socket_url != null) builder.append(", socket_url=").append(socket_url);
        if (token != null) builder.append(", token=").append(token);
        return DurationFormatter.formatFields(builder, 0, 2, "GetAccountDetailsResponse{", '}');
    }

    /**
     * The Builder does no validation, so any mix of set and null fields builds a message,
     * including one with all four fields null.
     */
    public static final class Builder extends Message.Builder<GetAccountDetailsResponse, Builder> {
        public String rts_account;

        public String channel;

        public String socket_url;

        public String token;

        public Builder rts_account(String rts_account) {
            this.rts_account = rts_account;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder socket_url(String socket_url) {
            this.socket_url = socket_url;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        @Override
        public GetAccountDetailsResponse build() {
            // buildUnknownFields folds any unknown fields added to the builder into the bytes
            // handed to the constructor.
            return new GetAccountDetailsResponse(rts_account, channel, socket_url, token, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_GetAccountDetailsResponse extends ProtoAdapter<GetAccountDetailsResponse> {
        public ProtoAdapter_GetAccountDetailsResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetAccountDetailsResponse.class);
        }

        @Override
        public int encodedSize(GetAccountDetailsResponse value) {
            // Each non-null string costs one tag byte, its length prefix and its UTF-8 bytes. For
            // example, channel "abc" costs 1 + 1 + 3 = 5 bytes, and a null token adds 0. Strings
            // longer than 127 bytes need a 2-byte length prefix.
            return (value.rts_account != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.rts_account) : 0)
                    + (value.channel != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.channel) : 0)
                    + (value.socket_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.socket_url) : 0)
                    + (value.token != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.token) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetAccountDetailsResponse value) throws IOException {
            // Fields are written in tag order 1 to 4, so the output is the same for equal
            // messages.
            if (value.rts_account != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.rts_account);
            if (value.channel != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.channel);
            if (value.socket_url != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.socket_url);
            if (value.token != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.token);
            // Unknown bytes go last, unchanged, so fields this class does not define survive a
            // round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetAccountDetailsResponse redact(GetAccountDetailsResponse value) {
            // All four strings are kept; only the unknown fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public GetAccountDetailsResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // This local token is the reader's scope handle; it shadows the message's token field
            // only inside this method.
            long token = reader.beginMessage();
            // Reads until nextTag returns -1. If a tag appears more than once, the setter
            // overwrites the earlier value, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.rts_account(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.channel(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.socket_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.token(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Any other tag is decoded by its wire encoding and kept as an unknown
                        // field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the scope opened by beginMessage; it must follow the loop so the reader moves
            // past this message.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
