/*
 * Holds four optional strings as an immutable Wire protobuf message that can also be passed
 * through Android Parcels: an access token, a selected number id, a user id and a reason text for
 * an invalid number. Instances come from the constructors, from Builder.build, or from
 * ADAPTER.decode, which fills a Builder one tag at a time. newBuilder copies a message back into a
 * Builder so it can be edited. ADAPTER writes each non-null field under tags 1 to 4 and then the
 * preserved unknown bytes, so a decoded message re-encodes with the fields it did not recognise.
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

public final class OutgoingCallInfo extends AndroidMessage<OutgoingCallInfo, OutgoingCallInfo.Builder> {
    public static final ProtoAdapter<OutgoingCallInfo> ADAPTER = new ProtoAdapter_OutgoingCallInfo();

    /**
     * The Parcel creator is built from ADAPTER, so parcelling writes and reads the same protobuf
     * bytes as normal encoding.
     */
    public static final Parcelable.Creator<OutgoingCallInfo> CREATOR = AndroidMessage
            .newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ACCESSTOKEN = "";

    public static final String DEFAULT_SELECTED_NUMBER_ID = "";

    public static final String DEFAULT_USER_ID = "";

    public static final String DEFAULT_NUMBER_INVALID_REASON = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String accessToken;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String selected_number_id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_id;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String number_invalid_reason;

    /**
     * Convenience constructor with no unknown fields. Any argument may be null, which marks that
     * field as absent so encode skips it.
     */
    public OutgoingCallInfo(String accessToken, String selected_number_id, String user_id, String number_invalid_reason) {
        this(accessToken, selected_number_id, user_id, number_invalid_reason, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the already-encoded bytes of tags this class does not declare; encode
     * writes them back after the known fields.
     */
    public OutgoingCallInfo(String accessToken, String selected_number_id, String user_id, String number_invalid_reason, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.accessToken = accessToken;
        this.selected_number_id = selected_number_id;
        this.user_id = user_id;
        this.number_invalid_reason = number_invalid_reason;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.accessToken = accessToken;
        builder.selected_number_id = selected_number_id;
        builder.user_id = user_id;
        builder.number_invalid_reason = number_invalid_reason;
        // Copying the unknown fields keeps them across a newBuilder/build round trip; without
        // this, editing one field would silently drop them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OutgoingCallInfo)) return false;
        OutgoingCallInfo o = (OutgoingCallInfo) other;
        // Unknown fields take part in the comparison, so two messages with equal strings but
        // different unrecognised bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(accessToken, o.accessToken)
                && Internal.equals(selected_number_id, o.selected_number_id)
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(number_invalid_reason, o.number_invalid_reason);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means "not computed yet", so a
        // message whose real hash is 0 is recomputed on every call. For example, with
        // unknown-field hash h and all four strings null, the result is h*37^4.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (accessToken != null ? accessToken.hashCode() : 0);
            result = result * 37 + (selected_number_id != null ? selected_number_id.hashCode() : 0);
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (number_invalid_reason != null ? number_invalid_reason.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Null fields are left out of the text; each present field is added with a leading comma
        // and space.
        if (accessToken != null) builder.append(", accessToken=").append(accessToken);
        if (selected_number_id != null) builder.append(", selected_number_id=").append(selected_number_id);
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (number_invalid_reason != null) builder.append(", number_invalid_reason=").append(number_invalid_reason);
        return DurationFormatter.replaceAndAppend(builder, 0, 2, "OutgoingCallInfo{", '}');
    }

    public static final class Builder extends Message.Builder<OutgoingCallInfo, Builder> {
        public String accessToken;

        public String selected_number_id;

        public String user_id;

        public String number_invalid_reason;

        public Builder() {
        }

        /**
         * Each setter returns this so calls can be chained; passing null clears the field.
         */
        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder selected_number_id(String selected_number_id) {
            this.selected_number_id = selected_number_id;
            return this;
        }

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder number_invalid_reason(String number_invalid_reason) {
            this.number_invalid_reason = number_invalid_reason;
            return this;
        }

        @Override
        public OutgoingCallInfo build() {
            // buildUnknownFields collects whatever was gathered through addUnknownField or
            // addUnknownFields, so decoded or copied unknown data reaches the new message.
            return new OutgoingCallInfo(accessToken, selected_number_id, user_id, number_invalid_reason, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_OutgoingCallInfo extends ProtoAdapter<OutgoingCallInfo> {
        public ProtoAdapter_OutgoingCallInfo() {
            // LENGTH_DELIMITED because a nested message is written as a length prefix followed by
            // its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, OutgoingCallInfo.class);
        }

        @Override
        public int encodedSize(OutgoingCallInfo value) {
            // The size must match exactly what encode writes, since it becomes the length prefix.
            // For example, accessToken "abc" alone costs 1 tag byte plus 1 length byte plus 3 data
            // bytes, which is 5, and then the unknown bytes are added.
            return (value.accessToken != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.accessToken) : 0)
                    + (value.selected_number_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.selected_number_id) : 0)
                    + (value.user_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_id) : 0)
                    + (value.number_invalid_reason != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.number_invalid_reason) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OutgoingCallInfo value) throws IOException {
            // Fields are written in ascending tag order and null fields are skipped. The unknown
            // bytes go last and are copied as they are, already encoded.
            if (value.accessToken != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.accessToken);
            if (value.selected_number_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.selected_number_id);
            if (value.user_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_id);
            if (value.number_invalid_reason != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.number_invalid_reason);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OutgoingCallInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage, which closes this nested
            // message.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message. If a tag appears twice, the later
            // value wins because the setter replaces the earlier one.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.accessToken(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.selected_number_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.number_invalid_reason(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with its wire encoding and saved rather than
                        // skipped, so re-encoding reproduces it.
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
        public OutgoingCallInfo redact(OutgoingCallInfo value) {
            // Only the unknown fields are removed; all four declared strings are kept unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
