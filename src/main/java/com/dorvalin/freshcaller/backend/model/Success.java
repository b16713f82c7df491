/*
 * Carries a generic success flag as an optional Boolean at protobuf tag 1. It can be read and
 * written through the Wire runtime and passed between Android components via CREATOR, which reuses
 * ADAPTER. Reading goes from decode to Builder to build, and writing goes through encodedSize and
 * then encode. Both skip a null flag and append any unknown bytes kept from decoding.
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
 * Wire message with a single optional success flag.
 */
public final class Success extends AndroidMessage<Success, Success.Builder> {
  public static final ProtoAdapter<Success> ADAPTER = new ProtoAdapter_Success();

  public static final Parcelable.Creator<Success> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Boolean DEFAULT_SUCCESS = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean success;

  /**
   * Convenience for building a message locally; no unknown fields are attached.
   */
  public Success(Boolean success) {
    this(success, ByteString.EMPTY);
  }

  public Success(Boolean success, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.success = success;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.success = success;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Success)) return false;
    Success o = (Success) other;
    // The unknown fields must match as well as the flag. A locally built Success(true) therefore
    // differs from a decoded Success(true) that carried extra tags.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(success, o.success);
  }

  @Override
  public int hashCode() {
    // The cached value lives in the superclass field. When the computed hash happens to be 0, it
    // is recomputed on later calls and gives the same result.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (success != null ? success.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (success != null) builder.append(", success=").append(success);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Success{", '}');
  }

  /**
   * Mutable staging area whose public field and chained setter can be used in any order. Each
   * build call returns a new Success from the current flag and the collected unknown fields.
   */
  public static final class Builder extends Message.Builder<Success, Builder> {
    public Boolean success;

    public Builder() {
    }

    public Builder success(Boolean success) {
      this.success = success;
      return this;
    }

    @Override
    public Success build() {
      return new Success(success, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Success extends ProtoAdapter<Success> {
    public ProtoAdapter_Success() {
      super(FieldEncoding.LENGTH_DELIMITED, Success.class);
    }

    @Override
    public int encodedSize(Success value) {
      return (value.success != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.success) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Success value) throws IOException {
      // The known field is written first, then the stored unknown bytes are copied verbatim, so a
      // decode-then-encode round trip keeps tags this class ignores.
      if (value.success != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.success);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Success decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.success(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unrecognised tags are not dropped: their value is read in its own encoding and kept
            // on the builder as an unknown field.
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
    public Success redact(Success value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
