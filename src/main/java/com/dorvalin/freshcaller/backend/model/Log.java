/*
 * Defines an immutable protobuf message for one log record, together with its Wire adapter and its
 * mutable builder. The record holds a timestamp, device name and OS, a background flag, an app
 * version, a priority and the content. A Log is made either by Builder.build or by
 * ProtoAdapter_Log.decode, which reads tags 1 to 7 into a builder and keeps any other tag as
 * unknown-field bytes. encode writes the same tags back, followed by those bytes, so unrecognised
 * data survives a round trip. encodedSize must agree byte for byte with what encode writes. Null
 * fields are simply absent from the wire form.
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
 * Wire message carrying a single client log entry.
 */
public final class Log extends AndroidMessage<Log, Log.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * ADAPTER must stay declared before CREATOR, because static fields are set in textual order and
   * newCreator would otherwise receive null.
   */
  public static final ProtoAdapter<Log> ADAPTER = new ProtoAdapter_Log();

  /**
   * Lets a Log be written to and read back from an Android Parcel through ADAPTER's encoded form.
   */
  public static final Parcelable.Creator<Log> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The constructor does not substitute these DEFAULT_ values: a field passed as null stays null
   * and is skipped on encode, so null rather than the empty string means unset.
   */
  public static final String DEFAULT_TIMESTAMP = "";

  public static final String DEFAULT_DEVICE_NAME = "";

  public static final String DEFAULT_DEVICE_OS = "";

  public static final Boolean DEFAULT_DEVICE_BACKGROUND = false;

  public static final String DEFAULT_APP_VERSION = "";

  public static final String DEFAULT_LOG_PRIORITY = "";

  public static final String DEFAULT_LOG_CONTENT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String timestamp;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_os;

  /**
   * Boxed Boolean, so an unset flag (null) is distinct from an explicit false; only a non-null
   * value is written under tag 4.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean device_background;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_version;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String log_priority;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String log_content;

  /**
   * Convenience form with no unknown fields, for values built in code rather than decoded.
   */
  public Log(String timestamp, String device_name, String device_os, Boolean device_background,
      String app_version, String log_priority, String log_content) {
    this(timestamp, device_name, device_os, device_background, app_version, log_priority, log_content, ByteString.EMPTY);
  }

  public Log(String timestamp, String device_name, String device_os, Boolean device_background,
      String app_version, String log_priority, String log_content, ByteString unknownFields) {
    // Passing ADAPTER to the base lets inherited encoding and parcel writing use this class's
    // adapter; unknownFields holds raw bytes of tags this class does not model.
    super(ADAPTER, unknownFields);
    this.timestamp = timestamp;
    this.device_name = device_name;
    this.device_os = device_os;
    this.device_background = device_background;
    this.app_version = app_version;
    this.log_priority = log_priority;
    this.log_content = log_content;
  }

  /**
   * Copies every field plus the unknown-field bytes, so build() on an unmodified builder yields an
   * equal Log.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.timestamp = timestamp;
    builder.device_name = device_name;
    builder.device_os = device_os;
    builder.device_background = device_background;
    builder.app_version = app_version;
    builder.log_priority = log_priority;
    builder.log_content = log_content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Log)) return false;
    Log o = (Log) other;
    // Unknown fields take part in equality: two logs with identical known fields but different
    // preserved unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(device_name, o.device_name)
        && Internal.equals(device_os, o.device_os)
        && Internal.equals(device_background, o.device_background)
        && Internal.equals(app_version, o.app_version)
        && Internal.equals(log_priority, o.log_priority)
        && Internal.equals(log_content, o.log_content);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // value that genuinely hashes to 0 is simply recomputed on each call, giving the same answer
    // because the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds one field's hash, with null counting as 0, so the
      // field order here fixes the result; int overflow just wraps.
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (device_name != null ? device_name.hashCode() : 0);
      result = result * 37 + (device_os != null ? device_os.hashCode() : 0);
      result = result * 37 + (device_background != null ? device_background.hashCode() : 0);
      result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
      result = result * 37 + (log_priority != null ? log_priority.hashCode() : 0);
      result = result * 37 + (log_content != null ? log_content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields appear, each starting with ", "; the buffer is then passed to
    // DurationFormatter.replaceAndAppend along with the "Log{" prefix and the closing brace.
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (device_name != null) builder.append(", device_name=").append(device_name);
    if (device_os != null) builder.append(", device_os=").append(device_os);
    if (device_background != null) builder.append(", device_background=").append(device_background);
    if (app_version != null) builder.append(", app_version=").append(app_version);
    if (log_priority != null) builder.append(", log_priority=").append(log_priority);
    if (log_content != null) builder.append(", log_content=").append(log_content);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Log{", '}');
  }

  public static final class ProtoAdapter_Log extends ProtoAdapter<Log> {

    public ProtoAdapter_Log() {
      // LENGTH_DELIMITED because a Log embedded in another message is written as a length-prefixed
      // run of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, Log.class);
    }

    @Override
    public int encodedSize(Log value) {
      // Example: timestamp "abc" alone costs 5 bytes (1 key byte for tag 1, 1 length byte, 3 UTF-8
      // bytes); a non-null device_background adds 2 (key plus one varint byte), giving 7 plus the
      // unknown bytes.
      return (value.timestamp != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.timestamp) : 0)
          + (value.device_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.device_name) : 0)
          + (value.device_os != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.device_os) : 0)
          + (value.device_background != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.device_background) : 0)
          + (value.app_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.app_version) : 0)
          + (value.log_priority != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.log_priority) : 0)
          + (value.log_content != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.log_content) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Log value) throws IOException {
      // Fields go out in tag order with nulls skipped, and the preserved unknown bytes are
      // appended unchanged at the end.
      if (value.timestamp != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.timestamp);
      if (value.device_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.device_name);
      if (value.device_os != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.device_os);
      if (value.device_background != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.device_background);
      if (value.app_version != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.app_version);
      if (value.log_priority != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.log_priority);
      if (value.log_content != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.log_content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Log decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessage must receive after the loop, marking where
      // this message's bytes end.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up; if a tag repeats, the later
      // value overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.timestamp(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.device_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.device_os(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.device_background(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.app_version(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.log_priority(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.log_content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and kept on the
            // builder, so encode re-emits them.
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
    public Log redact(Log value) {
      // Starts from a full copy and drops only the unknown fields; every modelled field is
      // returned unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable builder with public fields; nothing is validated, so any field may be left null.
   */
  public static final class Builder extends Message.Builder<Log, Builder> {
    public String timestamp;

    public String device_name;

    public String device_os;

    public Boolean device_background;

    public String app_version;

    public String log_priority;

    public String log_content;

    public Builder timestamp(String timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder device_name(String device_name) {
      this.device_name = device_name;
      return this;
    }

    public Builder device_os(String device_os) {
      this.device_os = device_os;
      return this;
    }

    public Builder device_background(Boolean device_background) {
      this.device_background = device_background;
      return this;
    }

    public Builder app_version(String app_version) {
      this.app_version = app_version;
      return this;
    }

    public Builder log_priority(String log_priority) {
      this.log_priority = log_priority;
      return this;
    }

    public Builder log_content(String log_content) {
      this.log_content = log_content;
      return this;
    }

    @Override
    public Log build() {
      // buildUnknownFields gathers the bytes from earlier addUnknownField and addUnknownFields
      // calls into the immutable value.
      return new Log(timestamp, device_name, device_os, device_background, app_version, log_priority, log_content, super.buildUnknownFields());
    }
  }
}
