/*
 * Immutable protobuf message holding an integer id, an AvailableType kind, a name and an agent
 * count, with a Builder to assemble it and a ProtoAdapter that sizes, writes, reads and redacts
 * it. Each field is nullable, and null means the tag is absent: encode and encodedSize skip it,
 * and decode leaves it null when the tag never appears. Tags the adapter does not know are kept as
 * unknown fields and written back after the known ones, so a read-then-write round trip preserves
 * them. CREATOR lets the message cross Android parcels through the same adapter.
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

public final class AvailableAgent extends AndroidMessage<AvailableAgent, AvailableAgent.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<AvailableAgent> ADAPTER = new ProtoAdapter_AvailableAgent();

  public static final Parcelable.Creator<AvailableAgent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Decoding never substitutes these defaults; a field missing from the input stays null on the
   * built message.
   */
  public static final Integer DEFAULT_ID = 0;

  public static final AvailableType DEFAULT_TYPE = AvailableType.DEFAULT;

  public static final String DEFAULT_NAME = "";

  public static final Integer DEFAULT_AGENTCOUNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer id;

  @WireField(
      tag = 2,
      adapter = "com.dorvalin.freshcaller.backend.model.AvailableAgent$AvailableType#ADAPTER"
  )
  public final AvailableType type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer agentCount;

  public AvailableAgent(Integer id, AvailableType type, String name, Integer agentCount) {
    this(id, type, name, agentCount, ByteString.EMPTY);
  }

  /**
   * Takes the raw bytes of unrecognized tags so that equals, hashCode and re-encoding keep them;
   * the four-argument form passes an empty ByteString.
   */
  public AvailableAgent(Integer id, AvailableType type, String name, Integer agentCount, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.type = type;
    this.name = name;
    this.agentCount = agentCount;
  }

  @Override
  public Builder newBuilder() {
    // Carries every field and the unknown bytes over, so build() on an untouched builder yields an
    // equal message.
    Builder builder = new Builder();
    builder.id = id;
    builder.type = type;
    builder.name = name;
    builder.agentCount = agentCount;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AvailableAgent)) return false;
    AvailableAgent o = (AvailableAgent) other;
    // Unknown fields take part in equality, so two messages with the same four values but
    // different preserved unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(type, o.type)
        && Internal.equals(name, o.name)
        && Internal.equals(agentCount, o.agentCount);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result and 0 means not computed yet, so a hash that
    // truly works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (agentCount != null ? agentCount.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", " separator; the helper is given the span 0
    // to 2, which is where the first separator sits when any field is present, together with the
    // opening text and closing brace.
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (type != null) builder.append(", type=").append(type);
    if (name != null) builder.append(", name=").append(name);
    if (agentCount != null) builder.append(", agentCount=").append(agentCount);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "AvailableAgent{", '}');
  }

  public enum AvailableType implements WireEnum {
    DEFAULT(0),

    AGENT(1),

    TEAM(2);

    public static final ProtoAdapter<AvailableType> ADAPTER = ProtoAdapter.newEnumAdapter(AvailableType.class);

    private final int value;

    private AvailableType(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Maps a wire number to a constant; any number other than 0, 1 or 2 yields null rather than
     * throwing.
     */
    public static AvailableType fromValue(int value) {
      switch (value) {
        case 0: return DEFAULT;
        case 1: return AGENT;
        case 2: return TEAM;
        default: return null;
      }
    }
  }

  public static final class Builder extends Message.Builder<AvailableAgent, Builder> {
    public Integer id;

    public AvailableType type;

    public String name;

    public Integer agentCount;

    public Builder() {
    }

    public Builder id(Integer id) {
      this.id = id;
      return this;
    }

    public Builder type(AvailableType type) {
      this.type = type;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder agentCount(Integer agentCount) {
      this.agentCount = agentCount;
      return this;
    }

    @Override
    public AvailableAgent build() {
      // Unknown fields added to the builder, for example by decode, are folded into the message
      // here.
      return new AvailableAgent(id, type, name, agentCount, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_AvailableAgent extends ProtoAdapter<AvailableAgent> {
    public ProtoAdapter_AvailableAgent() {
      super(FieldEncoding.LENGTH_DELIMITED, AvailableAgent.class);
    }

    @Override
    public int encodedSize(AvailableAgent value) {
      // Must stay in step with encode, with the same null checks and tags plus the preserved
      // unknown bytes, so the size matches what encode writes.
      return (value.id != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.id) : 0)
          + (value.type != null ? AvailableType.ADAPTER.encodedSizeWithTag(2, value.type) : 0)
          + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.name) : 0)
          + (value.agentCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.agentCount) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AvailableAgent value) throws IOException {
      if (value.id != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.id);
      if (value.type != null) AvailableType.ADAPTER.encodeWithTag(writer, 2, value.type);
      if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name);
      if (value.agentCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.agentCount);
      // Unknown fields always go after all known tags, whatever their position in the original
      // input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AvailableAgent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; tags may arrive in any order, and a
      // tag seen twice replaces the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.INT32.decode(reader)); break;
          case 2: {
            try {
              builder.type(AvailableType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number outside DEFAULT, AGENT and TEAM, say 7, is stored as a VARINT
              // unknown field under tag 2 instead of failing, so it is written back on
              // re-encoding.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.agentCount(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Any other tag is read raw according to its wire encoding and kept rather than
            // dropped.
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
    public AvailableAgent redact(AvailableAgent value) {
      // Only the unknown fields are removed; none of the four known fields is redacted, so their
      // values pass through.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
