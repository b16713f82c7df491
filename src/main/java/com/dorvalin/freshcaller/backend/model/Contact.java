/*
 * Defines a protobuf message for one contact. It has four optional strings at tags 1 to 4, a
 * repeated list of ContactNumber messages at tag 5, and an optional Boolean isMCR at tag 6. Scalar
 * fields stay null when unset, while the list is never null and is empty when no numbers were
 * given. encode and encodedSize skip null scalars and write each list element under tag 5, then
 * append the saved unknown fields. decode builds the contact through Builder, appending numbers in
 * wire order. redact redacts every nested number and drops unknown fields. newBuilder hands back a
 * mutable copy so a modified contact can be rebuilt.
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

import unnamed.DurationFormatter;
import okio.ByteString;

/**
 * Wire message for one contact: ids and display details plus its phone numbers.
 */
public final class Contact extends AndroidMessage<Contact, Contact.Builder> {
  public static final ProtoAdapter<Contact> ADAPTER = new ProtoAdapter_Contact();

  public static final Parcelable.Creator<Contact> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * None of these defaults is assigned by the constructors or by decode, so an absent field stays
   * null instead of taking the listed value.
   */
  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_EMAIL = "";

  public static final String DEFAULT_COMPANYNAME = "";

  /**
   * Because isMCR is a Boolean object, it has three states: true, false, or null for unset. This
   * constant is not applied to null values.
   */
  public static final Boolean DEFAULT_ISMCR = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id;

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
  public final String companyName;

  @WireField(
      tag = 5,
      adapter = "com.dorvalin.freshcaller.backend.model.ContactNumber#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ContactNumber> contact_numbers;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isMCR;

  public Contact(String id, String name, String email, String companyName, List<ContactNumber> contact_numbers, Boolean isMCR) {
    this(id, name, email, companyName, contact_numbers, isMCR, ByteString.EMPTY);
  }

  public Contact(String id, String name, String email, String companyName, List<ContactNumber> contact_numbers, Boolean isMCR, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.name = name;
    this.email = email;
    this.companyName = companyName;
    // The list alone is copied into an unmodifiable form, so later edits to the source list do not
    // alter this contact; the strings need no copy.
    this.contact_numbers = Internal.immutableCopyOf("contact_numbers", contact_numbers);
    this.isMCR = isMCR;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.name = name;
    builder.email = email;
    builder.companyName = companyName;
    // Gives the builder its own mutable copy, so adding numbers to the builder leaves this
    // immutable contact untouched.
    builder.contact_numbers = Internal.copyOf("contact_numbers", contact_numbers);
    builder.isMCR = isMCR;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Contact)) return false;
    Contact o = (Contact) other;
    // Every field, the list and the unknown fields must match. A null isMCR and a false isMCR
    // count as different.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(name, o.name)
        && Internal.equals(email, o.email)
        && Internal.equals(companyName, o.companyName)
        && contact_numbers.equals(o.contact_numbers)
        && Internal.equals(isMCR, o.isMCR);
  }

  @Override
  public int hashCode() {
    // Folds each field into the hash with factor 37, using 0 for null fields, and caches the
    // result in the inherited slot, where 0 means not computed. Example: starting from 1 with only
    // the list hash at 2, the four null strings give 1 * 37^4 = 1874161, then * 37 + 2 = 69343959,
    // and a null isMCR makes it 69343959 * 37 = 2565726483. That overflows int and wraps, which
    // hashing tolerates.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (email != null ? email.hashCode() : 0);
      result = result * 37 + (companyName != null ? companyName.hashCode() : 0);
      result = result * 37 + contact_numbers.hashCode();
      result = result * 37 + (isMCR != null ? isMCR.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (name != null) builder.append(", name=").append(name);
    if (email != null) builder.append(", email=").append(email);
    if (companyName != null) builder.append(", companyName=").append(companyName);
    // An empty number list is left out, like the null scalars above it.
    if (!contact_numbers.isEmpty()) builder.append(", contact_numbers=").append(contact_numbers);
    if (isMCR != null) builder.append(", isMCR=").append(isMCR);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Contact{", '}');
  }

  public static final class Builder extends Message.Builder<Contact, Builder> {
    public String id;

    public String name;

    public String email;

    public String companyName;

    public List<ContactNumber> contact_numbers;

    public Boolean isMCR;

    public Builder() {
      contact_numbers = Internal.newMutableList();
    }

    public Builder id(String id) {
      this.id = id;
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

    public Builder companyName(String companyName) {
      this.companyName = companyName;
      return this;
    }

    public Builder contact_numbers(List<ContactNumber> contact_numbers) {
      // Null elements are rejected, but the list object is kept by reference until build() copies
      // it.
      Internal.checkElementsNotNull(contact_numbers);
      this.contact_numbers = contact_numbers;
      return this;
    }

    public Builder isMCR(Boolean isMCR) {
      this.isMCR = isMCR;
      return this;
    }

    @Override
    public Contact build() {
      return new Contact(id, name, email, companyName, contact_numbers, isMCR, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Contact extends ProtoAdapter<Contact> {
    public ProtoAdapter_Contact() {
      super(FieldEncoding.LENGTH_DELIMITED, Contact.class);
    }

    @Override
    public int encodedSize(Contact value) {
      // The total must equal encode's output. Example: only name "Al" and isMCR true set give 1 +
      // 1 + 2 = 4 bytes for the name and 1 + 1 = 2 for the boolean, total 6. An empty number list
      // adds 0.
      return (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) : 0)
          + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
          + (value.email != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.email) : 0)
          + (value.companyName != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.companyName) : 0)
          + ContactNumber.ADAPTER.asRepeated().encodedSizeWithTag(5, value.contact_numbers)
          + (value.isMCR != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.isMCR) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Contact value) throws IOException {
      if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
      if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      if (value.email != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.email);
      if (value.companyName != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.companyName);
      // An empty list writes nothing. Otherwise each number is written as its own tag-5
      // length-delimited entry.
      ContactNumber.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.contact_numbers);
      if (value.isMCR != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.isMCR);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Contact decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.email(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.companyName(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-5 entry appends one ContactNumber, so the list keeps the order in which
          // entries arrive.
          case 5: builder.contact_numbers.add(ContactNumber.ADAPTER.decode(reader)); break;
          case 6: builder.isMCR(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Tags outside 1 to 6 are kept raw with their wire encoding so encode writes them back
            // after the known fields.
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
    public Contact redact(Contact value) {
      Builder builder = value.newBuilder();
      // Only the nested numbers go through redaction; the contact's own scalar fields are kept as
      // they are, and unknown fields are cleared.
      Internal.redactElements(builder.contact_numbers, ContactNumber.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
