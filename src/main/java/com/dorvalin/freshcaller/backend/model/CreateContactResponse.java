/*
 * Carries the reply to a create-contact request: an optional Contact plus three optional error
 * strings, nameError, emailError and unknownError. CreateContactResponseAdapter turns it to and
 * from protobuf bytes. Decoding sets Builder fields tag by tag and then calls build(), and
 * newBuilder() copies a response back into an editable builder. A null field is absent on the
 * wire, and unrecognised tags are kept and re-emitted after the known fields.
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

import okio.ByteString;

public final class CreateContactResponse extends AndroidMessage<CreateContactResponse, CreateContactResponse.Builder> {
    /**
     * Declared before CREATOR because CREATOR's initialiser reads it, and static fields initialise
     * top to bottom.
     */
    public static final ProtoAdapter<CreateContactResponse> ADAPTER = new CreateContactResponseAdapter();

    public static final Parcelable.Creator<CreateContactResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Empty-string defaults for the three error strings; the fields themselves stay null until
     * set, and null is what encode skips.
     */
    public static final String DEFAULT_NAMEERROR = "";

    public static final String DEFAULT_EMAILERROR = "";

    public static final String DEFAULT_UNKNOWNERROR = "";

    /**
     * Tag 1 is a nested Contact message encoded by Contact.ADAPTER; it is written only when
     * non-null.
     */
    @WireField(
            tag = 1,
            adapter = "com.dorvalin.freshcaller.backend.model.Contact#ADAPTER"
    )
    public final Contact contact;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nameError;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String emailError;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String unknownError;

    public CreateContactResponse(Contact contact, String nameError, String emailError, String unknownError) {
        this(contact, nameError, emailError, unknownError, ByteString.EMPTY);
    }

    /**
     * The other constructor passes ByteString.EMPTY here; both pass ADAPTER to the superclass
     * together with whatever unknown bytes the builder collected.
     */
    public CreateContactResponse(Contact contact, String nameError, String emailError, String unknownError, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.contact = contact;
        this.nameError = nameError;
        this.emailError = emailError;
        this.unknownError = unknownError;
    }

    /**
     * Fields are compared null-safely through Internal.equals, and differing unknown bytes alone
     * make two responses unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CreateContactResponse)) return false;
        CreateContactResponse o = (CreateContactResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(contact, o.contact)
                && Internal.equals(nameError, o.nameError)
                && Internal.equals(emailError, o.emailError)
                && Internal.equals(unknownError, o.unknownError);
    }

    /**
     * The hash is cached in the inherited hashCode field with 0 as the "unset" marker. It is
     * folded as result*37 plus each field's hash, and a null field adds 0.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (contact != null ? contact.hashCode() : 0);
            result = result * 37 + (nameError != null ? nameError.hashCode() : 0);
            result = result * 37 + (emailError != null ? emailError.hashCode() : 0);
            result = result * 37 + (unknownError != null ? unknownError.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Only non-null fields are listed, each with a leading ", ", before the text is passed to
     * unnamed.DurationFormatter.format.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (contact != null) builder.append(", contact=").append(contact);
        if (nameError != null) builder.append(", nameError=").append(nameError);
        if (emailError != null) builder.append(", emailError=").append(emailError);
        if (unknownError != null) builder.append(", unknownError=").append(unknownError);
        return unnamed.DurationFormatter.format(builder, 0, 2, "CreateContactResponse{", '}');
    }

    /**
     * Unknown fields are carried into the builder, so rebuilding without edits gives an equal
     * response.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.contact = contact;
        builder.nameError = nameError;
        builder.emailError = emailError;
        builder.unknownError = unknownError;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The builder's fields all start null. Each setter overwrites its field and returns the
     * builder for chaining.
     */
    public static final class Builder extends Message.Builder<CreateContactResponse, Builder> {
        public Contact contact;

        public String nameError;

        public String emailError;

        public String unknownError;

        public Builder() {
        }

        public Builder contact(Contact contact) {
            this.contact = contact;
            return this;
        }

        public Builder nameError(String nameError) {
            this.nameError = nameError;
            return this;
        }

        public Builder emailError(String emailError) {
            this.emailError = emailError;
            return this;
        }

        public Builder unknownError(String unknownError) {
            this.unknownError = unknownError;
            return this;
        }

        @Override
        public CreateContactResponse build() {
            return new CreateContactResponse(contact, nameError, emailError, unknownError, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED describes how this response is framed when nested inside another message.
     */
    public static final class CreateContactResponseAdapter extends ProtoAdapter<CreateContactResponse> {
        public CreateContactResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateContactResponse.class);
        }

        /**
         * The same null checks as in encode keep the size exact. For example, nameError "x" alone
         * costs 3 bytes: key byte 18 (2<<3|2), length 1 and one data byte.
         */
        @Override
        public int encodedSize(CreateContactResponse value) {
            return (value.contact != null ? Contact.ADAPTER.encodedSizeWithTag(1, value.contact) : 0)
                    + (value.nameError != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nameError) : 0)
                    + (value.emailError != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.emailError) : 0)
                    + (value.unknownError != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.unknownError) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Fields are written in tag order 1 to 4, and the raw unknown bytes are appended after
         * them.
         */
        @Override
        public void encode(ProtoWriter writer, CreateContactResponse value) throws IOException {
            if (value.contact != null) Contact.ADAPTER.encodeWithTag(writer, 1, value.contact);
            if (value.nameError != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nameError);
            if (value.emailError != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.emailError);
            if (value.unknownError != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.unknownError);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * If a tag repeats, the last value wins, since each setter replaces the earlier one.
         * Reading stops when nextTag returns -1.
         */
        @Override
        public CreateContactResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.contact(Contact.ADAPTER.decode(reader)); break;
                    case 2: builder.nameError(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.emailError(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.unknownError(ProtoAdapter.STRING.decode(reader)); break;
                    // An unrecognised tag is read with the raw adapter for its wire encoding and
                    // kept, so re-encoding does not drop it.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Only the nested contact is passed through Contact.ADAPTER.redact. The error strings are
         * kept, and the unknown fields are cleared.
         */
        @Override
        public CreateContactResponse redact(CreateContactResponse value) {
            Builder builder = value.newBuilder();
            if (builder.contact != null) builder.contact = Contact.ADAPTER.redact(builder.contact);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
