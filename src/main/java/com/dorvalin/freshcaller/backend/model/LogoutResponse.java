/*
 * Holds an immutable logout reply as a Wire protobuf message: an optional redirect URL string and
 * an optional success flag. Instances come from the constructors, from Builder.build, or from
 * ADAPTER.decode, which fills a Builder tag by tag and then builds. newBuilder copies a message
 * back into a Builder so it can be changed. CREATOR reuses ADAPTER for Android Parcelable support.
 * A null field means the field is absent, so it is skipped when encoding and when printing.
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

public final class LogoutResponse extends AndroidMessage<LogoutResponse, LogoutResponse.Builder> {
  public static final ProtoAdapter<LogoutResponse> ADAPTER = new ProtoAdapter_LogoutResponse();

  public static final Parcelable.Creator<LogoutResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_REDIRECTURL = "";

  public static final Boolean DEFAULT_SUCCESS = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String redirectURL;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean success;

  /**
   * Builds a message with no unknown fields; either argument may be null to mean that field is
   * absent.
   */
  public LogoutResponse(String redirectURL, Boolean success) {
    this(redirectURL, success, ByteString.EMPTY);
  }

  public LogoutResponse(String redirectURL, Boolean success, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.redirectURL = redirectURL;
    this.success = success;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.redirectURL = redirectURL;
    builder.success = success;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LogoutResponse)) return false;
    LogoutResponse o = (LogoutResponse) other;
    // Unknown fields take part in equality, so two replies with the same URL and flag but
    // different preserved unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(redirectURL, o.redirectURL)
        && Internal.equals(success, o.success);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that happens to be 0 is recomputed on each call. The fields are final, so a cached
    // value stays valid.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (redirectURL != null ? redirectURL.hashCode() : 0);
      result = result * 37 + (success != null ? success.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is appended with a leading ", ", so the text starts with that
    // two-character separator whenever any field is set. The helper receives the range 0 to 2
    // along with the class-name prefix and the closing brace.
    if (redirectURL != null) builder.append(", redirectURL=").append(redirectURL);
    if (success != null) builder.append(", success=").append(success);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "LogoutResponse{", '}');
  }

  public static final class Builder extends Message.Builder<LogoutResponse, Builder> {
    public String redirectURL;

    public Boolean success;

    public Builder() {
    }

    public Builder redirectURL(String redirectURL) {
      this.redirectURL = redirectURL;
      return this;
    }

    public Builder success(Boolean success) {
      this.success = success;
      return this;
    }

    @Override
    public LogoutResponse build() {
      // Unknown fields gathered by addUnknownField during decoding, or copied in by newBuilder,
      // are carried into the new message.
      return new LogoutResponse(redirectURL, success, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_LogoutResponse extends ProtoAdapter<LogoutResponse> {
    public ProtoAdapter_LogoutResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, LogoutResponse.class);
    }

    @Override
    public int encodedSize(LogoutResponse value) {
      // Example: redirectURL "abc" and success true take 1 key byte + 1 length byte + 3 bytes,
      // plus 1 key byte + 1 value byte, for 7 bytes before unknown fields. An empty URL still
      // costs 2 bytes, because only null is skipped.
      return (value.redirectURL != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.redirectURL) : 0)
          + (value.success != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.success) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LogoutResponse value) throws IOException {
      if (value.redirectURL != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.redirectURL);
      if (value.success != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.success);
      // Unknown fields are written back as they are after the known ones, so fields this class
      // does not recognise survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LogoutResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. If a tag appears again, its value
      // overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.redirectURL(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.success(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are read with the raw adapter for their wire encoding and kept
            // rather than dropped.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the scope opened by beginMessage; it must receive the token that call returned.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public LogoutResponse redact(LogoutResponse value) {
      // No field here is marked redacted, so redaction only drops unknown fields and keeps the URL
      // and the flag.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
