/*
 * Defines a Wire protobuf message that holds five repeated filter lists: call types, call
 * directions, call categories, and two lists of string ids. Callers fill mutable lists in the
 * nested Builder and freeze them into a message with build(); newBuilder() goes the other way for
 * edits. ProtoAdapter_CallFilter turns messages into bytes and back on tags 1 to 5. It keeps any
 * tag or enum number it cannot map as unknown fields, which encode writes back out after the known
 * fields. CREATOR carries the message through an Android Parcel using the same adapter.
 */
package com.dorvalin.freshcaller.backend.model;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import unnamed.DurationFormatter;
import okio.ByteString;

public final class CallFilter extends AndroidMessage<CallFilter, CallFilter.Builder> {
  /**
   * One adapter serves encoding, decoding, parceling and the superclass. It must be declared
   * before CREATOR: static fields initialise in textual order, and newCreator takes it as an
   * argument, so it would otherwise still be null there.
   */
  public static final ProtoAdapter<CallFilter> ADAPTER = new ProtoAdapter_CallFilter();

  public static final Parcelable.Creator<CallFilter> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Tag 1 writes each CallType as its getValue() number. Numbers that have no constant are kept in
   * unknown fields, never in this list.
   */
  @WireField(
      tag = 1,
      adapter = "com.dorvalin.freshcaller.backend.model.CallFilter$CallType#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CallType> callTypes;

  @WireField(
      tag = 2,
      adapter = "com.dorvalin.freshcaller.backend.model.CallFilter$CallDirection#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CallDirection> callDirections;

  @WireField(
      tag = 3,
      adapter = "com.dorvalin.freshcaller.backend.model.CallFilter$CallCategory#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CallCategory> callCategories;

  /**
   * Tags 4 and 5 hold plain strings with no format check, and they keep the order and duplicates
   * they were given or read in.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> contactIds;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> numberIds;

  public CallFilter(List<CallType> callTypes, List<CallDirection> callDirections,
      List<CallCategory> callCategories, List<String> contactIds, List<String> numberIds) {
    // Passing ByteString.EMPTY means a message built here carries no unknown fields.
    this(callTypes, callDirections, callCategories, contactIds, numberIds, ByteString.EMPTY);
  }

  public CallFilter(List<CallType> callTypes, List<CallDirection> callDirections,
      List<CallCategory> callCategories, List<String> contactIds, List<String> numberIds,
      ByteString unknownFields) {
    // The adapter and the unknown-field bytes go to the superclass, which reports those bytes back
    // through unknownFields().
    super(ADAPTER, unknownFields);
    // Each list is stored as Internal.immutableCopyOf returns it, with the field name passed
    // alongside. equals, hashCode and toString then read these fields directly.
    this.callTypes = Internal.immutableCopyOf("callTypes", callTypes);
    this.callDirections = Internal.immutableCopyOf("callDirections", callDirections);
    this.callCategories = Internal.immutableCopyOf("callCategories", callCategories);
    this.contactIds = Internal.immutableCopyOf("contactIds", contactIds);
    this.numberIds = Internal.immutableCopyOf("numberIds", numberIds);
  }

  @Override
  public Builder newBuilder() {
    // Each list goes through Internal.copyOf before it reaches the builder, and the unknown fields
    // are carried over. As a result, build() on an untouched builder gives a message equal to this
    // one.
    Builder builder = new Builder();
    builder.callTypes = Internal.copyOf("callTypes", callTypes);
    builder.callDirections = Internal.copyOf("callDirections", callDirections);
    builder.callCategories = Internal.copyOf("callCategories", callCategories);
    builder.contactIds = Internal.copyOf("contactIds", contactIds);
    builder.numberIds = Internal.copyOf("numberIds", numberIds);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CallFilter)) return false;
    CallFilter o = (CallFilter) other;
    // Unknown fields take part in equality, so two filters with the same lists but different
    // unread bytes are not equal. List equality is order-sensitive: [MISSED, VOICEMAIL] and
    // [VOICEMAIL, MISSED] differ.
    return unknownFields().equals(o.unknownFields())
        && callTypes.equals(o.callTypes)
        && callDirections.equals(o.callDirections)
        && callCategories.equals(o.callCategories)
        && contactIds.equals(o.contactIds)
        && numberIds.equals(o.numberIds);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached value kept in the Message base, and 0 means not yet computed. A
    // message whose hash really is 0 therefore recomputes it on every call. The cache holds
    // because every field is final.
    int result = hashCode;
    if (result == 0) {
      // With all five lists empty, each list adds 1, since an empty List hashes to 1. The result
      // is u*69343957 + 1926221 (u*37^5 + 37^4 + 37^3 + 37^2 + 37 + 1) in wrapping int arithmetic,
      // where u is the unknown-fields hash.
      result = unknownFields().hashCode();
      result = result * 37 + callTypes.hashCode();
      result = result * 37 + callDirections.hashCode();
      result = result * 37 + callCategories.hashCode();
      result = result * 37 + contactIds.hashCode();
      result = result * 37 + numberIds.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-empty lists are written, each led by ", ". With callTypes=[MISSED] alone the text
    // is ", callTypes=[MISSED]"; with every list empty the builder stays empty.
    if (!callTypes.isEmpty()) builder.append(", callTypes=").append(callTypes);
    if (!callDirections.isEmpty()) builder.append(", callDirections=").append(callDirections);
    if (!callCategories.isEmpty()) builder.append(", callCategories=").append(callCategories);
    if (!contactIds.isEmpty()) builder.append(", contactIds=").append(contactIds);
    if (!numberIds.isEmpty()) builder.append(", numberIds=").append(numberIds);
    // The collected text is passed to DurationFormatter.replaceAndAppend along with 0, 2, the
    // "CallFilter{" prefix and '}', and its return value is the result.
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "CallFilter{", '}');
  }

  /**
   * Staging area for a CallFilter. Its list fields are public, so decode and callers can add to
   * them directly.
   */
  public static final class Builder extends Message.Builder<CallFilter, Builder> {
    public List<CallType> callTypes;

    public List<CallDirection> callDirections;

    public List<CallCategory> callCategories;

    public List<String> contactIds;

    public List<String> numberIds;

    /**
     * Every list starts empty and mutable, so decode can call add on it without a null check.
     */
    public Builder() {
      callTypes = Internal.newMutableList();
      callDirections = Internal.newMutableList();
      callCategories = Internal.newMutableList();
      contactIds = Internal.newMutableList();
      numberIds = Internal.newMutableList();
    }

    /**
     * All five setters work the same way. Internal.checkElementsNotNull checks the elements, then
     * the given list object itself is kept. Any change the caller makes to that list before
     * build() therefore still shows up in the built message.
     */
    public Builder callTypes(List<CallType> callTypes) {
      Internal.checkElementsNotNull(callTypes);
      this.callTypes = callTypes;
      return this;
    }

    public Builder callDirections(List<CallDirection> callDirections) {
      Internal.checkElementsNotNull(callDirections);
      this.callDirections = callDirections;
      return this;
    }

    public Builder callCategories(List<CallCategory> callCategories) {
      Internal.checkElementsNotNull(callCategories);
      this.callCategories = callCategories;
      return this;
    }

    public Builder contactIds(List<String> contactIds) {
      Internal.checkElementsNotNull(contactIds);
      this.contactIds = contactIds;
      return this;
    }

    public Builder numberIds(List<String> numberIds) {
      Internal.checkElementsNotNull(numberIds);
      this.numberIds = numberIds;
      return this;
    }

    @Override
    public CallFilter build() {
      // Hands the current lists and buildUnknownFields() to the full constructor. Calling build()
      // again makes another message from the same state.
      return new CallFilter(callTypes, callDirections, callCategories, contactIds, numberIds,
          super.buildUnknownFields());
    }
  }

  /**
   * The numbers 0 to 3 are the wire values. fromValue maps them back and returns null for any
   * other number.
   */
  public enum CallType implements WireEnum {
    SUCCESSFUL(0),

    ABANDONED(1),

    MISSED(2),

    VOICEMAIL(3);

    /**
     * Built from the enum class. decode catches the EnumConstantNotFoundException it raises for a
     * number with no constant here.
     */
    public static final ProtoAdapter<CallType> ADAPTER = ProtoAdapter.newEnumAdapter(CallType.class);

    private final int value;

    private CallType(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    public static CallType fromValue(int value) {
      switch (value) {
        case 0: return SUCCESSFUL;
        case 1: return ABANDONED;
        case 2: return MISSED;
        case 3: return VOICEMAIL;
        default: return null;
      }
    }
  }

  /**
   * Only 0 and 1 are known. A 2 read under tag 2 is kept as an unknown field instead of being
   * added to callDirections.
   */
  public enum CallDirection implements WireEnum {
    INCOMING(0),

    OUTGOING(1);

    public static final ProtoAdapter<CallDirection> ADAPTER = ProtoAdapter.newEnumAdapter(CallDirection.class);

    private final int value;

    private CallDirection(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    public static CallDirection fromValue(int value) {
      switch (value) {
        case 0: return INCOMING;
        case 1: return OUTGOING;
        default: return null;
      }
    }
  }

  /**
   * CALLBACK is the only constant, so any number other than 0 read under tag 3 goes to the unknown
   * fields.
   */
  public enum CallCategory implements WireEnum {
    CALLBACK(0);

    public static final ProtoAdapter<CallCategory> ADAPTER = ProtoAdapter.newEnumAdapter(CallCategory.class);

    private final int value;

    private CallCategory(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    public static CallCategory fromValue(int value) {
      switch (value) {
        case 0: return CALLBACK;
        default: return null;
      }
    }
  }

  public static final class ProtoAdapter_CallFilter extends ProtoAdapter<CallFilter> {
    public ProtoAdapter_CallFilter() {
      // LENGTH_DELIMITED is the wire form a CallFilter takes when it is nested as a field inside
      // another message.
      super(FieldEncoding.LENGTH_DELIMITED, CallFilter.class);
    }

    @Override
    public int encodedSize(CallFilter value) {
      // Must match encode field for field. Both walk tags 1 to 5 in the same order and add the
      // unknown-field bytes, so a change to one must be made in the other. An empty list adds 0
      // bytes.
      return CallType.ADAPTER.asRepeated().encodedSizeWithTag(1, value.callTypes)
          + CallDirection.ADAPTER.asRepeated().encodedSizeWithTag(2, value.callDirections)
          + CallCategory.ADAPTER.asRepeated().encodedSizeWithTag(3, value.callCategories)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.contactIds)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.numberIds)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CallFilter value) throws IOException {
      // Known fields are written first in tag order, then the unknown-field bytes as they are.
      // Fields read in another order come out reordered, but none are lost.
      CallType.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.callTypes);
      CallDirection.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.callDirections);
      CallCategory.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.callCategories);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.contactIds);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.numberIds);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CallFilter decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage ties endMessage to this message's own bounds, so the loop
      // stops at the end of this CallFilter and not at the end of any enclosing data.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. Repeated tags append in order: tag 1 read as
      // 2 and then 3 gives callTypes [MISSED, VOICEMAIL].
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.callTypes.add(CallType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no constant, such as 9 under tag 1, is kept as the unknown
              // field (1, VARINT, 9) rather than dropped, so re-encoding writes it back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.callDirections.add(CallDirection.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.callCategories.add(CallCategory.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.contactIds.add(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.numberIds.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any tag not listed here is read raw according to its wire encoding and kept as an
            // unknown field.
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
    public CallFilter redact(CallFilter value) {
      // Redaction only drops unknown fields. All five lists stay as they are, since none is marked
      // redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
