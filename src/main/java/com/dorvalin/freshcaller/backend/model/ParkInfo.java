/*
 * Describes how a call is parked: a ParkType chosen from three numbered constants plus an optional
 * id of a swapped call. These are held in an immutable Wire protobuf message that can also be
 * passed through Android Parcels. ParkType maps each constant to its wire number. ADAPTER writes
 * parkType under tag 1 as that number and swappedCallId under tag 2, followed by any preserved
 * unknown bytes. When decoding, a tag-1 number with no matching constant is kept as an unknown
 * varint instead of failing, so it survives re-encoding.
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

public final class ParkInfo extends AndroidMessage<ParkInfo, ParkInfo.Builder> {
    public static final ProtoAdapter<ParkInfo> ADAPTER = new ProtoAdapter_ParkInfo();

    public static final Parcelable.Creator<ParkInfo> CREATOR = AndroidMessage
            .newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * INDEPENDENT is the constant whose wire number is 0.
     */
    public static final ParkInfo.ParkType DEFAULT_PARKTYPE = ParkInfo.ParkType.INDEPENDENT;

    public static final String DEFAULT_SWAPPEDCALLID = "";

    @WireField(
            tag = 1,
            adapter = "com.dorvalin.freshcaller.backend.model.ParkInfo$ParkType#ADAPTER"
    )
    public final ParkInfo.ParkType parkType;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String swappedCallId;

    /**
     * Either argument may be null; a null field is not encoded and is left out of toString.
     */
    public ParkInfo(ParkInfo.ParkType parkType, String swappedCallId) {
        this(parkType, swappedCallId, ByteString.EMPTY);
    }

    public ParkInfo(ParkInfo.ParkType parkType, String swappedCallId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.parkType = parkType;
        this.swappedCallId = swappedCallId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.parkType = parkType;
        builder.swappedCallId = swappedCallId;
        // Copying the unknown fields keeps them across newBuilder/build, including an unrecognised
        // park type number stored under tag 1.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ParkInfo)) return false;
        ParkInfo o = (ParkInfo) other;
        // Unknown fields take part, so an unmatched park type number makes two otherwise equal
        // messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(parkType, o.parkType)
                && Internal.equals(swappedCallId, o.swappedCallId);
    }

    @Override
    public int hashCode() {
        // The hash is cached, with 0 meaning "not computed yet". For example, with unknown-field
        // hash h, parkType null and swappedCallId "x", the result is (h*37+0)*37 plus the hash of
        // "x".
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (parkType != null ? parkType.hashCode() : 0);
            result = result * 37 + (swappedCallId != null ? swappedCallId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (parkType != null) builder.append(", parkType=").append(parkType);
        if (swappedCallId != null) builder.append(", swappedCallId=").append(swappedCallId);
        return DurationFormatter.replaceAndAppend(builder, 0, 2, "ParkInfo{", '}');
    }

    public static final class Builder extends Message.Builder<ParkInfo, Builder> {
        public ParkInfo.ParkType parkType;

        public String swappedCallId;

        public Builder() {
        }

        public Builder parkType(ParkInfo.ParkType parkType) {
            this.parkType = parkType;
            return this;
        }

        public Builder swappedCallId(String swappedCallId) {
            this.swappedCallId = swappedCallId;
            return this;
        }

        @Override
        public ParkInfo build() {
            // Unknown fields gathered while decoding or copying are passed into the new message.
            return new ParkInfo(parkType, swappedCallId, super.buildUnknownFields());
        }
    }

    /**
     * The numbers in the brackets are the wire values; changing one changes how bytes that are
     * already stored or received are read.
     */
    public enum ParkType implements WireEnum {
        INDEPENDENT(0),

        INCOMING_ANSWERED(1),

        SWITCH_TO_PARKED(2);

        public static final ProtoAdapter<ParkInfo.ParkType> ADAPTER = ProtoAdapter.newEnumAdapter(ParkInfo.ParkType.class);

        private final int value;

        ParkType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * This is the inverse of getValue and returns null for any number other than 0, 1 or 2.
         * Wire's enum adapter turns that null into the EnumConstantNotFoundException that decode
         * catches.
         */
        public static ParkInfo.ParkType fromValue(int value) {
            switch (value) {
                case 0: return INDEPENDENT;
                case 1: return INCOMING_ANSWERED;
                case 2: return SWITCH_TO_PARKED;
                default: return null;
            }
        }
    }

    public static final class ProtoAdapter_ParkInfo extends ProtoAdapter<ParkInfo> {
        public ProtoAdapter_ParkInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, ParkInfo.class);
        }

        @Override
        public int encodedSize(ParkInfo value) {
            // Only null is skipped, so INDEPENDENT (value 0) is still written. For example,
            // SWITCH_TO_PARKED costs 1 tag byte plus a 1-byte varint, which is 2 bytes.
            return (value.parkType != null ? ParkInfo.ParkType.ADAPTER.encodedSizeWithTag(1, value.parkType) : 0)
                    + (value.swappedCallId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.swappedCallId) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ParkInfo value) throws IOException {
            if (value.parkType != null) ParkInfo.ParkType.ADAPTER.encodeWithTag(writer, 1, value.parkType);
            if (value.swappedCallId != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.swappedCallId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ParkInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            // For example, a tag-1 value of 7 matches no constant. parkType then
                            // stays null, and 7 is stored as an unknown varint under tag 1, held
                            // as a long because varint unknown fields are kept as long. Encode
                            // later writes it back through unknownFields.
                            builder.parkType(ParkInfo.ParkType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.swappedCallId(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // An unrecognised tag is decoded with its own wire encoding and kept, so
                        // it is written back on re-encode.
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
        public ParkInfo redact(ParkInfo value) {
            // The unknown fields are dropped, including any unrecognised park type number;
            // parkType and swappedCallId are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
