/*
 * Holds one integration record with a string id, a type from a three-value enum and a string
 * domain, and turns it into and out of protobuf bytes and Android parcels through the shared
 * ADAPTER. Decoding runs the bytes through ProtoAdapter_Integration into a Builder and then calls
 * build(), while newBuilder copies an existing instance back into a Builder for edits. Field tags
 * the class does not know are kept as unknown fields, so a decode followed by an encode writes
 * them back unchanged.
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

public final class Integration extends AndroidMessage<Integration, Integration.Builder> {
  /**
   * Static fields initialise in text order, and CREATOR below is built from ADAPTER, so ADAPTER
   * must stay above it or newCreator would receive null.
   */
  public static final ProtoAdapter<Integration> ADAPTER = new ProtoAdapter_Integration();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<Integration> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The shown code never applies these defaults: a field missing from the bytes stays null in the
   * decoded message, and a null field is skipped on encode.
   */
  public static final Integration.Type DEFAULT_TYPE = Integration.Type.DEFAULT;

  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_DOMAIN = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id;

  @WireField(
      tag = 2,
      adapter = "com.dorvalin.freshcaller.backend.model.Integration$Type#ADAPTER"
  )
  public final Integration.Type type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String domain;

  public Integration(String id, Integration.Type type,
      String domain) {
    this(id, type, domain, ByteString.EMPTY);
  }

  public Integration(String id, Integration.Type type, String domain,
      ByteString unknownFields) {
    // The unknown-field bytes go to the superclass, which returns them from unknownFields(); the
    // three-argument constructor passes ByteString.EMPTY here.
    super(ADAPTER, unknownFields);
    this.id = id;
    this.type = type;
    this.domain = domain;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.type = type;
    builder.domain = domain;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Integration)) return false;
    Integration o = (Integration) other;
    // Unknown fields take part in equality, so two messages with the same id, type and domain but
    // different extra bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(type, o.type)
        && Internal.equals(domain, o.domain);
  }

  @Override
  public int hashCode() {
    // The cache field comes from the superclass, and 0 means not yet computed; a message whose
    // hash really is 0 recomputes it on each call and still gets the same value, since every field
    // is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (domain != null ? domain.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (type != null) builder.append(", type=").append(type);
    if (domain != null) builder.append(", domain=").append(domain);
    // Swaps the leading ", " for the message name and closes with '}'.
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Integration{", '}');
  }

  public enum Type implements WireEnum {
    DEFAULT(0),

    SUPPORT360(1),

    SALES360(2);

    public static final ProtoAdapter<Integration.Type> ADAPTER = ProtoAdapter.newEnumAdapter(Integration.Type.class);

    private final int value;

    Type(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Numbers outside 0 to 2 map to null rather than throwing; for example, fromValue(3) returns
     * null.
     */
    public static Integration.Type fromValue(int value) {
      switch (value) {
        case 0: return DEFAULT;
        case 1: return SUPPORT360;
        case 2: return SALES360;
        default: return null;
      }
    }
  }

  public static final class Builder extends Message.Builder<Integration, Builder> {
    public String id;

    public Integration.Type type;

    public String domain;

    public Builder() {
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder type(Integration.Type type) {
      this.type = type;
      return this;
    }

    public Builder domain(String domain) {
      this.domain = domain;
      return this;
    }

    @Override
    public Integration build() {
      // The unknown fields gathered through addUnknownField and addUnknownFields are frozen into
      // bytes here and carried by the new instance.
      return new Integration(id, type, domain, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Integration extends ProtoAdapter<Integration> {
    public ProtoAdapter_Integration() {
      super(FieldEncoding.LENGTH_DELIMITED, Integration.class);
    }

    @Override
    public int encodedSize(Integration value) {
      // This must stay in step with encode below. Each non-null string costs one tag byte, a
      // length varint and its UTF-8 bytes, so id "abc" adds 1+1+3 = 5 bytes, and type SALES360
      // adds a tag byte plus the varint 2, for 2 bytes.
      return (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) : 0)
          + (value.type != null ? Integration.Type.ADAPTER.encodedSizeWithTag(2, value.type) : 0)
          + (value.domain != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.domain) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Integration value) throws IOException {
      if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
      if (value.type != null) Integration.Type.ADAPTER.encodeWithTag(writer, 2, value.type);
      if (value.domain != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.domain);
      // Unknown fields are written last, after the known fields, as the raw bytes kept from
      // decoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Integration decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage so the reader knows where
      // this message ends; nextTag returns -1 once it reaches that point.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.type(Integration.Type.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.domain(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are read in full with the raw adapter for their wire
            // encoding, which keeps the reader aligned, and are kept for re-encoding.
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
    public Integration redact(Integration value) {
      // Redaction keeps id, type and domain as they are and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
