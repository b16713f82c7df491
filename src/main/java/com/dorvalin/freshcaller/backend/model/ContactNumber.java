/*
 * Defines a protobuf message for one phone-number entry. It has three optional strings: id at tag
 * 1, phone_number at tag 2 and label at tag 3. Contact holds a list of these under its tag 5, and
 * Contact's redact calls this adapter's redact for each entry. Each string is null when unset and
 * is then skipped by encodedSize, encode and toString. decode reads tags in any order into a
 * Builder, and build() freezes the builder into a new immutable instance along with any unknown
 * fields.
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

/**
 * Wire message for one phone number that belongs to a contact.
 */
public final class ContactNumber extends AndroidMessage<ContactNumber, ContactNumber.Builder> {
  public static final ProtoAdapter<ContactNumber> ADAPTER = new ProtoAdapter_ContactNumber();

  public static final Parcelable.Creator<ContactNumber> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are declared but never assigned by the constructors or decode, so absent fields
   * remain null.
   */
  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_PHONE_NUMBER = "";

  public static final String DEFAULT_LABEL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phone_number;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String label;

  /**
   * Convenience form with no unknown fields, the usual choice when creating a number in code
   * rather than decoding it.
   */
  public ContactNumber(String id, String phone_number, String label) {
    this(id, phone_number, label, ByteString.EMPTY);
  }

  public ContactNumber(String id, String phone_number, String label, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.phone_number = phone_number;
    this.label = label;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.phone_number = phone_number;
    builder.label = label;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ContactNumber)) return false;
    ContactNumber o = (ContactNumber) other;
    // Unknown fields count toward equality, and Internal.equals treats two null fields as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(phone_number, o.phone_number)
        && Internal.equals(label, o.label);
  }

  @Override
  public int hashCode() {
    // Computed once and cached, with 0 meaning not yet computed. Example: unknown hash 1, id hash
    // 0 (null), phone hash 4 and label null give ((1 * 37 + 0) * 37 + 4) * 37 + 0 = 50801.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (phone_number != null ? phone_number.hashCode() : 0);
      result = result * 37 + (label != null ? label.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Only set fields appear in the text; null fields are skipped.
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (phone_number != null) builder.append(", phone_number=").append(phone_number);
    if (label != null) builder.append(", label=").append(label);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "ContactNumber{", '}');
  }

  public static final class Builder extends Message.Builder<ContactNumber, Builder> {
    public String id;

    public String phone_number;

    public String label;

    public Builder() {
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder phone_number(String phone_number) {
      this.phone_number = phone_number;
      return this;
    }

    public Builder label(String label) {
      this.label = label;
      return this;
    }

    @Override
    public ContactNumber build() {
      return new ContactNumber(id, phone_number, label, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_ContactNumber extends ProtoAdapter<ContactNumber> {
    public ProtoAdapter_ContactNumber() {
      super(FieldEncoding.LENGTH_DELIMITED, ContactNumber.class);
    }

    @Override
    public int encodedSize(ContactNumber value) {
      // Must match encode byte for byte, since a parent Contact writes this value as the element's
      // length prefix. Example: phone_number "123" costs 1 key + 1 length + 3 data = 5 bytes; a
      // label "home" adds 1 + 1 + 4 = 6, for 11 in total.
      return (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) : 0)
          + (value.phone_number != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.phone_number) : 0)
          + (value.label != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.label) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ContactNumber value) throws IOException {
      // Fields are written in tag order, and the stored unknown-field bytes come last.
      if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
      if (value.phone_number != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phone_number);
      if (value.label != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.label);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ContactNumber decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1; a tag that appears twice keeps the last value read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.phone_number(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.label(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are decoded by wire encoding alone and stored so they survive
            // re-encoding.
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
    public ContactNumber redact(ContactNumber value) {
      // No field here is marked for redaction, so id, phone_number and label stay and only unknown
      // fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
