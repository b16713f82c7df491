/*
 * Defines a Wire protobuf message for a call flow with five optional scalar fields: an int32 id, a
 * name, a Type enum, a type name, and an agent count held as a string. A null field means absent:
 * encode and encodedSize skip it, toString leaves it out, and hashCode counts it as 0. Builder
 * collects values for build(), and newBuilder() copies them back for edits. ProtoAdapter_CallFlow
 * reads and writes tags 1 to 5, keeping unmapped tags and unmapped Type numbers as unknown fields.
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

public final class CallFlow extends AndroidMessage<CallFlow, CallFlow.Builder> {
  /**
   * ADAPTER must come before CREATOR, because static fields initialise in textual order and
   * newCreator needs the adapter already set.
   */
  public static final ProtoAdapter<CallFlow> ADAPTER = new ProtoAdapter_CallFlow();

  public static final Parcelable.Creator<CallFlow> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The constructor, Builder and decode never apply these DEFAULT_ constants. A field missing from
   * the input stays null rather than taking these values.
   */
  public static final Integer DEFAULT_ID = 0;

  public static final String DEFAULT_NAME = "";

  public static final Type DEFAULT_TYPE = Type.DEFAULT;

  public static final String DEFAULT_TYPENAME = "";

  public static final String DEFAULT_AGENTCOUNT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 3,
      adapter = "com.dorvalin.freshcaller.backend.model.CallFlow$Type#ADAPTER"
  )
  public final Type type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String typeName;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String agentCount;

  public CallFlow(Integer id, String name, Type type, String typeName, String agentCount) {
    this(id, name, type, typeName, agentCount, ByteString.EMPTY);
  }

  public CallFlow(Integer id, String name, Type type, String typeName, String agentCount,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Fields are stored as given with no null check, so any of them may be null.
    this.id = id;
    this.name = name;
    this.type = type;
    this.typeName = typeName;
    this.agentCount = agentCount;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Each field and the unknown fields are copied across, so build() on an untouched builder
    // returns a message equal to this one.
    builder.id = id;
    builder.name = name;
    builder.type = type;
    builder.typeName = typeName;
    builder.agentCount = agentCount;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CallFlow)) return false;
    CallFlow o = (CallFlow) other;
    // Internal.equals compares values that may be null, so two absent fields match. Unknown fields
    // also count toward equality.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(name, o.name)
        && Internal.equals(type, o.type)
        && Internal.equals(typeName, o.typeName)
        && Internal.equals(agentCount, o.agentCount);
  }

  @Override
  public int hashCode() {
    // Cached in the base hashCode field, where 0 means not computed. A null field adds 0, so with
    // u as the unknown-fields hash and only id = 5 set, the result is (u*37 + 5)*37^4 in wrapping
    // int arithmetic.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (typeName != null ? typeName.hashCode() : 0);
      result = result * 37 + (agentCount != null ? agentCount.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are written, each led by ", ". Id 5 with name Queue gives ", id=5,
    // name=Queue", which is then passed with "CallFlow{" and '}' to
    // DurationFormatter.replaceAndAppend.
    if (id != null) builder.append(", id=").append(id);
    if (name != null) builder.append(", name=").append(name);
    if (type != null) builder.append(", type=").append(type);
    if (typeName != null) builder.append(", typeName=").append(typeName);
    if (agentCount != null) builder.append(", agentCount=").append(agentCount);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "CallFlow{", '}');
  }

  /**
   * Wire numbers 0 to 2. fromValue returns null for any other number, and decode keeps such
   * numbers as unknown fields.
   */
  public enum Type implements WireEnum {
    DEFAULT(0),

    CALL_QUEUE(1),

    IVR(2);

    public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);

    private final int value;

    private Type(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    public static Type fromValue(int value) {
      switch (value) {
        case 0: return DEFAULT;
        case 1: return CALL_QUEUE;
        case 2: return IVR;
        default: return null;
      }
    }
  }

  /**
   * Every field starts null, and each setter overwrites the previous value, so the last call wins.
   */
  public static final class Builder extends Message.Builder<CallFlow, Builder> {
    public Integer id;

    public String name;

    public Type type;

    public String typeName;

    public String agentCount;

    public Builder() {
    }

    public Builder id(Integer id) {
      this.id = id;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder type(Type type) {
      this.type = type;
      return this;
    }

    public Builder typeName(String typeName) {
      this.typeName = typeName;
      return this;
    }

    public Builder agentCount(String agentCount) {
      this.agentCount = agentCount;
      return this;
    }

    @Override
    public CallFlow build() {
      return new CallFlow(id, name, type, typeName, agentCount, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_CallFlow extends ProtoAdapter<CallFlow> {
    public ProtoAdapter_CallFlow() {
      super(FieldEncoding.LENGTH_DELIMITED, CallFlow.class);
    }

    @Override
    public int encodedSize(CallFlow value) {
      int size = 0;
      // Each term is added only when its field is non-null, matching the null checks in encode.
      // The two must stay in step, or the length written for a nested CallFlow will not match its
      // bytes.
      size += value.id != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.id) : 0;
      size += value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0;
      size += value.type != null ? Type.ADAPTER.encodedSizeWithTag(3, value.type) : 0;
      size += value.typeName != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.typeName) : 0;
      size += value.agentCount != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.agentCount) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, CallFlow value) throws IOException {
      // Non-null known fields are written in tag order, followed by the unknown-field bytes as
      // they are.
      if (value.id != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.id);
      if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      if (value.type != null) Type.ADAPTER.encodeWithTag(writer, 3, value.type);
      if (value.typeName != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.typeName);
      if (value.agentCount != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.agentCount);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CallFlow decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A tag seen twice overwrites the earlier value: name "a" followed by name "b" decodes to
      // name "b".
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.type(Type.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A type number with no constant, such as 7, is saved as the unknown field (3,
              // VARINT, 7). type keeps its earlier value, which is null if tag 3 had not been read
              // yet.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.typeName(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.agentCount(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags not listed here are read raw according to their wire encoding and kept as
            // unknown fields.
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
    public CallFlow redact(CallFlow value) {
      // Only unknown fields are dropped. No declared field is marked redacted, so all five keep
      // their values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
