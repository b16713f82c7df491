/*
 * Defines a protobuf message holding an ordered list of Contact messages under tag 1. Each Contact
 * in turn nests its own list of ContactNumber messages. ProtoAdapter_Contacts.decode appends one
 * Contact per tag-1 entry and keeps other tags as unknown fields. encode writes every contact and
 * then those saved bytes. redact works down the nesting through Contact.ADAPTER, so the numbers
 * inside each contact are redacted too.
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
 * Wire message holding a repeated list of Contact entries under tag 1.
 */
public final class Contacts extends AndroidMessage<Contacts, Contacts.Builder> {
  public static final ProtoAdapter<Contacts> ADAPTER = new ProtoAdapter_Contacts();

  /**
   * Android creator that rebuilds the message from a Parcel through ADAPTER, which is initialised
   * on the line before.
   */
  public static final Parcelable.Creator<Contacts> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.dorvalin.freshcaller.backend.model.Contact#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Contact> contacts;

  public Contacts(List<Contact> contacts) {
    this(contacts, ByteString.EMPTY);
  }

  public Contacts(List<Contact> contacts, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an unmodifiable copy, so later changes to the source list do not change this message.
    this.contacts = Internal.immutableCopyOf("contacts", contacts);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.contacts = Internal.copyOf("contacts", contacts);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Contacts)) return false;
    Contacts o = (Contacts) other;
    // Equality needs matching unknown fields and element-by-element equal contact lists in the
    // same order.
    return unknownFields().equals(o.unknownFields())
        && contacts.equals(o.contacts);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited slot, where 0 means not yet computed. Example: unknown hash 3 and
    // list hash 10 give 3 * 37 + 10 = 121.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + contacts.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With no contacts, only the type name is printed.
    if (!contacts.isEmpty()) builder.append(", contacts=").append(contacts);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Contacts{", '}');
  }

  public static final class Builder extends Message.Builder<Contacts, Builder> {
    public List<Contact> contacts;

    public Builder() {
      contacts = Internal.newMutableList();
    }

    public Builder contacts(List<Contact> contacts) {
      // Null entries are rejected, but the list itself is kept shared until build() makes its
      // copy.
      Internal.checkElementsNotNull(contacts);
      this.contacts = contacts;
      return this;
    }

    @Override
    public Contacts build() {
      return new Contacts(contacts, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Contacts extends ProtoAdapter<Contacts> {
    public ProtoAdapter_Contacts() {
      super(FieldEncoding.LENGTH_DELIMITED, Contacts.class);
    }

    @Override
    public int encodedSize(Contacts value) {
      // An empty list adds 0. Each contact adds its key, its length prefix and the size from
      // Contact.ADAPTER.
      return Contact.ADAPTER.asRepeated().encodedSizeWithTag(1, value.contacts)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Contacts value) throws IOException {
      Contact.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.contacts);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Contacts decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads to the end marker -1, adding one decoded Contact per tag-1 entry in arrival order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.contacts.add(Contact.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are read raw by wire encoding and stored, so they are written back
            // after the contacts on encode.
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
    public Contacts redact(Contacts value) {
      Builder builder = value.newBuilder();
      // Redacts each Contact through its adapter, which in turn redacts that contact's numbers,
      // and then clears this message's unknown fields.
      Internal.redactElements(builder.contacts, Contact.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
