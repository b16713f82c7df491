/*
 * Carries four optional strings under tags 1 to 4, a host URL, an auth token, an iris identifier
 * and a pipe id, and turns them into and out of protobuf bytes and Android parcels through
 * ADAPTER. Decoding fills a Builder tag by tag and then calls build(); newBuilder copies an
 * instance back into a Builder for edits. Tags it does not know are kept as unknown fields and
 * written again after the four known fields on encode, so extra data in the input survives a
 * decode-encode pass.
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

public final class IrisIdentifierAndPipeIdresponse extends AndroidMessage<IrisIdentifierAndPipeIdresponse, IrisIdentifierAndPipeIdresponse.Builder> {
  /**
   * ADAPTER must stay declared above CREATOR, because static fields initialise in text order and
   * CREATOR is built from it.
   */
  public static final ProtoAdapter<IrisIdentifierAndPipeIdresponse> ADAPTER = new ProtoAdapter_IrisIdentifierAndPipeIdresponse();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<IrisIdentifierAndPipeIdresponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults are not applied by the shown code: an absent field decodes to null, not to a
   * default value, and null fields are left out on encode.
   */
  public static final String DEFAULT_HOSTURL = "";

  public static final String DEFAULT_AUTHTOKEN = "";

  public static final String DEFAULT_IRISIDENTIFIER = "";

  public static final String DEFAULT_PIPEID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hostUrl;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String authToken;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String irisIdentifier;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String pipeId;

  public IrisIdentifierAndPipeIdresponse(String hostUrl, String authToken,
      String irisIdentifier, String pipeId) {
    this(hostUrl, authToken, irisIdentifier, pipeId, ByteString.EMPTY);
  }

  public IrisIdentifierAndPipeIdresponse(String hostUrl, String authToken,
      String irisIdentifier, String pipeId, ByteString unknownFields) {
    // The four-argument constructor reaches this with ByteString.EMPTY, so a message built that
    // way carries no unknown fields.
    super(ADAPTER, unknownFields);
    this.hostUrl = hostUrl;
    this.authToken = authToken;
    this.irisIdentifier = irisIdentifier;
    this.pipeId = pipeId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.hostUrl = hostUrl;
    builder.authToken = authToken;
    builder.irisIdentifier = irisIdentifier;
    builder.pipeId = pipeId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof IrisIdentifierAndPipeIdresponse)) return false;
    IrisIdentifierAndPipeIdresponse o = (IrisIdentifierAndPipeIdresponse) other;
    // Equality compares unknown fields first and then each of the four strings, with null matching
    // only null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(hostUrl, o.hostUrl)
        && Internal.equals(authToken, o.authToken)
        && Internal.equals(irisIdentifier, o.irisIdentifier)
        && Internal.equals(pipeId, o.pipeId);
  }

  @Override
  public int hashCode() {
    // The superclass field caches the hash, with 0 meaning not yet computed; each string is mixed
    // in with multiplier 37 in declaration order, and a null string adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (hostUrl != null ? hostUrl.hashCode() : 0);
      result = result * 37 + (authToken != null ? authToken.hashCode() : 0);
      result = result * 37 + (irisIdentifier != null ? irisIdentifier.hashCode() : 0);
      result = result * 37 + (pipeId != null ? pipeId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every non-null field, authToken included, is printed at its full value.
    if (hostUrl != null) builder.append(", hostUrl=").append(hostUrl);
    if (authToken != null) builder.append(", authToken=").append(authToken);
    if (irisIdentifier != null) builder.append(", irisIdentifier=").append(irisIdentifier);
    if (pipeId != null) builder.append(", pipeId=").append(pipeId);
    // Swaps the leading ", " for the message name and closes with '}'.
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "IrisIdentifierAndPipeIdresponse{", '}');
  }

  public static final class Builder extends Message.Builder<IrisIdentifierAndPipeIdresponse, Builder> {
    public String hostUrl;

    public String authToken;

    public String irisIdentifier;

    public String pipeId;

    public Builder() {
    }

    public Builder hostUrl(String hostUrl) {
      this.hostUrl = hostUrl;
      return this;
    }

    public Builder authToken(String authToken) {
      this.authToken = authToken;
      return this;
    }

    public Builder irisIdentifier(String irisIdentifier) {
      this.irisIdentifier = irisIdentifier;
      return this;
    }

    public Builder pipeId(String pipeId) {
      this.pipeId = pipeId;
      return this;
    }

    @Override
    public IrisIdentifierAndPipeIdresponse build() {
      // Fields never set stay null in the built message, and the unknown fields collected on this
      // builder go along with it.
      return new IrisIdentifierAndPipeIdresponse(hostUrl, authToken, irisIdentifier, pipeId, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_IrisIdentifierAndPipeIdresponse extends ProtoAdapter<IrisIdentifierAndPipeIdresponse> {
    public ProtoAdapter_IrisIdentifierAndPipeIdresponse() {
      super(FieldEncoding.LENGTH_DELIMITED, IrisIdentifierAndPipeIdresponse.class);
    }

    @Override
    public int encodedSize(IrisIdentifierAndPipeIdresponse value) {
      // This must match encode field for field. Each present string costs a tag byte, a length
      // varint and its UTF-8 bytes, so a 20-character ASCII hostUrl adds 1+1+20 = 22 bytes, and a
      // string of 128 bytes or more needs a two-byte length.
      return (value.hostUrl != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.hostUrl) : 0)
          + (value.authToken != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.authToken) : 0)
          + (value.irisIdentifier != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.irisIdentifier) : 0)
          + (value.pipeId != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.pipeId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, IrisIdentifierAndPipeIdresponse value) throws IOException {
      if (value.hostUrl != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.hostUrl);
      if (value.authToken != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.authToken);
      if (value.irisIdentifier != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.irisIdentifier);
      if (value.pipeId != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.pipeId);
      // Unknown fields follow the known ones, which keeps a decode-encode pass lossless for tags
      // this class does not know.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public IrisIdentifierAndPipeIdresponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message ends; nextTag returns -1 there, and it must go back to
      // endMessage afterwards.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The setters overwrite, so if a tag repeats in the input, its last value wins; for
          // example, two tag-1 records leave hostUrl set to the second.
          case 1: builder.hostUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.authToken(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.irisIdentifier(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.pipeId(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 to 4 are read in full with their wire encoding's raw adapter, so
            // the reader stays aligned, and they are stored for re-encoding.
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
    public IrisIdentifierAndPipeIdresponse redact(IrisIdentifierAndPipeIdresponse value) {
      // Only unknown fields are removed; hostUrl, authToken, irisIdentifier and pipeId are all
      // copied into the redacted message as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
