/*
 * Holds one optional string, signupApp, as protobuf field 1 and converts it to and from the wire
 * format through the Wire library. ADAPTER does the byte work: encodedSize and encode write the
 * field only when it is non-null, and decode rebuilds an instance through Builder, keeping tags it
 * does not know as unknown fields. newBuilder and Builder.build copy the field and the unknown
 * bytes both ways, so an edit made through a builder keeps anything the decoder could not
 * interpret. CREATOR reuses ADAPTER, so Android parcels carry the same protobuf bytes.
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
 * Wire response naming the app the account signed up through.
 */
public final class SignUpAppResponse extends AndroidMessage<SignUpAppResponse, SignUpAppResponse.Builder> {
  /**
   * Initialised when the class loads, before CREATOR on the next line reads it; every constructor
   * also hands this adapter to the superclass, so it must stay declared ahead of CREATOR.
   */
  public static final ProtoAdapter<SignUpAppResponse> ADAPTER = new ProtoAdapter_SignUpAppResponse();

  public static final Parcelable.Creator<SignUpAppResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SIGNUPAPP = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String signupApp;

  public SignUpAppResponse(String signupApp) {
    this(signupApp, ByteString.EMPTY);
  }

  public SignUpAppResponse(String signupApp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.signupApp = signupApp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.signupApp = signupApp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SignUpAppResponse)) return false;
    SignUpAppResponse o = (SignUpAppResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(signupApp, o.signupApp);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result, and 0 means it has not been computed yet. Starting from
    // the unknown-field hash u, a non-null signupApp gives 37u plus the string's hash, while null
    // adds 0.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (signupApp != null ? signupApp.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (signupApp != null) builder.append(", signupApp=").append(signupApp);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "SignUpAppResponse{", '}');
  }

  public static final class Builder extends Message.Builder<SignUpAppResponse, Builder> {
    public String signupApp;

    public Builder() {
    }

    public Builder signupApp(String signupApp) {
      this.signupApp = signupApp;
      return this;
    }

    @Override
    public SignUpAppResponse build() {
      return new SignUpAppResponse(signupApp, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_SignUpAppResponse extends ProtoAdapter<SignUpAppResponse> {
    public ProtoAdapter_SignUpAppResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SignUpAppResponse.class);
    }

    @Override
    public int encodedSize(SignUpAppResponse value) {
      // This must count exactly the bytes that encode writes. For signupApp "abc" that is 1 tag
      // byte, 1 length byte and 3 data bytes, 5 in all, plus the unknown-field bytes.
      return (value.signupApp != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.signupApp) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SignUpAppResponse value) throws IOException {
      if (value.signupApp != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.signupApp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SignUpAppResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the message ends. A repeated tag 1 overwrites the earlier value,
      // and a field missing on the wire stays null rather than taking DEFAULT_SIGNUPAPP.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.signupApp(ProtoAdapter.STRING.decode(reader)); break;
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
    public SignUpAppResponse redact(SignUpAppResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
