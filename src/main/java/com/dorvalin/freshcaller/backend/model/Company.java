/*
 * Defines a protobuf message with two optional string fields, an id at tag 1 and a name at tag 2.
 * A field left unset stays null. encodedSize, encode and toString all skip null fields, so an
 * unset field adds no bytes and no text. decode fills a Builder field by field, and the last value
 * read for a tag wins. Unrecognised tags are kept as unknown fields so that re-encoding reproduces
 * them.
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
 * Wire message for one company: its id and name.
 */
public final class Company extends AndroidMessage<Company, Company.Builder> {
  public static final ProtoAdapter<Company> ADAPTER = new ProtoAdapter_Company();

  public static final Parcelable.Creator<Company> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The constructors and decoder never assign these defaults, so a field absent on the wire stays
   * null rather than becoming an empty string.
   */
  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_NAME = "";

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

  public Company(String id, String name) {
    this(id, name, ByteString.EMPTY);
  }

  public Company(String id, String name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Both strings are stored as given; null is allowed and means the field is unset.
    this.id = id;
    this.name = name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.name = name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Company)) return false;
    Company o = (Company) other;
    // Internal.equals treats two nulls as equal, so unset fields match each other, while null and
    // an empty string do not.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(name, o.name);
  }

  @Override
  public int hashCode() {
    // Null fields contribute 0 before the next multiply. Example: unknown hash 1, id hash 3 and a
    // null name give (1 * 37 + 3) * 37 + 0 = 1480.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Unset fields are omitted from the text, not printed as null.
    if (id != null) builder.append(", id=").append(id);
    if (name != null) builder.append(", name=").append(name);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Company{", '}');
  }

  public static final class Builder extends Message.Builder<Company, Builder> {
    public String id;

    public String name;

    public Builder() {
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    @Override
    public Company build() {
      return new Company(id, name, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Company extends ProtoAdapter<Company> {
    public ProtoAdapter_Company() {
      super(FieldEncoding.LENGTH_DELIMITED, Company.class);
    }

    @Override
    public int encodedSize(Company value) {
      // The sum must match what encode writes, since a parent writes this size as the length
      // prefix. Example: id "ab" takes one key byte, one length byte and two data bytes, 4 in
      // total. A null name adds 0, so with no unknown fields the result is 4.
      return (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) : 0)
          + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Company value) throws IOException {
      if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
      if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Company decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats on the wire, each later value overwrites the earlier one in the
          // builder.
          case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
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
    public Company redact(Company value) {
      Builder builder = value.newBuilder();
      // Neither field is marked for redaction, so only unknown fields are dropped and id and name
      // pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
