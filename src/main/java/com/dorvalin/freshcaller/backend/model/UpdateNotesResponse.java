/*
 * Reports the outcome of a notes update as two optional protobuf fields, a Boolean success at tag
 * 1 and a String error at tag 2, serialised by the Wire runtime. Builder gathers both fields plus
 * any unknown bytes before build makes the immutable message. newBuilder goes the other way, so an
 * existing response can be altered by copy. The nested adapter computes the size and writes the
 * set fields in tag order followed by the unknown bytes. It reads fields back in any order and
 * redacts by dropping unknown fields.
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
 * Wire response to a notes update: a success flag and an optional error text.
 */
public final class UpdateNotesResponse extends AndroidMessage<UpdateNotesResponse, UpdateNotesResponse.Builder> {
  public static final ProtoAdapter<UpdateNotesResponse> ADAPTER = new ProtoAdapter_UpdateNotesResponse();

  public static final Parcelable.Creator<UpdateNotesResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Boolean DEFAULT_SUCCESS = false;

  public static final String DEFAULT_ERROR = "";

  /**
   * success and error are independent: the code does not require error to be set when success is
   * false, and either one may be null.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean success;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error;

  public UpdateNotesResponse(Boolean success, String error) {
    this(success, error, ByteString.EMPTY);
  }

  /**
   * Field values are stored as given; null marks a field that is absent on the wire.
   */
  public UpdateNotesResponse(Boolean success, String error, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.success = success;
    this.error = error;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.success = success;
    builder.error = error;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateNotesResponse)) return false;
    UpdateNotesResponse o = (UpdateNotesResponse) other;
    // Both fields and the unknown bytes must match. A null error and any set error string count as
    // different.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(success, o.success)
        && Internal.equals(error, o.error);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 plus its hash. With unknown-field hash u, success true
      // and error null, this gives (37u + 1231) * 37 + 0.
      result = result * 37 + (success != null ? success.hashCode() : 0);
      result = result * 37 + (error != null ? error.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (success != null) builder.append(", success=").append(success);
    if (error != null) builder.append(", error=").append(error);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "UpdateNotesResponse{", '}');
  }

  public static final class Builder extends Message.Builder<UpdateNotesResponse, Builder> {
    public Boolean success;

    public String error;

    public Builder() {
    }

    public Builder success(Boolean success) {
      this.success = success;
      return this;
    }

    public Builder error(String error) {
      this.error = error;
      return this;
    }

    @Override
    public UpdateNotesResponse build() {
      return new UpdateNotesResponse(success, error, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_UpdateNotesResponse extends ProtoAdapter<UpdateNotesResponse> {
    public ProtoAdapter_UpdateNotesResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateNotesResponse.class);
    }

    @Override
    public int encodedSize(UpdateNotesResponse value) {
      // The size is the sum of each present field's tagged encoding plus the unknown bytes.
      // Success true with error "bad" is 2 + 5 = 7 bytes before any unknown fields.
      return (value.success != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.success) : 0)
          + (value.error != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.error) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateNotesResponse value) throws IOException {
      if (value.success != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.success);
      if (value.error != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateNotesResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.success(ProtoAdapter.BOOL.decode(reader)); break;
          // Tags may arrive in any order, and each case just sets its builder field, so a repeated
          // tag keeps the last value.
          case 2: builder.error(ProtoAdapter.STRING.decode(reader)); break;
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
    public UpdateNotesResponse redact(UpdateNotesResponse value) {
      Builder builder = value.newBuilder();
      // Neither success nor error is altered by redaction; only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
