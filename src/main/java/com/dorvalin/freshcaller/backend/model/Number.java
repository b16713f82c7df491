/*
 * Holds one phone-number entry as an immutable Wire protobuf message with eleven optional fields
 * tagged 1 to 11, plus any unrecognised bytes kept as unknown fields. Instances come either from
 * the Builder, which newBuilder fills from an existing message, or from
 * ProtoAdapter_Number.decode, which reads tags into a Builder and then calls build. The same
 * adapter writes the fields back in tag order and skips nulls, and its encodedSize must agree byte
 * for byte with encode. The RecordType enum supplies tag 10 through its own adapter, and CREATOR
 * lets messages cross Android Parcel boundaries by way of ADAPTER.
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

public final class Number extends AndroidMessage<Number, Number.Builder> {
  /**
   * ADAPTER must be initialised before CREATOR, because static fields initialise in source order
   * and newCreator reads ADAPTER; swapping the two lines would hand it null.
   */
  public static final ProtoAdapter<Number> ADAPTER = new ProtoAdapter_Number();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<Number> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_NUMBER = "";

  public static final String DEFAULT_DISPLAY_NUMBER = "";

  public static final Integer DEFAULT_NUMBER_TYPE = 0;

  public static final String DEFAULT_COUNTRY = "";

  public static final String DEFAULT_REGION = "";

  public static final Integer DEFAULT_RATE = 0;

  public static final String DEFAULT_NEXT_RENEWAL_AT = "";

  public static final RecordType DEFAULT_RECORD_TYPE = RecordType.DO_NOT_RECORD;

  public static final Boolean DEFAULT_IS_DEFAULT = false;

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
  public final String number;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String display_number;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer number_type;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String country;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String region;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer rate;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String next_renewal_at;

  /**
   * Written as the varint from RecordType.getValue; an incoming number outside 0 to 4 never
   * reaches this field and is kept in the unknown fields instead.
   */
  @WireField(
      tag = 10,
      adapter = "com.dorvalin.freshcaller.backend.model.Number$RecordType#ADAPTER"
  )
  public final RecordType record_type;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_default;

  /**
   * Used for messages built in code, which carry no unknown fields, so ByteString.EMPTY is passed
   * on.
   */
  public Number(String id, String name, String number, String display_number, Integer number_type,
      String country, String region, Integer rate, String next_renewal_at, RecordType record_type,
      Boolean is_default) {
    this(id, name, number, display_number, number_type, country, region, rate, next_renewal_at, record_type, is_default, ByteString.EMPTY);
  }

  /**
   * Stores each argument as given, with no null check and no default substitution, so any field
   * may be null, meaning absent; null fields are then left out by encode, encodedSize, toString
   * and the hash.
   */
  public Number(String id, String name, String number, String display_number, Integer number_type,
      String country, String region, Integer rate, String next_renewal_at, RecordType record_type,
      Boolean is_default, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.name = name;
    this.number = number;
    this.display_number = display_number;
    this.number_type = number_type;
    this.country = country;
    this.region = region;
    this.rate = rate;
    this.next_renewal_at = next_renewal_at;
    this.record_type = record_type;
    this.is_default = is_default;
  }

  /**
   * Copies every field and the unknown-field bytes into a fresh Builder, so a caller can change
   * one field and call build to get a new message while this one stays unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.name = name;
    builder.number = number;
    builder.display_number = display_number;
    builder.number_type = number_type;
    builder.country = country;
    builder.region = region;
    builder.rate = rate;
    builder.next_renewal_at = next_renewal_at;
    builder.record_type = record_type;
    builder.is_default = is_default;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two messages are equal only when their unknown-field bytes match as well, so a message decoded
   * from bytes carrying an extra tag differs from one built with the same eleven values; each
   * field comparison is null-tolerant.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Number)) return false;
    Number o = (Number) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(name, o.name)
        && Internal.equals(number, o.number)
        && Internal.equals(display_number, o.display_number)
        && Internal.equals(number_type, o.number_type)
        && Internal.equals(country, o.country)
        && Internal.equals(region, o.region)
        && Internal.equals(rate, o.rate)
        && Internal.equals(next_renewal_at, o.next_renewal_at)
        && Internal.equals(record_type, o.record_type)
        && Internal.equals(is_default, o.is_default);
  }

  /**
   * Computed lazily and cached in the inherited hashCode field, where 0 means not yet computed, so
   * a message whose hash really is 0 is recomputed on each call but returns the same value. Each
   * step multiplies by 37 and adds the field's hash or 0 for null. With only id set, the result is
   * unknownHash*37^11 + id.hashCode()*37^10, in int arithmetic that wraps on overflow.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (number != null ? number.hashCode() : 0);
      result = result * 37 + (display_number != null ? display_number.hashCode() : 0);
      result = result * 37 + (number_type != null ? number_type.hashCode() : 0);
      result = result * 37 + (country != null ? country.hashCode() : 0);
      result = result * 37 + (region != null ? region.hashCode() : 0);
      result = result * 37 + (rate != null ? rate.hashCode() : 0);
      result = result * 37 + (next_renewal_at != null ? next_renewal_at.hashCode() : 0);
      result = result * 37 + (record_type != null ? record_type.hashCode() : 0);
      result = result * 37 + (is_default != null ? is_default.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  /**
   * Each present field is appended with a leading ", " and null fields are skipped; the final call
   * receives the range 0 to 2, which lines up with that first separator, together with the
   * "Number{" prefix and the closing brace.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (name != null) builder.append(", name=").append(name);
    if (number != null) builder.append(", number=").append(number);
    if (display_number != null) builder.append(", display_number=").append(display_number);
    if (number_type != null) builder.append(", number_type=").append(number_type);
    if (country != null) builder.append(", country=").append(country);
    if (region != null) builder.append(", region=").append(region);
    if (rate != null) builder.append(", rate=").append(rate);
    if (next_renewal_at != null) builder.append(", next_renewal_at=").append(next_renewal_at);
    if (record_type != null) builder.append(", record_type=").append(record_type);
    if (is_default != null) builder.append(", is_default=").append(is_default);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Number{", '}');
  }

  /**
   * Mutable staging object whose public fields can be set directly or through the chaining
   * setters, each of which returns this; nothing is validated before build.
   */
  public static final class Builder extends Message.Builder<Number, Builder> {
    public String id;

    public String name;

    public String number;

    public String display_number;

    public Integer number_type;

    public String country;

    public String region;

    public Integer rate;

    public String next_renewal_at;

    public RecordType record_type;

    public Boolean is_default;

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

    public Builder number(String number) {
      this.number = number;
      return this;
    }

    public Builder display_number(String display_number) {
      this.display_number = display_number;
      return this;
    }

    public Builder number_type(Integer number_type) {
      this.number_type = number_type;
      return this;
    }

    public Builder country(String country) {
      this.country = country;
      return this;
    }

    public Builder region(String region) {
      this.region = region;
      return this;
    }

    public Builder rate(Integer rate) {
      this.rate = rate;
      return this;
    }

    public Builder next_renewal_at(String next_renewal_at) {
      this.next_renewal_at = next_renewal_at;
      return this;
    }

    public Builder record_type(RecordType record_type) {
      this.record_type = record_type;
      return this;
    }

    public Builder is_default(Boolean is_default) {
      this.is_default = is_default;
      return this;
    }

    /**
     * Passes the unknown fields gathered by the base builder, so tags that decode read but does
     * not know survive into the message and are written again by encode.
     */
    @Override
    public Number build() {
      return new Number(id, name, number, display_number, number_type, country, region, rate, next_renewal_at, record_type, is_default, super.buildUnknownFields());
    }
  }

  /**
   * Each constant's number is what goes on the wire for tag 10, so getValue and fromValue must
   * stay in step; a new constant needs its own case in fromValue.
   */
  public enum RecordType implements WireEnum {
    DO_NOT_RECORD(0),

    RECORD_ALL(1),

    RECORD_INCOMING(2),

    RECORD_OUTGOING(3),

    RECORD_MANUAL(4);

    /**
     * Built from this enum class; for a number with no matching constant it raises
     * EnumConstantNotFoundException, which ProtoAdapter_Number.decode catches.
     */
    public static final ProtoAdapter<RecordType> ADAPTER = ProtoAdapter.newEnumAdapter(RecordType.class);

    private final int value;

    RecordType(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null rather than throwing for any number outside 0 to 4, for example fromValue(5) or
     * fromValue(-1).
     */
    public static RecordType fromValue(int value) {
      switch (value) {
        case 0: return DO_NOT_RECORD;
        case 1: return RECORD_ALL;
        case 2: return RECORD_INCOMING;
        case 3: return RECORD_OUTGOING;
        case 4: return RECORD_MANUAL;
        default: return null;
      }
    }
  }

  /**
   * LENGTH_DELIMITED because a nested Number is written as a length-prefixed block, as Numbers
   * does for each element of its repeated tag 1.
   */
  public static final class ProtoAdapter_Number extends ProtoAdapter<Number> {
    public ProtoAdapter_Number() {
      super(FieldEncoding.LENGTH_DELIMITED, Number.class);
    }

    /**
     * Must return exactly the number of bytes encode writes, since the length prefix of an
     * enclosing message depends on it. For example, an id of "ab" alone costs 1 tag byte, 1 length
     * byte and 2 data bytes, 4 in all, plus the size of the unknown fields.
     */
    @Override
    public int encodedSize(Number value) {
      return (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) : 0)
          + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
          + (value.number != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.number) : 0)
          + (value.display_number != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.display_number) : 0)
          + (value.number_type != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.number_type) : 0)
          + (value.country != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.country) : 0)
          + (value.region != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.region) : 0)
          + (value.rate != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.rate) : 0)
          + (value.next_renewal_at != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.next_renewal_at) : 0)
          + (value.record_type != null ? RecordType.ADAPTER.encodedSizeWithTag(10, value.record_type) : 0)
          + (value.is_default != null ? ProtoAdapter.BOOL.encodedSizeWithTag(11, value.is_default) : 0)
          + value.unknownFields().size();
    }

    /**
     * Writes the known fields in tag order 1 to 11, skipping nulls, then appends the saved
     * unknown-field bytes unchanged, so a round trip keeps data this class does not understand,
     * though always at the end rather than in its first position.
     */
    @Override
    public void encode(ProtoWriter writer, Number value) throws IOException {
      if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
      if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      if (value.number != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.number);
      if (value.display_number != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.display_number);
      if (value.number_type != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.number_type);
      if (value.country != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.country);
      if (value.region != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.region);
      if (value.rate != null) ProtoAdapter.INT32.encodeWithTag(writer, 8, value.rate);
      if (value.next_renewal_at != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.next_renewal_at);
      if (value.record_type != null) RecordType.ADAPTER.encodeWithTag(writer, 10, value.record_type);
      if (value.is_default != null) ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.is_default);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until nextTag returns -1 at the end of the span opened by beginMessage, and
     * endMessage needs that same token. A tag that appears twice overwrites the earlier value,
     * because each case calls a plain setter.
     */
    @Override
    public Number decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.number(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.display_number(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.number_type(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.country(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.region(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.rate(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.next_renewal_at(ProtoAdapter.STRING.decode(reader)); break;
          // An enum number with no constant, say 7, is not dropped: it is stored as an unknown
          // varint field under tag 10, so re-encoding writes it back and record_type stays null.
          case 10: {
            try {
              builder.record_type(RecordType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 11: builder.is_default(ProtoAdapter.BOOL.decode(reader)); break;
          // Any other tag is read with the raw adapter for its wire type and kept as an unknown
          // field, so bytes from a schema with extra fields still decode.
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

    /**
     * No field here is marked for redaction, so only the unknown fields are removed and all eleven
     * values are kept.
     */
    @Override
    public Number redact(Number value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
