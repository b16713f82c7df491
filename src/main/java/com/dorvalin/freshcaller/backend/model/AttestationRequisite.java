/*
 * Carries an API key string and a request nonce string as an immutable Wire protocol-buffer
 * message that can also travel in Android parcels. The nested adapter writes each non-null string
 * under tags 1 and 2, then any unknown bytes retained from decoding, and decoding fills a Builder
 * and builds the final value. newBuilder copies the current fields and unknown bytes into a fresh
 * Builder so a changed copy can be made. equals and hashCode cover both strings and the unknown
 * bytes.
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

public final class AttestationRequisite extends AndroidMessage<AttestationRequisite, AttestationRequisite.Builder> {
  public static final ProtoAdapter<AttestationRequisite> ADAPTER = new ProtoAdapter_AttestationRequisite();

  public static final Parcelable.Creator<AttestationRequisite> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The empty-string defaults are never assigned automatically; a field missing from the input
   * decodes to null, not to this value.
   */
  public static final String DEFAULT_APIKEY = "";

  public static final String DEFAULT_REQUESTNONCE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String apiKey;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String requestNonce;

  public AttestationRequisite(String apiKey, String requestNonce) {
    this(apiKey, requestNonce, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, so null is allowed and means the field is absent on the wire.
   */
  public AttestationRequisite(String apiKey, String requestNonce, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.apiKey = apiKey;
    this.requestNonce = requestNonce;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.apiKey = apiKey;
    builder.requestNonce = requestNonce;
    // Preserving unknown fields lets a copied and edited message re-encode tags this class does
    // not define.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AttestationRequisite)) return false;
    AttestationRequisite o = (AttestationRequisite) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(apiKey, o.apiKey)
        && Internal.equals(requestNonce, o.requestNonce);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the superclass field, where zero means not yet computed.
    // Example: with unknown-field hash u, apiKey hash a and a null requestNonce the result is
    // (u*37+a)*37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (apiKey != null ? apiKey.hashCode() : 0);
      result = result * 37 + (requestNonce != null ? requestNonce.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    // Both strings are appended as they are; only null fields are omitted.
    if (apiKey != null) builder.append(", apiKey=").append(apiKey);
    if (requestNonce != null) builder.append(", requestNonce=").append(requestNonce);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "AttestationRequisite{", '}');
  }

  public static final class Builder extends Message.Builder<AttestationRequisite, Builder> {
    public String apiKey;

    public String requestNonce;

    public Builder() {
    }

    public Builder apiKey(String apiKey) {
      this.apiKey = apiKey;
      return this;
    }

    public Builder requestNonce(String requestNonce) {
      this.requestNonce = requestNonce;
      return this;
    }

    @Override
    public AttestationRequisite build() {
      return new AttestationRequisite(apiKey, requestNonce, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_AttestationRequisite extends ProtoAdapter<AttestationRequisite> {
    public ProtoAdapter_AttestationRequisite() {
      super(FieldEncoding.LENGTH_DELIMITED, AttestationRequisite.class);
    }

    @Override
    public int encodedSize(AttestationRequisite value) {
      // The size of a string with its tag covers the tag, a length prefix and the UTF-8 bytes,
      // matching what encode writes.
      return (value.apiKey != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.apiKey) : 0)
          + (value.requestNonce != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.requestNonce) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AttestationRequisite value) throws IOException {
      // An empty string is non-null and is still written, unlike a null field.
      if (value.apiKey != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.apiKey);
      if (value.requestNonce != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.requestNonce);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AttestationRequisite decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at the end of this message; endMessage must close it
      // with the same token.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.apiKey(ProtoAdapter.STRING.decode(reader)); break;
          // If a tag repeats, the later string replaces the earlier one.
          case 2: builder.requestNonce(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognised tags are decoded raw and kept on the builder, so they are re-emitted on
          // encode.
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
    public AttestationRequisite redact(AttestationRequisite value) {
      // Neither string is marked redacted, so apiKey and requestNonce are kept and only unknown
      // fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
