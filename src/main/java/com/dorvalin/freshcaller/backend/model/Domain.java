/*
 * Defines an immutable protobuf message pairing two optional strings, product at tag 1 and domain
 * at tag 2, with its wire adapter and Builder. The adapter decodes bytes into a Builder and
 * encodes the set fields followed by any unknown bytes kept from decoding. Because equals,
 * hashCode and newBuilder include those bytes, a decode and re-encode keeps tags this class does
 * not declare. CREATOR parcels the message through the same ADAPTER.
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

public final class Domain extends AndroidMessage<Domain, Domain.Builder> {
    public static final ProtoAdapter<Domain> ADAPTER = new ProtoAdapter_Domain();

    public static final Parcelable.Creator<Domain> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Neither default is applied by the constructors or build: an unset string stays null and is
     * skipped when encoding.
     */
    public static final String DEFAULT_PRODUCT = "";

    public static final String DEFAULT_DOMAIN = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String product;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String domain;

    /**
     * Convenience form for a message that has no unknown fields.
     */
    public Domain(String product, String domain) {
        this(product, domain, ByteString.EMPTY);
    }

    public Domain(String product, String domain, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.product = product;
        this.domain = domain;
    }

    /**
     * The copy includes the unknown bytes, so an immediate build() returns an equal Domain.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.product = product;
        builder.domain = domain;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Domain)) return false;
        Domain o = (Domain) other;
        // Both strings and the unknown bytes must match. Null equals only null, via
        // Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(product, o.product)
                && Internal.equals(domain, o.domain);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the superclass field and recomputed while it is 0. With both
        // strings null, the result is the unknownFields hash times 37 twice, that is times 1369.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (product != null ? product.hashCode() : 0);
            result = result * 37 + (domain != null ? domain.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Null fields are left out, so a Domain with only domain set prints just that entry inside
        // the prefix and brace.
        if (product != null) builder.append(", product=").append(product);
        if (domain != null) builder.append(", domain=").append(domain);
        return DurationFormatter.format(builder, 0, 2, "Domain{", '}');
    }

    public static final class ProtoAdapter_Domain extends ProtoAdapter<Domain> {
        public ProtoAdapter_Domain() {
            super(FieldEncoding.LENGTH_DELIMITED, Domain.class);
        }

        @Override
        public int encodedSize(Domain value) {
            // Sum of each non-null field's tagged size plus the raw unknown bytes; it must equal
            // what encode writes.
            int size = 0;
            if (value.product != null) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.product);
            if (value.domain != null) size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.domain);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, Domain value) throws IOException {
            if (value.product != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.product);
            if (value.domain != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.domain);
            // Unknown bytes come last, written back exactly as they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Domain decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop ends when nextTag returns -1 at the message boundary. A repeated tag keeps
            // the last value read.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.product(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.domain(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // For an unrecognised tag, the value is decoded by its wire type and kept
                        // as an unknown field.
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
        public Domain redact(Domain value) {
            // Neither string is marked for redaction, so both are kept and only the unknown fields
            // are cleared.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable builder with public fields and chaining setters. build() performs no checks.
     */
    public static final class Builder extends Message.Builder<Domain, Builder> {
        public String product;

        public String domain;

        public Builder() {
        }

        public Builder product(String product) {
            this.product = product;
            return this;
        }

        public Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        @Override
        public Domain build() {
            return new Domain(product, domain, super.buildUnknownFields());
        }
    }
}
