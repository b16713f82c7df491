/*
 * Carries the result of a company-creation call as a protocol buffer message: a nested Company
 * message plus two optional error strings, any of which may be null. It follows the same pattern
 * as the request form. The Builder collects values, ProtoAdapter_CreateCompanyResponse sizes,
 * writes and reads them by tags 1 to 3, and unknown tags are kept through a round trip. The
 * Company field is encoded, decoded and redacted through Company.ADAPTER, so its wire layout comes
 * from that class.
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

public final class CreateCompanyResponse extends AndroidMessage<CreateCompanyResponse, CreateCompanyResponse.Builder> {
  /**
   * Declared before CREATOR, because static fields initialize in order and CREATOR is built from
   * ADAPTER.
   */
  public static final ProtoAdapter<CreateCompanyResponse> ADAPTER = new ProtoAdapter_CreateCompanyResponse();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<CreateCompanyResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * As in the form, these defaults are never applied. An unset error stays null, and an empty one
   * is still encoded.
   */
  public static final String DEFAULT_NAMEERROR = "";

  public static final String DEFAULT_UNKNOWNERROR = "";

  /**
   * The nested Company is embedded under tag 1 as a submessage, which is sized and written by
   * Company.ADAPTER.
   */
  @WireField(
      tag = 1,
      adapter = "com.dorvalin.freshcaller.backend.model.Company#ADAPTER"
  )
  public final Company company;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String nameError;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String unknownError;

  public CreateCompanyResponse(Company company, String nameError, String unknownError) {
    this(company, nameError, unknownError, ByteString.EMPTY);
  }

  /**
   * No check ties the fields together, so a response may hold a company and errors at once, or
   * none of them.
   */
  public CreateCompanyResponse(Company company, String nameError, String unknownError, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.company = company;
    this.nameError = nameError;
    this.unknownError = unknownError;
  }

  public Builder newBuilder() {
    Builder result = new Builder();
    result.company = company;
    result.nameError = nameError;
    result.unknownError = unknownError;
    result.addUnknownFields(unknownFields());
    return result;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CreateCompanyResponse)) return false;
    CreateCompanyResponse o = (CreateCompanyResponse) other;
    // Company is compared with its own equals through Internal.equals, which also treats two nulls
    // as equal; the unknown fields must match too.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(company, o.company)
        && Internal.equals(nameError, o.nameError)
        && Internal.equals(unknownError, o.unknownError);
  }

  @Override
  public int hashCode() {
    // Uses the same cached scheme as the form: 0 means not yet computed, and each of the three
    // fields is folded in with factor 37, using the nested Company's own hashCode.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (company != null ? company.hashCode() : 0);
      result = result * 37 + (nameError != null ? nameError.hashCode() : 0);
      result = result * 37 + (unknownError != null ? unknownError.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The company part uses Company's toString, so the nested message's text appears inline.
    if (company != null) builder.append(", company=").append(company);
    if (nameError != null) builder.append(", nameError=").append(nameError);
    if (unknownError != null) builder.append(", unknownError=").append(unknownError);
    return DurationFormatter.replaceAndClose(builder, 0, 2, "CreateCompanyResponse{", '}');
  }

  public static final class Builder extends Message.Builder<CreateCompanyResponse, Builder> {
    public Company company;

    public String nameError;

    public String unknownError;

    public Builder() {
    }

    public Builder company(Company company) {
      this.company = company;
      return this;
    }

    public Builder nameError(String nameError) {
      this.nameError = nameError;
      return this;
    }

    public Builder unknownError(String unknownError) {
      this.unknownError = unknownError;
      return this;
    }

    @Override
    public CreateCompanyResponse build() {
      // Builds with whatever has been set; no field is required.
      return new CreateCompanyResponse(company, nameError, unknownError, buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_CreateCompanyResponse extends ProtoAdapter<CreateCompanyResponse> {
    public ProtoAdapter_CreateCompanyResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, CreateCompanyResponse.class);
    }

    @Override
    public int encodedSize(CreateCompanyResponse value) {
      // The company term covers its key, its length prefix and the nested body as sized by
      // Company.ADAPTER. For example, with only nameError "taken" set, the size is 1 key byte
      // (field 2, wire type 2, value 18), 1 length byte and 5 bytes, 7 in all, plus any unknown
      // bytes.
      return (value.company != null ? Company.ADAPTER.encodedSizeWithTag(1, value.company) : 0)
          + (value.nameError != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.nameError) : 0)
          + (value.unknownError != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.unknownError) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CreateCompanyResponse value) throws IOException {
      if (value.company != null) Company.ADAPTER.encodeWithTag(writer, 1, value.company);
      if (value.nameError != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nameError);
      if (value.unknownError != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.unknownError);
      // Unknown bytes go last, after the three known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CreateCompanyResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Tag 1 hands the reader to Company.ADAPTER for the nested message. If the tag repeats,
          // the later company replaces the earlier one through the builder setter.
          case 1: builder.company(Company.ADAPTER.decode(reader)); break;
          case 2: builder.nameError(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.unknownError(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are stored raw, so a re-encoded response keeps them.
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
    public CreateCompanyResponse redact(CreateCompanyResponse value) {
      Builder builder = value.newBuilder();
      // Redaction reaches into the nested company through Company.ADAPTER.redact and then drops
      // the unknown fields. The two error strings are kept as they are.
      if (builder.company != null) builder.company = Company.ADAPTER.redact(builder.company);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
