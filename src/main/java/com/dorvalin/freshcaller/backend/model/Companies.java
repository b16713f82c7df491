/*
 * Defines a protobuf message that carries an ordered list of Company messages under tag 1, built
 * through Builder or decoded by ProtoAdapter_Companies. The adapter's decode collects every tag-1
 * entry into the builder's mutable list and keeps other tags as unknown fields. build() then
 * freezes the list into the immutable field. encodedSize and encode must stay in step, because the
 * size is what a length-delimited parent writes before these bytes. redact and toString give a
 * reduced or readable view without changing the original instance.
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
 * Wire message holding a repeated list of Company entries under tag 1.
 */
public final class Companies extends AndroidMessage<Companies, Companies.Builder> {
  public static final ProtoAdapter<Companies> ADAPTER = new ProtoAdapter_Companies();

  /**
   * Android Parcelable creator backed by ADAPTER, so parcelling goes through the same protobuf
   * encoding as the adapter.
   */
  public static final Parcelable.Creator<Companies> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.dorvalin.freshcaller.backend.model.Company#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Company> companies;

  public Companies(List<Company> companies) {
    this(companies, ByteString.EMPTY);
  }

  public Companies(List<Company> companies, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Keeps an unmodifiable copy, so edits made to the passed list after construction are not
    // visible here.
    this.companies = Internal.immutableCopyOf("companies", companies);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.companies = Internal.copyOf("companies", companies);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Companies)) return false;
    Companies o = (Companies) other;
    // Compares unknown fields as well as the list, so differing unrecognised tags make two
    // otherwise equal messages unequal.
    return unknownFields().equals(o.unknownFields())
        && companies.equals(o.companies);
  }

  @Override
  public int hashCode() {
    // Uses the inherited cache slot, where 0 means not computed yet. Example: unknown-field hash 2
    // and list hash 5 give 2 * 37 + 5 = 79, which is stored for later calls.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + companies.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out of the text entirely.
    if (!companies.isEmpty()) builder.append(", companies=").append(companies);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Companies{", '}');
  }

  public static final class Builder extends Message.Builder<Companies, Builder> {
    public List<Company> companies;

    public Builder() {
      companies = Internal.newMutableList();
    }

    public Builder companies(List<Company> companies) {
      // Rejects null elements but keeps the given list itself, so changes to it before build()
      // still show up in the built message.
      Internal.checkElementsNotNull(companies);
      this.companies = companies;
      return this;
    }

    @Override
    public Companies build() {
      return new Companies(companies, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Companies extends ProtoAdapter<Companies> {
    public ProtoAdapter_Companies() {
      super(FieldEncoding.LENGTH_DELIMITED, Companies.class);
    }

    @Override
    public int encodedSize(Companies value) {
      // Equals the byte count encode produces. An empty list contributes 0, leaving only the
      // unknown-field bytes.
      return Company.ADAPTER.asRepeated().encodedSizeWithTag(1, value.companies)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Companies value) throws IOException {
      Company.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.companies);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Companies decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag reports -1 at the end of this message; each tag-1 entry adds one
      // Company in the order read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.companies.add(Company.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded by wire type alone and stored, so they are re-emitted
            // after the known fields when encoding.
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
    public Companies redact(Companies value) {
      Builder builder = value.newBuilder();
      // Redacts every Company through Company.ADAPTER and discards unknown fields before
      // rebuilding.
      Internal.redactElements(builder.companies, Company.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
