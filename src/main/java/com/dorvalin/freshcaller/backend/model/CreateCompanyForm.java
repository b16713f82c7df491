/*
 * Holds the six string fields of a company-creation request as an immutable protocol buffer
 * message, and converts it to and from the wire format. Instances come from the Builder, which
 * ProtoAdapter_CreateCompanyForm.decode also fills tag by tag before calling build. Every field is
 * optional: null means absent and is skipped by encodedSize, encode and toString. Fields whose
 * tags are not 1 to 6 survive a decode and encode round trip as unknown fields. The shared ADAPTER
 * also backs CREATOR, so parceling goes through the same encoding.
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

public final class CreateCompanyForm extends AndroidMessage<CreateCompanyForm, CreateCompanyForm.Builder> {
  /**
   * ADAPTER must stay above CREATOR, which is built from it. Static fields initialize in textual
   * order, so moving CREATOR first would hand it a null adapter.
   */
  public static final ProtoAdapter<CreateCompanyForm> ADAPTER = new ProtoAdapter_CreateCompanyForm();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<CreateCompanyForm> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The DEFAULT_ constants are not applied by the constructor or the builder, so an unset field
   * stays null. An empty string is still encoded, because only null is skipped.
   */
  public static final String DEFAULT_COMPANYID = "";

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_WEBSITE = "";

  public static final String DEFAULT_EMAIL = "";

  public static final String DEFAULT_PHONE = "";

  public static final String DEFAULT_ADDRESS = "";

  /**
   * Tag numbers 1 to 6 are each field's identity on the wire. Changing one breaks already encoded
   * data, and it must match the decode switch and both encode methods.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String companyId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String website;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String email;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phone;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String address;

  public CreateCompanyForm(String companyId, String name, String website, String email, String phone, String address) {
    this(companyId, name, website, email, phone, address, ByteString.EMPTY);
  }

  /**
   * unknownFields carries the bytes for tags this class does not recognize; the shorter
   * constructor passes ByteString.EMPTY. No argument is checked, so any field may be null.
   */
  public CreateCompanyForm(String companyId, String name, String website, String email, String phone, String address, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.companyId = companyId;
    this.name = name;
    this.website = website;
    this.email = email;
    this.phone = phone;
    this.address = address;
  }

  /**
   * Copies every field and the unknown-field bytes, so building the copy unchanged yields an equal
   * message. redact relies on this to start from a full copy.
   */
  public Builder newBuilder() {
    Builder result = new Builder();
    result.companyId = companyId;
    result.name = name;
    result.website = website;
    result.email = email;
    result.phone = phone;
    result.address = address;
    result.addUnknownFields(unknownFields());
    return result;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CreateCompanyForm)) return false;
    CreateCompanyForm o = (CreateCompanyForm) other;
    // Unknown fields take part in equality, so two forms with the same six strings but different
    // unrecognized bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(companyId, o.companyId)
        && Internal.equals(name, o.name)
        && Internal.equals(website, o.website)
        && Internal.equals(email, o.email)
        && Internal.equals(phone, o.phone)
        && Internal.equals(address, o.address);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 recomputes it on every call. Each step multiplies by 37 and
    // adds the next field's hash, counting null as 0, in the same field order as equals.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (companyId != null ? companyId.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (website != null ? website.hashCode() : 0);
      result = result * 37 + (email != null ? email.hashCode() : 0);
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      result = result * 37 + (address != null ? address.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a ", name=value" part, so the text starts with a separator. The
    // builder, offsets 0 and 2, the class-name prefix and the closing brace are then passed to
    // DurationFormatter.replaceAndClose. Null fields are left out entirely.
    if (companyId != null) builder.append(", companyId=").append(companyId);
    if (name != null) builder.append(", name=").append(name);
    if (website != null) builder.append(", website=").append(website);
    if (email != null) builder.append(", email=").append(email);
    if (phone != null) builder.append(", phone=").append(phone);
    if (address != null) builder.append(", address=").append(address);
    return DurationFormatter.replaceAndClose(builder, 0, 2, "CreateCompanyForm{", '}');
  }

  public static final class Builder extends Message.Builder<CreateCompanyForm, Builder> {
    /**
     * Builder fields start null, meaning absent. Setters return this for chaining, and build
     * performs no validation.
     */
    public String companyId;

    public String name;

    public String website;

    public String email;

    public String phone;

    public String address;

    public Builder() {
    }

    public Builder companyId(String companyId) {
      this.companyId = companyId;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder website(String website) {
      this.website = website;
      return this;
    }

    public Builder email(String email) {
      this.email = email;
      return this;
    }

    public Builder phone(String phone) {
      this.phone = phone;
      return this;
    }

    public Builder address(String address) {
      this.address = address;
      return this;
    }

    @Override
    public CreateCompanyForm build() {
      // buildUnknownFields turns whatever addUnknownField and addUnknownFields collected into the
      // bytes stored on the new message.
      return new CreateCompanyForm(companyId, name, website, email, phone, address, buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_CreateCompanyForm extends ProtoAdapter<CreateCompanyForm> {
    public ProtoAdapter_CreateCompanyForm() {
      // LENGTH_DELIMITED is how this message is framed when it is nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, CreateCompanyForm.class);
    }

    @Override
    public int encodedSize(CreateCompanyForm value) {
      // Sums each present field's tagged size plus the raw unknown bytes. For example, companyId
      // "Acme" costs one key byte (field 1, wire type 2, value 10), one length byte and four UTF-8
      // bytes, 6 in all. An empty string still costs 2.
      return (value.companyId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.companyId) : 0)
          + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
          + (value.website != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.website) : 0)
          + (value.email != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.email) : 0)
          + (value.phone != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.phone) : 0)
          + (value.address != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.address) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CreateCompanyForm value) throws IOException {
      if (value.companyId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.companyId);
      if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      if (value.website != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.website);
      if (value.email != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.email);
      if (value.phone != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.phone);
      if (value.address != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.address);
      // Unknown bytes are written after the known fields, so they must already be in wire format,
      // as decode stores them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CreateCompanyForm decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessage needs in order to close this message, and
      // nextTag returns -1 at its end. A tag that appears twice overwrites the earlier value, so
      // the last one wins.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.companyId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.website(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.email(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.phone(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.address(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are read with the raw adapter for their encoding and kept, so
            // re-encoding a decoded form does not lose them.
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
    public CreateCompanyForm redact(CreateCompanyForm value) {
      // No field here is marked as redacted, so redaction only drops the unknown fields and keeps
      // all six strings.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
