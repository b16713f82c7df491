/*
 * Wraps an ordered list of Integration messages, repeated under field tag 1, and turns it into and
 * out of protobuf bytes and Android parcels through ADAPTER. Each element is sized, written, read
 * and redacted by Integration.ADAPTER, so the nested format is defined there alone. The built
 * instance holds an immutable copy of the list while its Builder holds a mutable one, and decoding
 * appends one element per tag-1 record in wire order.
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

public final class Integrations extends AndroidMessage<Integrations, Integrations.Builder> {
  public static final ProtoAdapter<Integrations> ADAPTER = new ProtoAdapter_Integrations();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<Integrations> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      tag = 1,
      adapter = "com.dorvalin.freshcaller.backend.model.Integration#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Integration> integrations;

  public Integrations(List<Integration> integrations) {
    this(integrations, ByteString.EMPTY);
  }

  public Integrations(List<Integration> integrations, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The message keeps its own immutable copy, so later changes to the caller's list do not show
    // up in it.
    this.integrations = Internal.immutableCopyOf("integrations", integrations);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder receives a mutable copy, so adding or removing through it leaves this instance's
    // list untouched.
    builder.integrations = Internal.copyOf("integrations", integrations);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Integrations)) return false;
    Integrations o = (Integrations) other;
    // List equality depends on order, so the same integrations in a different order compare
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && integrations.equals(o.integrations);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + integrations.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list prints no field at all, matching encode, which writes nothing for it.
    if (!integrations.isEmpty()) builder.append(", integrations=").append(integrations);
    // Swaps the leading ", " for the message name and closes with '}'.
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Integrations{", '}');
  }

  public static final class Builder extends Message.Builder<Integrations, Builder> {
    public List<Integration> integrations;

    public Builder() {
      // The builder starts with an empty mutable list so that decode can add elements into it
      // directly without calling the setter.
      integrations = Internal.newMutableList();
    }

    public Builder integrations(List<Integration> integrations) {
      // Elements are checked for null, and then the caller's own list is stored, not a copy;
      // build() copies it into the immutable list.
      Internal.checkElementsNotNull(integrations);
      this.integrations = integrations;
      return this;
    }

    @Override
    public Integrations build() {
      return new Integrations(integrations, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Integrations extends ProtoAdapter<Integrations> {
    public ProtoAdapter_Integrations() {
      super(FieldEncoding.LENGTH_DELIMITED, Integrations.class);
    }

    @Override
    public int encodedSize(Integrations value) {
      // As a repeated message field, each element is written as its own tag-1 length-delimited
      // record, so an empty list adds 0 bytes and three elements add three records.
      return Integration.ADAPTER.asRepeated().encodedSizeWithTag(1, value.integrations)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Integrations value) throws IOException {
      Integration.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.integrations);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Integrations decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Repeated tag-1 records build up in the order they arrive; for example, two records
          // give a two-element list.
          case 1: builder.integrations.add(Integration.ADAPTER.decode(reader)); break;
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
    public Integrations redact(Integrations value) {
      Builder builder = value.newBuilder();
      // Each element is replaced by the result of Integration's redact, which strips that
      // element's unknown fields before this message drops its own.
      Internal.redactElements(builder.integrations, Integration.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
