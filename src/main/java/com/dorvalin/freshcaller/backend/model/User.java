/*
 * Describes a user as four optional protobuf fields: the strings id and name at tags 1 and 2, and
 * nested Role and Agent values at tags 3 and 4. Each nested value is read, written and redacted
 * through its own type's ADAPTER. The Wire runtime drives encoding through ProtoAdapter_User, and
 * Builder is the only mutable form. newBuilder copies every field and the unknown bytes into a
 * Builder, and build creates a new User. A null field is skipped on encode, left out of toString
 * and not counted in the size, while unknown tags survive a decode-encode round trip.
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
 * Wire message for the signed-in user: id, name, role and agent availability.
 */
public final class User extends AndroidMessage<User, User.Builder> {
  public static final ProtoAdapter<User> ADAPTER = new ProtoAdapter_User();

  public static final Parcelable.Creator<User> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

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

  /**
   * The adapter string names Role.ADAPTER, the same adapter that ProtoAdapter_User calls directly
   * for tag 3.
   */
  @WireField(
      tag = 3,
      adapter = "com.dorvalin.freshcaller.backend.model.Role#ADAPTER"
  )
  public final Role role;

  @WireField(
      tag = 4,
      adapter = "com.dorvalin.freshcaller.backend.model.Agent#ADAPTER"
  )
  public final Agent agent;

  public User(String id, String name, Role role, Agent agent) {
    this(id, name, role, agent, ByteString.EMPTY);
  }

  /**
   * All four fields may be null; the unknown fields hold bytes from tags this class does not map.
   */
  public User(String id, String name, Role role, Agent agent, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.name = name;
    this.role = role;
    this.agent = agent;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.name = name;
    builder.role = role;
    builder.agent = agent;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof User)) return false;
    User o = (User) other;
    // The unknown bytes and all four fields are compared, with role and agent equality left to
    // those types' equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(name, o.name)
        && Internal.equals(role, o.role)
        && Internal.equals(agent, o.agent);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      // The fold multiplies by 37 before adding each field's hash, in the order id, name, role,
      // agent, so reordering these lines changes the value. A null field contributes 0.
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (role != null ? role.hashCode() : 0);
      result = result * 37 + (agent != null ? agent.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (name != null) builder.append(", name=").append(name);
    if (role != null) builder.append(", role=").append(role);
    if (agent != null) builder.append(", agent=").append(agent);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "User{", '}');
  }

  public static final class Builder extends Message.Builder<User, Builder> {
    public String id;

    public String name;

    public Role role;

    public Agent agent;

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

    public Builder role(Role role) {
      this.role = role;
      return this;
    }

    public Builder agent(Agent agent) {
      this.agent = agent;
      return this;
    }

    @Override
    public User build() {
      return new User(id, name, role, agent, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_User extends ProtoAdapter<User> {
    public ProtoAdapter_User() {
      super(FieldEncoding.LENGTH_DELIMITED, User.class);
    }

    @Override
    public int encodedSize(User value) {
      // An id of "u1" alone contributes 1 key byte, 1 length byte and 2 data bytes, 4 in all. The
      // sizes of role and agent come from their own adapters, and the total must match what encode
      // writes.
      return (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) : 0)
          + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
          + (value.role != null ? Role.ADAPTER.encodedSizeWithTag(3, value.role) : 0)
          + (value.agent != null ? Agent.ADAPTER.encodedSizeWithTag(4, value.agent) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, User value) throws IOException {
      if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
      if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      if (value.role != null) Role.ADAPTER.encodeWithTag(writer, 3, value.role);
      if (value.agent != null) Agent.ADAPTER.encodeWithTag(writer, 4, value.agent);
      // Fields go out in tag order 1 to 4, followed by the retained unknown bytes.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public User decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          // Nested values are decoded by their own adapters from the current position. A repeated
          // tag replaces the earlier role or agent rather than merging the two.
          case 3: builder.role(Role.ADAPTER.decode(reader)); break;
          case 4: builder.agent(Agent.ADAPTER.decode(reader)); break;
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
    public User redact(User value) {
      Builder builder = value.newBuilder();
      // role and agent are rebuilt through their own adapters' redact, and null values stay null;
      // id and name are kept unchanged.
      if (builder.role != null) builder.role = Role.ADAPTER.redact(builder.role);
      if (builder.agent != null) builder.agent = Agent.ADAPTER.redact(builder.agent);
      // Unknown fields are cleared after the nested redaction and before build.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
