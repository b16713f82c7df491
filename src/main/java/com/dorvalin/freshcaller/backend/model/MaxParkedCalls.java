/*
 * Carries one optional 32-bit integer count as an immutable Wire protobuf message, with a Builder
 * to create or edit one and an adapter that encodes, decodes and redacts it. Decoding reads tags
 * into a Builder until the message ends and then builds. newBuilder copies an instance back into a
 * Builder. The Parcelable CREATOR is made from the same adapter. A null count means the field is
 * absent, so it is skipped when encoding and when printing.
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

public final class MaxParkedCalls extends AndroidMessage<MaxParkedCalls, MaxParkedCalls.Builder> {
  public static final ProtoAdapter<MaxParkedCalls> ADAPTER = new ProtoAdapter_MaxParkedCalls();

  public static final Parcelable.Creator<MaxParkedCalls> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_MAXPARKEDCALLS = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer maxParkedCalls;

  public MaxParkedCalls(Integer maxParkedCalls) {
    this(maxParkedCalls, ByteString.EMPTY);
  }

  public MaxParkedCalls(Integer maxParkedCalls, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // null is allowed and means the field was not present on the wire.
    this.maxParkedCalls = maxParkedCalls;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.maxParkedCalls = maxParkedCalls;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MaxParkedCalls)) return false;
    MaxParkedCalls o = (MaxParkedCalls) other;
    // Unknown fields count toward equality, so messages with the same count but different
    // preserved bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(maxParkedCalls, o.maxParkedCalls);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited field, with 0 meaning not yet computed; a null count
    // contributes 0 to the sum.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (maxParkedCalls != null ? maxParkedCalls.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (maxParkedCalls != null) builder.append(", maxParkedCalls=").append(maxParkedCalls);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "MaxParkedCalls{", '}');
  }

  public static final class Builder extends Message.Builder<MaxParkedCalls, Builder> {
    public Integer maxParkedCalls;

    public Builder() {
    }

    public Builder maxParkedCalls(Integer maxParkedCalls) {
      this.maxParkedCalls = maxParkedCalls;
      return this;
    }

    @Override
    public MaxParkedCalls build() {
      return new MaxParkedCalls(maxParkedCalls, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_MaxParkedCalls extends ProtoAdapter<MaxParkedCalls> {
    public ProtoAdapter_MaxParkedCalls() {
      super(FieldEncoding.LENGTH_DELIMITED, MaxParkedCalls.class);
    }

    @Override
    public int encodedSize(MaxParkedCalls value) {
      // Example: a count of 5 takes 1 key byte + 1 varint byte = 2 bytes. A negative count is
      // sign-extended to 10 varint bytes, giving 11. An explicit 0 is still written as 2 bytes,
      // because only null is skipped.
      return (value.maxParkedCalls != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.maxParkedCalls) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MaxParkedCalls value) throws IOException {
      if (value.maxParkedCalls != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.maxParkedCalls);
      // Preserved unknown bytes follow the known field, so a re-encode keeps them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MaxParkedCalls decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // If tag 1 appears more than once, the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.maxParkedCalls(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Tags other than 1 are consumed according to their own wire encoding and stored as
            // unknown fields.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public MaxParkedCalls redact(MaxParkedCalls value) {
      Builder builder = value.newBuilder();
      // The count is kept as it is; only unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
