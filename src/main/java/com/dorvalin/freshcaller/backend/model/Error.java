/*
 * Defines an immutable protobuf message reporting a failure: a text msg at tag 1 and an ErrorType
 * at tag 2, with its wire adapter and Builder. ErrorType maps its constants to the wire numbers 0,
 * 1, 3, 4 and 5. When decoding meets a tag-2 number with no constant, it keeps that number as an
 * unknown field instead of failing. Unknown bytes are written back by encode and take part in
 * equals and hashCode. CREATOR parcels the message through ADAPTER.
 */
package com.dorvalin.freshcaller.backend.model;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import unnamed.DurationFormatter;
import okio.ByteString;

public final class Error extends AndroidMessage<Error, Error.Builder> {
    public static final ProtoAdapter<Error> ADAPTER = new ProtoAdapter_Error();

    public static final Parcelable.Creator<Error> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_MSG = "";

    /**
     * Not applied on construction: a message built without an error holds null, not DEFAULT.
     */
    public static final ErrorType DEFAULT_ERROR = ErrorType.DEFAULT;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String msg;

    /**
     * The field is read and written through ErrorType's ADAPTER rather than a string adapter.
     */
    @WireField(
            tag = 2,
            adapter = "com.dorvalin.freshcaller.backend.model.Error$ErrorType#ADAPTER"
    )
    public final ErrorType error;

    /**
     * Convenience form for a message that has no unknown fields.
     */
    public Error(String msg, ErrorType error) {
        this(msg, error, ByteString.EMPTY);
    }

    public Error(String msg, ErrorType error, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msg = msg;
        this.error = error;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msg = msg;
        builder.error = error;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Error)) return false;
        Error o = (Error) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(msg, o.msg)
                && Internal.equals(error, o.error);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the superclass field and recomputed while it is 0. With msg and
        // error both null, the result is the unknownFields hash times 1369.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (error != null ? error.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (msg != null) builder.append(", msg=").append(msg);
        if (error != null) builder.append(", error=").append(error);
        return DurationFormatter.format(builder, 0, 2, "Error{", '}');
    }

    /**
     * The wire numbers skip 2. A message carrying 2 at tag 2 decodes with error left unset and the
     * number kept as unknown.
     */
    public enum ErrorType implements WireEnum {
        DEFAULT(0),

        NETWORK_ERROR(1),

        LOGIC_ERROR(3),

        SESSION_EXPIRED(4),

        UNKNOWN_ERROR(5);

        /**
         * Adapter for this enum, encoded as a varint of getValue().
         */
        public static final ProtoAdapter<ErrorType> ADAPTER = ProtoAdapter.newEnumAdapter(ErrorType.class);

        private final int value;

        ErrorType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Maps a wire number back to a constant. Any number not listed, such as 2 or 6, returns
         * null.
         */
        public static ErrorType fromValue(int value) {
            switch (value) {
                case 0: return DEFAULT;
                case 1: return NETWORK_ERROR;
                case 3: return LOGIC_ERROR;
                case 4: return SESSION_EXPIRED;
                case 5: return UNKNOWN_ERROR;
                default: return null;
            }
        }
    }

    public static final class ProtoAdapter_Error extends ProtoAdapter<Error> {
        public ProtoAdapter_Error() {
            super(FieldEncoding.LENGTH_DELIMITED, Error.class);
        }

        @Override
        public int encodedSize(Error value) {
            int size = 0;
            if (value.msg != null) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.msg);
            // Only a non-null error is counted, so an unset error adds no bytes.
            if (value.error != null) size += ErrorType.ADAPTER.encodedSizeWithTag(2, value.error);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, Error value) throws IOException {
            if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.msg);
            if (value.error != null) ErrorType.ADAPTER.encodeWithTag(writer, 2, value.error);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Error decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.msg(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: {
                        // An enum number with no constant, such as 2, makes the adapter throw. The
                        // number is then kept as an unknown varint under tag 2 so encode writes it
                        // back, and error keeps whatever it held before.
                        try {
                            builder.error(ErrorType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The number is widened to long because varint unknown fields are held
                            // as long values.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // For any other undeclared tag, the value is read by its wire type and
                        // stored unchanged.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Error redact(Error value) {
            // Neither msg nor error is marked for redaction, so both stay and only the unknown
            // fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable builder with public fields and chaining setters. build() passes the values straight
     * through, allowing null for either field.
     */
    public static final class Builder extends Message.Builder<Error, Builder> {
        public String msg;

        public ErrorType error;

        public Builder() {
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder error(ErrorType error) {
            this.error = error;
            return this;
        }

        @Override
        public Error build() {
            return new Error(msg, error, super.buildUnknownFields());
        }
    }
}
