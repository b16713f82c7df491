/*
 * Wraps a repeated list of Log messages as an immutable Wire protobuf message, with a Builder to
 * assemble one and an adapter to encode, decode and redact it. Decoding appends each tag-1 entry
 * to the builder's mutable list in arrival order. build then copies that list into an immutable
 * one held by the message. CREATOR reuses the same adapter for Android Parcelable support.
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

public final class Logs extends AndroidMessage<Logs, Logs.Builder> {
  public static final ProtoAdapter<Logs> ADAPTER = new ProtoAdapter_Logs();

  public static final Parcelable.Creator<Logs> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.dorvalin.freshcaller.backend.model.Log#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Log> logs;

  public Logs(List<Log> logs) {
    this(logs, ByteString.EMPTY);
  }

  public Logs(List<Log> logs, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The message keeps its own immutable copy, so later changes to the list passed in do not
    // reach it. The copy rejects a null list.
    this.logs = Internal.immutableCopyOf("logs", logs);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy lets the builder be edited without touching this message's immutable list.
    builder.logs = Internal.copyOf("logs", logs);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Logs)) return false;
    Logs o = (Logs) other;
    return unknownFields().equals(o.unknownFields())
        && logs.equals(o.logs);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + logs.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out, so an empty Logs prints with no fields.
    if (!logs.isEmpty()) builder.append(", logs=").append(logs);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Logs{", '}');
  }

  public static final class Builder extends Message.Builder<Logs, Builder> {
    public List<Log> logs;

    public Builder() {
      // Starts with an empty mutable list so that decode can add elements directly through the
      // public field.
      logs = Internal.newMutableList();
    }

    public Builder logs(List<Log> logs) {
      // Null elements are rejected here. The list itself is stored without copying, so changes the
      // caller makes before build still show up in the built message.
      Internal.checkElementsNotNull(logs);
      this.logs = logs;
      return this;
    }

    @Override
    public Logs build() {
      return new Logs(logs, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Logs extends ProtoAdapter<Logs> {
    public ProtoAdapter_Logs() {
      super(FieldEncoding.LENGTH_DELIMITED, Logs.class);
    }

    @Override
    public int encodedSize(Logs value) {
      // Each element is written as its own tag-1 length-delimited record; an empty list
      // contributes 0 bytes.
      return Log.ADAPTER.asRepeated().encodedSizeWithTag(1, value.logs)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Logs value) throws IOException {
      Log.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.logs);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Logs decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 adds one Log, so the order of entries on the wire becomes the
          // list order.
          case 1: builder.logs.add(Log.ADAPTER.decode(reader)); break;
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
    public Logs redact(Logs value) {
      Builder builder = value.newBuilder();
      // Unlike the single-value messages, redaction here also replaces every Log in the copied
      // list with its redacted form through Log.ADAPTER.
      Internal.redactElements(builder.logs, Log.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
