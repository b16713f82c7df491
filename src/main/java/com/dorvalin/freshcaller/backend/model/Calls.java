/*
 * Defines a protobuf message that wraps an ordered, unmodifiable list of Call messages under field
 * tag 1, for the Wire runtime and Android parcels. Instances come from the constructors, from
 * Builder.build(), or from ProtoAdapter_Calls.decode. decode reads each tag-1 entry in wire order
 * and keeps any other tag as an unknown field. encode writes the list and then those saved bytes,
 * so a decode-then-encode round trip keeps fields this class does not name. newBuilder copies the
 * current state back into a mutable Builder for edits.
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
import java.util.List;

import unnamed.DurationFormatter;
import okio.ByteString;

/**
 * Wire message holding a repeated list of Call entries under tag 1.
 */
public final class Calls extends AndroidMessage<Calls, Calls.Builder> {
  public static final ProtoAdapter<Calls> ADAPTER = new ProtoAdapter_Calls();

  /**
   * Lets Android rebuild a Calls from a Parcel through ADAPTER, which is why ADAPTER is declared
   * and initialised first.
   */
  public static final Parcelable.Creator<Calls> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.dorvalin.freshcaller.backend.model.Call#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Call> call;

  public Calls(List<Call> call) {
    this(call, ByteString.EMPTY);
  }

  public Calls(List<Call> call, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an unmodifiable copy, so later changes to the caller's or the builder's list do not
    // reach this message.
    this.call = Internal.immutableCopyOf("call", call);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.call = Internal.copyOf("call", call);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Calls)) return false;
    Calls o = (Calls) other;
    // Unknown fields take part in equality, so two messages with the same calls but different
    // unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && call.equals(o.call);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, where 0 means not yet computed, so a hash that
    // really is 0 is recomputed on every call. Example: an unknown-field hash of 1 and a list hash
    // of 1 give 1 * 37 + 1 = 38.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + call.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list adds nothing, so the text then carries only the type name.
    if (!call.isEmpty()) builder.append(", call=").append(call);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Calls{", '}');
  }

  public static final class Builder extends Message.Builder<Calls, Builder> {
    public List<Call> call;

    public Builder() {
      call = Internal.newMutableList();
    }

    public Builder call(List<Call> call) {
      // The list is stored without copying, so the caller's list stays shared until build() copies
      // it; a null element is rejected here.
      Internal.checkElementsNotNull(call);
      this.call = call;
      return this;
    }

    @Override
    public Calls build() {
      return new Calls(call, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Calls extends ProtoAdapter<Calls> {
    public ProtoAdapter_Calls() {
      super(FieldEncoding.LENGTH_DELIMITED, Calls.class);
    }

    @Override
    public int encodedSize(Calls value) {
      return Call.ADAPTER.asRepeated().encodedSizeWithTag(1, value.call)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Calls value) throws IOException {
      Call.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.call);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Calls decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Tag 1 may occur many times, and each
      // occurrence appends one Call in wire order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.call.add(Call.ADAPTER.decode(reader)); break;
          default: {
            // Any tag other than 1 is read with the raw adapter for its wire encoding and kept, so
            // encode can write it back unchanged.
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
    public Calls redact(Calls value) {
      Builder builder = value.newBuilder();
      // Each Call is replaced by Call.ADAPTER's redacted form, and unknown fields are dropped, so
      // only known, redacted data remains.
      Internal.redactElements(builder.call, Call.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
