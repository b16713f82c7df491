/*
 * Wraps a single optional string, value, as protobuf field 1 for the Wire runtime, and CREATOR
 * makes it parcelable on Android. Builder collects the field before build creates the immutable
 * instance. ProtoAdapter_StringResponse writes the field only when it is set. On reading, it
 * routes tag 1 to the builder and stores any other tag as an unknown field, which encode writes
 * back out after the known field.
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
 * Wire response carrying a single optional string value.
 */
public final class StringResponse extends AndroidMessage<StringResponse, StringResponse.Builder> {
  public static final ProtoAdapter<StringResponse> ADAPTER = new ProtoAdapter_StringResponse();

  public static final Parcelable.Creator<StringResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_VALUE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String value;

  public StringResponse(String value) {
    this(value, ByteString.EMPTY);
  }

  /**
   * The unknown-field bytes are kept so that re-encoding reproduces input fields this class has no
   * member for. The one-argument constructor passes ByteString.EMPTY.
   */
  public StringResponse(String value, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.value = value;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.value = value;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StringResponse)) return false;
    StringResponse o = (StringResponse) other;
    // Unknown fields take part in equality, so two responses with the same value but different
    // leftover bytes are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(value, o.value);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (value != null ? value.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are appended, each prefixed with a comma and a space. The text is then
    // passed to DurationFormatter.replaceAndAppend together with 0, 2, the class prefix and a
    // closing brace.
    if (value != null) builder.append(", value=").append(value);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "StringResponse{", '}');
  }

  public static final class Builder extends Message.Builder<StringResponse, Builder> {
    public String value;

    public Builder() {
    }

    public Builder value(String value) {
      this.value = value;
      return this;
    }

    @Override
    public StringResponse build() {
      return new StringResponse(value, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_StringResponse extends ProtoAdapter<StringResponse> {
    public ProtoAdapter_StringResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, StringResponse.class);
    }

    @Override
    public int encodedSize(StringResponse value) {
      return (value.value != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.value) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StringResponse value) throws IOException {
      if (value.value != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.value);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StringResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.value(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // rawProtoAdapter reads the field in the encoding that peekFieldEncoding reports,
            // consuming it so the loop can move on to the next tag.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public StringResponse redact(StringResponse value) {
      // Redaction copies the message through newBuilder and drops only the unknown fields; value
      // is kept as it is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
