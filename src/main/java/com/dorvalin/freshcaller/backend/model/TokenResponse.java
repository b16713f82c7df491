/*
 * Represents a response carrying one optional string, access_token, at protobuf tag 1. Wire
 * handles the byte format, and CREATOR reuses the same adapter for Android parcels. Values arrive
 * through ProtoAdapter_TokenResponse.decode, which fills a Builder and builds the immutable
 * message. Outgoing bytes come from encodedSize and encode, which agree on skipping a null token
 * and on appending retained unknown fields.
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
 * Wire response carrying an access token.
 */
public final class TokenResponse extends AndroidMessage<TokenResponse, TokenResponse.Builder> {
  public static final ProtoAdapter<TokenResponse> ADAPTER = new ProtoAdapter_TokenResponse();

  public static final Parcelable.Creator<TokenResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ACCESS_TOKEN = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String access_token;

  /**
   * Leaves unknown fields empty; the two-argument form is the way to carry bytes kept from an
   * earlier decode.
   */
  public TokenResponse(String access_token) {
    this(access_token, ByteString.EMPTY);
  }

  public TokenResponse(String access_token, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.access_token = access_token;
  }

  @Override
  public Builder newBuilder() {
    // The builder starts as a full copy, including unknown fields, so calling build without
    // changes carries the same token and unknown bytes.
    Builder builder = new Builder();
    builder.access_token = access_token;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TokenResponse)) return false;
    TokenResponse o = (TokenResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(access_token, o.access_token);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (access_token != null ? access_token.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // A null token is left out of the text entirely; the rest of the formatting comes from
    // DurationFormatter.replaceAndAppend.
    if (access_token != null) builder.append(", access_token=").append(access_token);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "TokenResponse{", '}');
  }

  public static final class Builder extends Message.Builder<TokenResponse, Builder> {
    public String access_token;

    public Builder() {
    }

    public Builder access_token(String access_token) {
      this.access_token = access_token;
      return this;
    }

    @Override
    public TokenResponse build() {
      return new TokenResponse(access_token, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_TokenResponse extends ProtoAdapter<TokenResponse> {
    public ProtoAdapter_TokenResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, TokenResponse.class);
    }

    @Override
    public int encodedSize(TokenResponse value) {
      // For a 40-character ASCII token this is 1 key byte, 1 length byte and 40 data bytes, 42 in
      // all. The count has to match what encode writes exactly.
      return (value.access_token != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.access_token) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TokenResponse value) throws IOException {
      if (value.access_token != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.access_token);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TokenResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop consumes tags until nextTag reports -1. If an access_token field is sent twice,
      // the last one is kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.access_token(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // The raw adapter for the peeked encoding reads the unknown field's bytes, so the
            // stream stays aligned on the next tag.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public TokenResponse redact(TokenResponse value) {
      Builder builder = value.newBuilder();
      // Redaction here clears only unknown fields; the token itself is returned unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
