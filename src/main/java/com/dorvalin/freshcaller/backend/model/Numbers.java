/*
 * Wraps a list of Number messages as a Wire protobuf message whose single repeated field uses tag
 * 1. Each element is encoded and decoded through Number.ADAPTER, one length-delimited entry per
 * element, and decode appends the elements to the builder's list in wire order before build wraps
 * that list. Unknown tags are kept in the same way as in Number.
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

public final class Numbers extends AndroidMessage<Numbers, Numbers.Builder> {
  public static final ProtoAdapter<Numbers> ADAPTER = new ProtoAdapter_Numbers();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<Numbers> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      tag = 1,
      adapter = "com.dorvalin.freshcaller.backend.model.Number#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Number> numbers;

  public Numbers(List<Number> numbers) {
    this(numbers, ByteString.EMPTY);
  }

  /**
   * Stores the result of Internal.immutableCopyOf under the name "numbers" rather than the
   * caller's list object.
   */
  public Numbers(List<Number> numbers, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.numbers = Internal.immutableCopyOf("numbers", numbers);
  }

  /**
   * The builder receives a list made by Internal.copyOf together with the unknown-field bytes, so
   * a rebuilt message starts from the same elements in the same order.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.numbers = Internal.copyOf("numbers", numbers);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * List equality compares the elements in order through Number.equals, so the same numbers in a
   * different order are unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Numbers)) return false;
    Numbers o = (Numbers) other;
    return unknownFields().equals(o.unknownFields())
        && numbers.equals(o.numbers);
  }

  /**
   * Cached like Number.hashCode, with 0 meaning not yet computed; the list hash is folded in even
   * when the list is empty.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + numbers.hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list appends nothing, the same way Number treats a null field.
    if (!numbers.isEmpty()) builder.append(", numbers=").append(numbers);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "Numbers{", '}');
  }

  /**
   * Starts with an empty mutable list, so decode can add elements without any setter call.
   */
  public static final class Builder extends Message.Builder<Numbers, Builder> {
    public List<Number> numbers;

    public Builder() {
      this.numbers = Internal.newMutableList();
    }

    /**
     * Rejects a list that has a null element, but keeps the caller's list object itself, so
     * changes the caller makes to it are seen until build runs.
     */
    public Builder numbers(List<Number> numbers) {
      Internal.checkElementsNotNull(numbers);
      this.numbers = numbers;
      return this;
    }

    @Override
    public Numbers build() {
      return new Numbers(numbers, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Numbers extends ProtoAdapter<Numbers> {
    public ProtoAdapter_Numbers() {
      super(FieldEncoding.LENGTH_DELIMITED, Numbers.class);
    }

    /**
     * Counts every element with its tag and length prefix, plus the unknown bytes; an empty list
     * adds nothing.
     */
    @Override
    public int encodedSize(Numbers value) {
      return Number.ADAPTER.asRepeated().encodedSizeWithTag(1, value.numbers)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Numbers value) throws IOException {
      Number.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.numbers);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Numbers decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 decodes one nested Number and appends it, so elements keep
          // their wire order and duplicates are all kept.
          case 1: builder.numbers.add(Number.ADAPTER.decode(reader)); break;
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

    /**
     * Redacts every element through Number.ADAPTER, which drops each element's unknown fields, and
     * then drops this message's own unknown fields.
     */
    @Override
    public Numbers redact(Numbers value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.numbers, Number.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
