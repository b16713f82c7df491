/*
 * Holds a contact-form submission as an immutable protobuf message: contactId, name, email,
 * address, company, phone-number strings, a contactToDelete string and ContactNumber entries.
 * CreateContactFormAdapter turns it to and from protobuf bytes. Decoding fills a Builder field by
 * field and then calls build(), and newBuilder() goes the other way, from a message back to
 * editable values. A null singular field means the field is absent and is never written. Tags the
 * adapter does not know are kept as unknown fields and written back out after the known ones.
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
import java.util.List;

import okio.ByteString;

public final class CreateContactForm extends AndroidMessage<CreateContactForm, CreateContactForm.Builder> {
    /**
     * ADAPTER must stay above CREATOR: static fields initialise in text order, and CREATOR reads
     * ADAPTER, so swapping them would hand newCreator a null adapter.
     */
    public static final ProtoAdapter<CreateContactForm> ADAPTER = new CreateContactFormAdapter();

    /**
     * Parcel support is built on ADAPTER, so a parcelled form goes through the same encode and
     * decode paths as the byte form.
     */
    public static final Parcelable.Creator<CreateContactForm> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These empty-string defaults are separate from the fields themselves, which stay null when
     * unset; null is what makes encode skip a field.
     */
    public static final String DEFAULT_CONTACTID = "";

    public static final String DEFAULT_NAME = "";

    public static final String DEFAULT_EMAIL = "";

    public static final String DEFAULT_ADDRESS = "";

    public static final String DEFAULT_COMPANY = "";

    public static final String DEFAULT_CONTACTTODELETE = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String contactId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String name;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String email;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String address;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String company;

    /**
     * Repeated tag 6: each string in the list is written as its own tag-6 entry, in list order,
     * and an empty list writes nothing.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> numbers;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String contactToDelete;

    /**
     * Repeated tag 8 holds nested ContactNumber messages, each length-delimited and encoded by
     * ContactNumber.ADAPTER.
     */
    @WireField(
            tag = 8,
            adapter = "com.dorvalin.freshcaller.backend.model.ContactNumber#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ContactNumber> contactNumberIds;

    /**
     * Convenience form for callers with no carried-over unknown fields; ByteString.EMPTY stands
     * for none.
     */
    public CreateContactForm(String contactId, String name, String email, String address, String company, List<String> numbers, String contactToDelete, List<ContactNumber> contactNumberIds) {
        this(contactId, name, email, address, company, numbers, contactToDelete, contactNumberIds, ByteString.EMPTY);
    }

    /**
     * equals, hashCode, toString and the adapter use numbers and contactNumberIds without null
     * checks, so the lists stored here must be non-null.
     */
    public CreateContactForm(String contactId, String name, String email, String address, String company, List<String> numbers, String contactToDelete, List<ContactNumber> contactNumberIds, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.contactId = contactId;
        this.name = name;
        this.email = email;
        this.address = address;
        this.company = company;
        this.numbers = Internal.immutableCopyOf("numbers", numbers);
        this.contactToDelete = contactToDelete;
        this.contactNumberIds = Internal.immutableCopyOf("contactNumberIds", contactNumberIds);
    }

    /**
     * Unknown fields take part in the comparison, so two forms with equal known fields but
     * different preserved unknown bytes are not equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CreateContactForm)) return false;
        CreateContactForm o = (CreateContactForm) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(contactId, o.contactId)
                && Internal.equals(name, o.name)
                && Internal.equals(email, o.email)
                && Internal.equals(address, o.address)
                && Internal.equals(company, o.company)
                && numbers.equals(o.numbers)
                && Internal.equals(contactToDelete, o.contactToDelete)
                && contactNumberIds.equals(o.contactNumberIds);
    }

    /**
     * The result is cached in the inherited hashCode field, and 0 means "not yet computed". A form
     * whose real hash is 0 is recomputed on every call, but the value stays the same because every
     * field is final. Each step multiplies by 37 and adds the next field's hash, with a null field
     * adding 0.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (contactId != null ? contactId.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (email != null ? email.hashCode() : 0);
            result = result * 37 + (address != null ? address.hashCode() : 0);
            result = result * 37 + (company != null ? company.hashCode() : 0);
            result = result * 37 + numbers.hashCode();
            result = result * 37 + (contactToDelete != null ? contactToDelete.hashCode() : 0);
            result = result * 37 + contactNumberIds.hashCode();
            hashCode = result;
        }
        return result;
    }

    /**
     * Null fields and empty lists are left out. Every entry is appended with a leading ", " before
     * the builder is passed to unnamed.DurationFormatter.format together with the class prefix and
     * closing brace.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (contactId != null) builder.append(", contactId=").append(contactId);
        if (name != null) builder.append(", name=").append(name);
        if (email != null) builder.append(", email=").append(email);
        if (address != null) builder.append(", address=").append(address);
        if (company != null) builder.append(", company=").append(company);
        if (!numbers.isEmpty()) builder.append(", numbers=").append(numbers);
        if (contactToDelete != null) builder.append(", contactToDelete=").append(contactToDelete);
        if (!contactNumberIds.isEmpty()) builder.append(", contactNumberIds=").append(contactNumberIds);
        return unnamed.DurationFormatter.format(builder, 0, 2, "CreateContactForm{", '}');
    }

    /**
     * The new builder starts from this message's values, including its unknown fields, so build()
     * on an untouched builder gives an equal form.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.contactId = contactId;
        builder.name = name;
        builder.email = email;
        builder.address = address;
        builder.company = company;
        builder.numbers = Internal.copyOf("numbers", numbers);
        builder.contactToDelete = contactToDelete;
        builder.contactNumberIds = Internal.copyOf("contactNumberIds", contactNumberIds);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The fields are public so decode can append to the lists directly. The setters below do the
     * same assignment and return the builder for chaining.
     */
    public static final class Builder extends Message.Builder<CreateContactForm, Builder> {
        public String contactId;

        public String name;

        public String email;

        public String address;

        public String company;

        public List<String> numbers;

        public String contactToDelete;

        public List<ContactNumber> contactNumberIds;

        /**
         * Both lists start empty and mutable, because decode calls add on them for every tag-6 and
         * tag-8 entry.
         */
        public Builder() {
            numbers = Internal.newMutableList();
            contactNumberIds = Internal.newMutableList();
        }

        public Builder contactId(String contactId) {
            this.contactId = contactId;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder company(String company) {
            this.company = company;
            return this;
        }

        /**
         * Null elements are rejected here, but the caller's list is kept by reference, so changes
         * the caller makes before build() still show up in the result.
         */
        public Builder numbers(List<String> numbers) {
            Internal.checkElementsNotNull(numbers);
            this.numbers = numbers;
            return this;
        }

        public Builder contactToDelete(String contactToDelete) {
            this.contactToDelete = contactToDelete;
            return this;
        }

        public Builder contactNumberIds(List<ContactNumber> contactNumberIds) {
            Internal.checkElementsNotNull(contactNumberIds);
            this.contactNumberIds = contactNumberIds;
            return this;
        }

        /**
         * buildUnknownFields gathers whatever addUnknownField or addUnknownFields collected, so
         * unknown tags seen during decode survive into the message.
         */
        @Override
        public CreateContactForm build() {
            return new CreateContactForm(contactId, name, email, address, company, numbers, contactToDelete, contactNumberIds, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED is the field encoding used when this form is nested inside another message.
     */
    public static final class CreateContactFormAdapter extends ProtoAdapter<CreateContactForm> {
        public CreateContactFormAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateContactForm.class);
        }

        /**
         * This must count exactly what encode writes, with the same null checks, or the length
         * prefix of an enclosing message will be wrong. For example, contactId "ab" alone costs 4
         * bytes: one key byte (1<<3|2 = 10), one length byte and two data bytes.
         */
        @Override
        public int encodedSize(CreateContactForm value) {
            return (value.contactId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.contactId) : 0)
                    + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
                    + (value.email != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.email) : 0)
                    + (value.address != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.address) : 0)
                    + (value.company != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.company) : 0)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.numbers)
                    + (value.contactToDelete != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.contactToDelete) : 0)
                    + ContactNumber.ADAPTER.asRepeated().encodedSizeWithTag(8, value.contactNumberIds)
                    + value.unknownFields().size();
        }

        /**
         * Known fields go out in tag order, and the preserved unknown bytes are written last,
         * unchanged.
         */
        @Override
        public void encode(ProtoWriter writer, CreateContactForm value) throws IOException {
            if (value.contactId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.contactId);
            if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            if (value.email != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.email);
            if (value.address != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.address);
            if (value.company != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.company);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.numbers);
            if (value.contactToDelete != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.contactToDelete);
            ContactNumber.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.contactNumberIds);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * The loop reads tags until nextTag returns -1 at the end of this message. A singular
         * field that appears twice keeps its last value, because each setter overwrites the
         * previous one. Repeated tags 6 and 8 append, so list order follows wire order.
         */
        @Override
        public CreateContactForm decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.contactId(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.email(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.address(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.company(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.numbers.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.contactToDelete(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.contactNumberIds.add(ContactNumber.ADAPTER.decode(reader)); break;
                    // Any other tag is decoded raw according to its wire encoding and stored, so a
                    // newer sender's extra fields are not lost when the form is re-encoded.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // The token from beginMessage must be passed back here so the reader can check that it
            // ended at this message's boundary.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Each ContactNumber is redacted through its own adapter and all unknown fields are
         * dropped. The string fields and the numbers list are copied over as they are.
         */
        @Override
        public CreateContactForm redact(CreateContactForm value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.contactNumberIds, ContactNumber.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
