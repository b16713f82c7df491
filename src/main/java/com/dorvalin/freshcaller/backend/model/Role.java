/*
 * Defines a protobuf message with a single optional enum field, name, at tag 1. Its values come
 * from the nested Name enum, where DEFAULT is 0 and AGENT is 1. When unset, name is null; the
 * encoder then writes nothing for it and toString leaves it out. On decode, a number that Name
 * does not list leaves name null. That raw number is kept as a varint unknown field, so
 * re-encoding still emits it. Builder and newBuilder carry the field and unknown fields between
 * mutable and immutable forms.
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

/**
 * Wire message holding the user's role name.
 */
public final class Role extends AndroidMessage<Role, Role.Builder> {
  public static final ProtoAdapter<Role> ADAPTER = new ProtoAdapter_Role();

  public static final Parcelable.Creator<Role> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Not applied by the constructors or decode; a missing name stays null rather than becoming
   * DEFAULT.
   */
  public static final Name DEFAULT_NAME = Name.DEFAULT;

  @WireField(
      tag = 1,
      adapter = "com.dorvalin.freshcaller.backend.model.Role$Name#ADAPTER"
  )
  public final Name name;

  public Role(Name name) {
    this(name, ByteString.EMPTY);
  }

  public Role(Name name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.name = name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.name = name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Role)) return false;
    Role o = (Role) other;
    // A null name and DEFAULT are different here, and unknown fields must also match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(name, o.name);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (name != null ? name.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (name != null) builder.append(", name=").append(name);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Role{", '}');
  }

  public static final class Builder extends Message.Builder<Role, Builder> {
    public Name name;

    public Builder() {
    }

    public Builder name(Name name) {
      this.name = name;
      return this;
    }

    @Override
    public Role build() {
      return new Role(name, super.buildUnknownFields());
    }
  }

  /**
   * Maps each constant to the number used on the wire; getValue returns that number when encoding.
   */
  public enum Name implements WireEnum {
    DEFAULT(0),

    AGENT(1);

    public static final ProtoAdapter<Name> ADAPTER = ProtoAdapter.newEnumAdapter(Name.class);

    private final int value;

    Name(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number other than 0 and 1. Example: 1 gives AGENT and 2 gives null.
     */
    public static Name fromValue(int value) {
      switch (value) {
        case 0: return DEFAULT;
        case 1: return AGENT;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  public static final class ProtoAdapter_Role extends ProtoAdapter<Role> {
    public ProtoAdapter_Role() {
      super(FieldEncoding.LENGTH_DELIMITED, Role.class);
    }

    @Override
    public int encodedSize(Role value) {
      // An enum is a varint. Either constant takes 1 key byte plus 1 value byte, so a set name
      // adds 2 and a null name adds 0.
      return (value.name != null ? Name.ADAPTER.encodedSizeWithTag(1, value.name) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Role value) throws IOException {
      if (value.name != null) Name.ADAPTER.encodeWithTag(writer, 1, value.name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Role decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag-1 value that Name does not list makes the enum adapter throw
          // EnumConstantNotFoundException instead of returning a constant.
          case 1: {
            try {
              builder.name(Name.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Stores the unlisted number as a varint unknown field under tag 1. Example: a wire
              // value of 5 leaves name null and keeps 5, so encode writes it back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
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
    public Role redact(Role value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped, so an unlisted role number decoded earlier is lost after
      // redaction while name itself is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
