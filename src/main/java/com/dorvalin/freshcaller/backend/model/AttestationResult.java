/*
 * Wraps a single optional boolean, secure, as an immutable Wire protocol-buffer message that can
 * also be sent through Android parcels. The nested adapter encodes it under tag 1 when it is
 * non-null, appends any unknown bytes kept from an earlier decode, and decodes by feeding a
 * Builder. newBuilder and Builder.build copy the flag and the unknown bytes in each direction, and
 * equals and hashCode depend on both.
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

public final class AttestationResult extends AndroidMessage<AttestationResult, AttestationResult.Builder> {
  public static final ProtoAdapter<AttestationResult> ADAPTER = new ProtoAdapter_AttestationResult();

  public static final Parcelable.Creator<AttestationResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This default is not applied anywhere; an absent field stays null, which is distinct from
   * false.
   */
  public static final Boolean DEFAULT_SECURE = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean secure;

  public AttestationResult(Boolean secure) {
    this(secure, ByteString.EMPTY);
  }

  /**
   * secure can be true, false or null, and null means the field is not on the wire.
   */
  public AttestationResult(Boolean secure, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.secure = secure;
  }

  @Override
  public AttestationResult.Builder newBuilder() {
    Builder builder = new Builder();
    builder.secure = secure;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AttestationResult)) return false;
    AttestationResult o = (AttestationResult) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(secure, o.secure);
  }

  @Override
  public int hashCode() {
    // Cached after the first call, where zero means not yet computed. Example: with unknown-field
    // hash u and secure true, the result is u*37+1231, since Boolean.TRUE hashes to 1231.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (secure != null ? secure.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    if (secure != null) builder.append(", secure=").append(secure);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "AttestationResult{", '}');
  }

  public static final class Builder extends Message.Builder<AttestationResult, Builder> {
    public Boolean secure;

    public Builder() {
    }

    public Builder secure(Boolean secure) {
      this.secure = secure;
      return this;
    }

    @Override
    public AttestationResult build() {
      return new AttestationResult(secure, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_AttestationResult extends ProtoAdapter<AttestationResult> {
    public ProtoAdapter_AttestationResult() {
      super(FieldEncoding.LENGTH_DELIMITED, AttestationResult.class);
    }

    @Override
    public int encodedSize(AttestationResult value) {
      // With tag 1, a boolean takes two bytes, one key byte and one value byte, whether true or
      // false; unknown bytes are added at their raw size.
      return (value.secure != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.secure) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AttestationResult value) throws IOException {
      // A false value is non-null, so it is written explicitly rather than skipped.
      if (value.secure != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.secure);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AttestationResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag signals the end of this message's bounds; endMessage must follow with
      // the token from beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.secure(ProtoAdapter.BOOL.decode(reader)); break;
          // Unknown tags are kept as raw values so re-encoding reproduces them.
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
    public AttestationResult redact(AttestationResult value) {
      // secure is not marked redacted, so redaction keeps it and only drops unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
