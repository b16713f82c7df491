/*
 * Holds a single optional text note as an immutable Wire protobuf message and moves it between
 * object form and protobuf bytes. ADAPTER.decode fills a Builder from tag 1 and builds the Note.
 * encode writes the note followed by any preserved unknown fields. newBuilder copies a Note back
 * into a Builder so it can be changed. CREATOR wraps the same adapter for Parcelable use.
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

public final class Note extends AndroidMessage<Note, Note.Builder> {
  public static final ProtoAdapter<Note> ADAPTER = new ProtoAdapter_Note();

  public static final Parcelable.Creator<Note> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_NOTE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String note;

  public Note(String note) {
    this(note, ByteString.EMPTY);
  }

  public Note(String note, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // A null note means the field is absent; the empty string is a different value and counts as
    // present.
    this.note = note;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.note = note;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Note)) return false;
    Note o = (Note) other;
    // Unknown fields take part in equality as well as the note text.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(note, o.note);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (note != null ? note.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only a non-null note is printed, with a leading ", " separator; the helper is given the
    // range 0 to 2 for it.
    if (note != null) builder.append(", note=").append(note);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Note{", '}');
  }

  public static final class Builder extends Message.Builder<Note, Builder> {
    public String note;

    public Builder() {
    }

    public Builder note(String note) {
      this.note = note;
      return this;
    }

    @Override
    public Note build() {
      // Unknown fields collected by the builder are passed into the new Note.
      return new Note(note, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Note extends ProtoAdapter<Note> {
    public ProtoAdapter_Note() {
      super(FieldEncoding.LENGTH_DELIMITED, Note.class);
    }

    @Override
    public int encodedSize(Note value) {
      // Example: the note "hi" costs 1 key byte + 1 length byte + 2 bytes = 4. The empty string
      // still costs 2, because only null is skipped.
      return (value.note != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.note) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Note value) throws IOException {
      if (value.note != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.note);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Note decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Repeated occurrences of tag 1 overwrite each other, so the last note read is kept.
          case 1: builder.note(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Ends the nested read started by beginMessage, using the token it returned.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public Note redact(Note value) {
      Builder builder = value.newBuilder();
      // Redaction keeps the note text and drops only the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
