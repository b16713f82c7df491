/*
 * Defines an immutable protobuf message returned after login, carrying an auth token string and a
 * LoginResult enum, plus its Wire adapter, the enum and a builder. Decoding reads tag 1 as a
 * string and tag 2 as an enum. An enum number with no matching constant leaves login_result null
 * and keeps the number as an unknown varint, so encode writes it back unchanged. Unknown tags of
 * any kind are kept the same way and appended after the known fields.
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

public final class LoginResponse extends AndroidMessage<LoginResponse, LoginResponse.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Must precede CREATOR, which is built from it during static initialisation.
   */
  public static final ProtoAdapter<LoginResponse> ADAPTER = new ProtoAdapter_LoginResponse();

  public static final Parcelable.Creator<LoginResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_AUTH_TOKEN = "";

  /**
   * Refers to the constant DEFAULT (wire number 0); the constructor does not apply it, so an unset
   * login_result stays null.
   */
  public static final LoginResponse.LoginResult DEFAULT_LOGIN_RESULT = LoginResponse.LoginResult.DEFAULT;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String auth_token;

  /**
   * Encoded through the enum's own adapter as a varint of getValue().
   */
  @WireField(
      tag = 2,
      adapter = "com.dorvalin.freshcaller.backend.model.LoginResponse$LoginResult#ADAPTER"
  )
  public final LoginResponse.LoginResult login_result;

  public LoginResponse(String auth_token, LoginResponse.LoginResult login_result) {
    this(auth_token, login_result, ByteString.EMPTY);
  }

  public LoginResponse(String auth_token, LoginResponse.LoginResult login_result,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.auth_token = auth_token;
    this.login_result = login_result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.auth_token = auth_token;
    builder.login_result = login_result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LoginResponse)) return false;
    LoginResponse o = (LoginResponse) other;
    // Equality includes unknown bytes, so an unrecognised login_result number kept there makes two
    // responses differ even when both login_result fields are null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(auth_token, o.auth_token)
        && Internal.equals(login_result, o.login_result);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited field and recomputes only while it is 0; null fields
    // contribute 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (auth_token != null ? auth_token.hashCode() : 0);
      result = result * 37 + (login_result != null ? login_result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (auth_token != null) builder.append(", auth_token=").append(auth_token);
    if (login_result != null) builder.append(", login_result=").append(login_result);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "LoginResponse{", '}');
  }

  public static final class ProtoAdapter_LoginResponse extends ProtoAdapter<LoginResponse> {

    public ProtoAdapter_LoginResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, LoginResponse.class);
    }

    @Override
    public int encodedSize(LoginResponse value) {
      // Example: login_result INAVLID_CREDENTIALS costs 2 bytes, one key byte for tag 2 and one
      // varint byte for value 1.
      return (value.auth_token != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.auth_token) : 0)
          + (value.login_result != null ? LoginResponse.LoginResult.ADAPTER.encodedSizeWithTag(2, value.login_result) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LoginResponse value) throws IOException {
      if (value.auth_token != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.auth_token);
      if (value.login_result != null) LoginResponse.LoginResult.ADAPTER.encodeWithTag(writer, 2, value.login_result);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LoginResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.auth_token(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            // Example: a wire value of 5 matches no constant, so the adapter throws, login_result
            // stays null and tag 2 with varint 5 is stored for re-encoding.
            try {
              builder.login_result(LoginResponse.LoginResult.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keep unrecognised enum values as unknown varint fields
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are read by the raw adapter for their wire type and kept as unknown
            // fields.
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
    public LoginResponse redact(LoginResponse value) {
      // Clears only unknown fields, which also drops any unrecognised login_result number captured
      // during decode; auth_token and a recognised login_result are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Wire numbers come from the constructor argument, not from declaration order, and getValue
   * returns them for encoding.
   */
  public enum LoginResult implements WireEnum {
    DEFAULT(0),

    INAVLID_CREDENTIALS(1),

    UNKNOWN(2);

    /**
     * Built from the enum class; numbers that map to no constant make its decode throw
     * EnumConstantNotFoundException, which ProtoAdapter_LoginResponse.decode catches.
     */
    public static final ProtoAdapter<LoginResponse.LoginResult> ADAPTER = ProtoAdapter.newEnumAdapter(LoginResponse.LoginResult.class);

    private final int value;

    LoginResult(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Maps a wire number back to a constant, returning null for anything other than 0, 1 or 2.
     */
    public static LoginResponse.LoginResult fromValue(int value) {
      switch (value) {
        case 0: return DEFAULT;
        case 1: return INAVLID_CREDENTIALS;
        case 2: return UNKNOWN;
        default: return null;
      }
    }
  }

  public static final class Builder extends Message.Builder<LoginResponse, Builder> {
    public String auth_token;

    public LoginResponse.LoginResult login_result;

    public Builder auth_token(String auth_token) {
      this.auth_token = auth_token;
      return this;
    }

    public Builder login_result(LoginResponse.LoginResult login_result) {
      this.login_result = login_result;
      return this;
    }

    @Override
    public LoginResponse build() {
      // login_result may be left null, in which case it is omitted when encoded.
      return new LoginResponse(auth_token, login_result, super.buildUnknownFields());
    }
  }
}
