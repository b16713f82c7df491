/*
 * Defines an immutable protobuf message holding a server URL, an email address and a password,
 * with the Wire adapter that encodes it under tags 1 to 3 and a builder for constructing it.
 * Decoding fills a builder tag by tag and keeps unrecognised tags as raw bytes. encode appends
 * those bytes after the known fields, so a round trip preserves them. Null fields are omitted from
 * the wire form rather than written as empty strings.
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

public final class LoginForm extends AndroidMessage<LoginForm, LoginForm.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Declared before CREATOR because static initialisation runs top to bottom and CREATOR is built
   * from it.
   */
  public static final ProtoAdapter<LoginForm> ADAPTER = new ProtoAdapter_LoginForm();

  public static final Parcelable.Creator<LoginForm> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The constructor does not substitute these defaults; unset fields remain null.
   */
  public static final String DEFAULT_FRESHCALLER_URL = "";

  public static final String DEFAULT_EMAIL_ADDRESS = "";

  public static final String DEFAULT_PASSWORD = "";

  /**
   * Tags 1 to 3 here must stay in step with encode, encodedSize and decode.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String freshcaller_url;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String email_address;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String password;

  public LoginForm(String freshcaller_url, String email_address, String password) {
    this(freshcaller_url, email_address, password, ByteString.EMPTY);
  }

  public LoginForm(String freshcaller_url, String email_address, String password,
      ByteString unknownFields) {
    // unknownFields carries the raw bytes of tags outside 1 to 3 captured during decode.
    super(ADAPTER, unknownFields);
    this.freshcaller_url = freshcaller_url;
    this.email_address = email_address;
    this.password = password;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.freshcaller_url = freshcaller_url;
    builder.email_address = email_address;
    builder.password = password;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LoginForm)) return false;
    LoginForm o = (LoginForm) other;
    // Unknown bytes are compared too, so forms that differ only in preserved unrecognised data are
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(freshcaller_url, o.freshcaller_url)
        && Internal.equals(email_address, o.email_address)
        && Internal.equals(password, o.password);
  }

  @Override
  public int hashCode() {
    // Lazily caches the hash in the inherited field, where 0 means not computed yet; the
    // 37-multiplier order follows the field order.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (freshcaller_url != null ? freshcaller_url.hashCode() : 0);
      result = result * 37 + (email_address != null ? email_address.hashCode() : 0);
      result = result * 37 + (password != null ? password.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each non-null field adds a ", name=value" entry and nulls are left out entirely, before the
    // buffer goes to DurationFormatter.replaceAndAppend with the "LoginForm{" prefix.
    if (freshcaller_url != null) builder.append(", freshcaller_url=").append(freshcaller_url);
    if (email_address != null) builder.append(", email_address=").append(email_address);
    if (password != null) builder.append(", password=").append(password);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "LoginForm{", '}');
  }

  public static final class ProtoAdapter_LoginForm extends ProtoAdapter<LoginForm> {

    public ProtoAdapter_LoginForm() {
      super(FieldEncoding.LENGTH_DELIMITED, LoginForm.class);
    }

    @Override
    public int encodedSize(LoginForm value) {
      // Example: a freshcaller_url of 20 ASCII characters takes 22 bytes (key byte, length byte,
      // 20 bytes); a string of 128 or more bytes needs a two-byte length.
      return (value.freshcaller_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.freshcaller_url) : 0)
          + (value.email_address != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.email_address) : 0)
          + (value.password != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.password) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LoginForm value) throws IOException {
      if (value.freshcaller_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.freshcaller_url);
      if (value.email_address != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.email_address);
      if (value.password != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.password);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LoginForm decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage bounds the loop to this message and must be handed back to
      // endMessage.
      long token = reader.beginMessage();
      // A repeated tag overwrites the previous value; any tag other than 1 to 3 falls to the
      // default branch and is stored as an unknown field of its own wire type.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.freshcaller_url(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.email_address(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.password(ProtoAdapter.STRING.decode(reader)); break;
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
    public LoginForm redact(LoginForm value) {
      // Only unknown fields are cleared; the three modelled fields are copied as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<LoginForm, Builder> {
    public String freshcaller_url;

    public String email_address;

    public String password;

    public Builder freshcaller_url(String freshcaller_url) {
      this.freshcaller_url = freshcaller_url;
      return this;
    }

    public Builder email_address(String email_address) {
      this.email_address = email_address;
      return this;
    }

    public Builder password(String password) {
      this.password = password;
      return this;
    }

    @Override
    public LoginForm build() {
      // Builds with whatever fields were set, null included, plus the accumulated unknown bytes.
      return new LoginForm(freshcaller_url, email_address, password, super.buildUnknownFields());
    }
  }
}
