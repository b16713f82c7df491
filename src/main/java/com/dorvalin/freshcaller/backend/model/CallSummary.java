/*
 * Holds one call's summary as an immutable Wire protobuf message with eighteen optional fields,
 * tagged 1 to 18, where tag 17 repeats nested Call messages. Instances come from the Builder, from
 * decode in ProtoAdapter_CallSummary, or from an Android Parcel through CREATOR, which reuses the
 * same adapter, so every path ends in the 19-argument constructor. encodedSize and encode walk the
 * fields in tag order and skip null ones, and decode fills a Builder tag by tag and then calls
 * build. Unrecognised tags and enum numbers are kept as unknown fields and written back after the
 * known ones, so a decoded and re-encoded message keeps them.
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

import okio.ByteString;

public final class CallSummary extends AndroidMessage<CallSummary, CallSummary.Builder> {
  /**
   * The single adapter used for encoding, decoding, sizing, redaction and parcelling. It is
   * created before CREATOR on the next line, so CREATOR receives an initialised adapter.
   */
  public static final ProtoAdapter<CallSummary> ADAPTER = new ProtoAdapter_CallSummary();

  /**
   * Parcels carry the protobuf encoding produced by ADAPTER, so a change to the tags below changes
   * what a parcel holds.
   */
  public static final Parcelable.Creator<CallSummary> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * None of these DEFAULT_ constants is applied by the constructors, the Builder or decode, so a
   * field that was never set or never decoded stays null rather than taking the value shown.
   */
  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_NOTES = "";

  public static final String DEFAULT_CALL_TIME = "";

  public static final Integer DEFAULT_CALL_DURATION = 0;

  public static final Call.CallType DEFAULT_CALLTYPE = Call.CallType.DEFAULT;

  public static final String DEFAULT_RECORDING_URL = "";

  public static final Integer DEFAULT_RECORDING_DURATION = 0;

  public static final String DEFAULT_CALLER_NAME = "";

  public static final String DEFAULT_CALLER_NUMBER = "";

  public static final String DEFAULT_CALLER_COMPANY = "";

  public static final Boolean DEFAULT_NAME_SET = false;

  public static final String DEFAULT_NUMBER = "";

  public static final String DEFAULT_NUMBER_NAME = "";

  public static final String DEFAULT_AGENT_NAME = "";

  public static final String DEFAULT_FLOW_NAME = "";

  public static final String DEFAULT_TEAM_NAME = "";

  public static final String DEFAULT_CONTACT_ID = "";

  /**
   * Each tag number is the field's identity on the wire; the adapter string names the ProtoAdapter
   * for the field, so renaming a field is harmless but changing a tag or adapter breaks reading of
   * already encoded data.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String notes;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String call_time;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer call_duration;

  /**
   * Decoded through the enum's own adapter; a number that adapter does not know is not stored here
   * but kept among the unknown fields, so this may be null even when tag 5 was present.
   */
  @WireField(
      tag = 5,
      adapter = "com.dorvalin.freshcaller.backend.model.Call$CallType#ADAPTER"
  )
  public final Call.CallType callType;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String recording_url;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer recording_duration;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String Caller_name;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String Caller_number;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String Caller_company;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean name_set;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String number;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String number_name;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String agent_name;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String flow_name;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String team_name;

  /**
   * REPEATED means each list element is written as its own tag-17 entry, and the list is empty
   * rather than null when there are none.
   */
  @WireField(
      tag = 17,
      adapter = "com.dorvalin.freshcaller.backend.model.Call#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Call> relatedCalls;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String contact_id;

  public CallSummary(String id, String notes, String call_time, Integer call_duration,
      Call.CallType callType, String recording_url, Integer recording_duration, String Caller_name,
      String Caller_number, String Caller_company, Boolean name_set, String number,
      String number_name, String agent_name, String flow_name, String team_name,
      List<Call> relatedCalls, String contact_id) {
    // Delegates with ByteString.EMPTY, so a message built this way has no unknown fields and
    // encodes only what is set here.
    this(id, notes, call_time, call_duration, callType, recording_url, recording_duration, Caller_name, Caller_number, Caller_company, name_set, number, number_name, agent_name, flow_name, team_name, relatedCalls, contact_id, ByteString.EMPTY);
  }

  public CallSummary(String id, String notes, String call_time, Integer call_duration,
      Call.CallType callType, String recording_url, Integer recording_duration, String Caller_name,
      String Caller_number, String Caller_company, Boolean name_set, String number,
      String number_name, String agent_name, String flow_name, String team_name,
      List<Call> relatedCalls, String contact_id, ByteString unknownFields) {
    // Hands the unknown bytes to the Wire base class, which returns them from unknownFields() for
    // equals, hashCode, encoding and newBuilder.
    super(ADAPTER, unknownFields);
    this.id = id;
    this.notes = notes;
    this.call_time = call_time;
    this.call_duration = call_duration;
    this.callType = callType;
    this.recording_url = recording_url;
    this.recording_duration = recording_duration;
    this.Caller_name = Caller_name;
    this.Caller_number = Caller_number;
    this.Caller_company = Caller_company;
    this.name_set = name_set;
    this.number = number;
    this.number_name = number_name;
    this.agent_name = agent_name;
    this.flow_name = flow_name;
    this.team_name = team_name;
    // Stores an immutable copy, so later changes to the caller's or a Builder's list cannot alter
    // this message after it is built.
    this.relatedCalls = Internal.immutableCopyOf("relatedCalls", relatedCalls);
    this.contact_id = contact_id;
  }

  /**
   * Returns a Builder primed with every field and the unknown bytes, so editing one field and
   * calling build gives an otherwise identical message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.notes = notes;
    builder.call_time = call_time;
    builder.call_duration = call_duration;
    builder.callType = callType;
    builder.recording_url = recording_url;
    builder.recording_duration = recording_duration;
    builder.Caller_name = Caller_name;
    builder.Caller_number = Caller_number;
    builder.Caller_company = Caller_company;
    builder.name_set = name_set;
    builder.number = number;
    builder.number_name = number_name;
    builder.agent_name = agent_name;
    builder.flow_name = flow_name;
    builder.team_name = team_name;
    // A mutable copy, so adding to or redacting the builder's list leaves this message's immutable
    // list untouched.
    builder.relatedCalls = Internal.copyOf("relatedCalls", relatedCalls);
    builder.contact_id = contact_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Compares unknown fields first and then each known field null-safely through Internal.equals;
    // two messages whose known fields match but whose unknown bytes differ are not equal.
    if (other == this) return true;
    if (!(other instanceof CallSummary)) return false;
    CallSummary o = (CallSummary) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(notes, o.notes)
        && Internal.equals(call_time, o.call_time)
        && Internal.equals(call_duration, o.call_duration)
        && Internal.equals(callType, o.callType)
        && Internal.equals(recording_url, o.recording_url)
        && Internal.equals(recording_duration, o.recording_duration)
        && Internal.equals(Caller_name, o.Caller_name)
        && Internal.equals(Caller_number, o.Caller_number)
        && Internal.equals(Caller_company, o.Caller_company)
        && Internal.equals(name_set, o.name_set)
        && Internal.equals(number, o.number)
        && Internal.equals(number_name, o.number_name)
        && Internal.equals(agent_name, o.agent_name)
        && Internal.equals(flow_name, o.flow_name)
        && Internal.equals(team_name, o.team_name)
        && relatedCalls.equals(o.relatedCalls)
        && Internal.equals(contact_id, o.contact_id);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field inherited from the Wire base class; zero means not yet computed,
    // so a message whose real hash is zero is recomputed on every call, with the same result.
    int result = hashCode;
    if (result == 0) {
      // Folds each field in tag order with multiplier 37, and a null field adds 0: if the unknown
      // bytes hash to h and id is null, the value after the next line is h * 37. Reordering these
      // lines changes every hash.
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (notes != null ? notes.hashCode() : 0);
      result = result * 37 + (call_time != null ? call_time.hashCode() : 0);
      result = result * 37 + (call_duration != null ? call_duration.hashCode() : 0);
      result = result * 37 + (callType != null ? callType.hashCode() : 0);
      result = result * 37 + (recording_url != null ? recording_url.hashCode() : 0);
      result = result * 37 + (recording_duration != null ? recording_duration.hashCode() : 0);
      result = result * 37 + (Caller_name != null ? Caller_name.hashCode() : 0);
      result = result * 37 + (Caller_number != null ? Caller_number.hashCode() : 0);
      result = result * 37 + (Caller_company != null ? Caller_company.hashCode() : 0);
      result = result * 37 + (name_set != null ? name_set.hashCode() : 0);
      result = result * 37 + (number != null ? number.hashCode() : 0);
      result = result * 37 + (number_name != null ? number_name.hashCode() : 0);
      result = result * 37 + (agent_name != null ? agent_name.hashCode() : 0);
      result = result * 37 + (flow_name != null ? flow_name.hashCode() : 0);
      result = result * 37 + (team_name != null ? team_name.hashCode() : 0);
      result = result * 37 + relatedCalls.hashCode();
      result = result * 37 + (contact_id != null ? contact_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Appends a ", name=value" piece for each non-null field and then swaps the first two
    // characters for the prefix.
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (notes != null) builder.append(", notes=").append(notes);
    if (call_time != null) builder.append(", call_time=").append(call_time);
    if (call_duration != null) builder.append(", call_duration=").append(call_duration);
    if (callType != null) builder.append(", callType=").append(callType);
    if (recording_url != null) builder.append(", recording_url=").append(recording_url);
    if (recording_duration != null) builder.append(", recording_duration=").append(recording_duration);
    if (Caller_name != null) builder.append(", Caller_name=").append(Caller_name);
    if (Caller_number != null) builder.append(", Caller_number=").append(Caller_number);
    if (Caller_company != null) builder.append(", Caller_company=").append(Caller_company);
    if (name_set != null) builder.append(", name_set=").append(name_set);
    if (number != null) builder.append(", number=").append(number);
    if (number_name != null) builder.append(", number_name=").append(number_name);
    if (agent_name != null) builder.append(", agent_name=").append(agent_name);
    if (flow_name != null) builder.append(", flow_name=").append(flow_name);
    if (team_name != null) builder.append(", team_name=").append(team_name);
    // An empty relatedCalls list is left out like a null field, so the output cannot tell an empty
    // list from the other fields' absence.
    if (!relatedCalls.isEmpty()) builder.append(", relatedCalls=").append(relatedCalls);
    if (contact_id != null) builder.append(", contact_id=").append(contact_id);
    // With only id "a" set, the buffer holds ", id=a" and the result is "CallSummary{id=a}"; with
    // nothing set the buffer is empty, replace clamps to its length, and the result is
    // "CallSummary{}".
    return builder.replace(0, 2, "CallSummary{").append('}').toString();
  }

  /**
   * A mutable holder whose public fields can be written directly or through the chained setters;
   * build copies them into a new message without validation or defaults, so unset fields stay
   * null.
   */
  public static final class Builder extends Message.Builder<CallSummary, Builder> {
    public String id;

    public String notes;

    public String call_time;

    public Integer call_duration;

    public Call.CallType callType;

    public String recording_url;

    public Integer recording_duration;

    public String Caller_name;

    public String Caller_number;

    public String Caller_company;

    public Boolean name_set;

    public String number;

    public String number_name;

    public String agent_name;

    public String flow_name;

    public String team_name;

    public List<Call> relatedCalls;

    public String contact_id;

    public Builder() {
      // Starts relatedCalls as an empty mutable list so decode can append tag-17 entries one by
      // one without first checking for null.
      relatedCalls = Internal.newMutableList();
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder notes(String notes) {
      this.notes = notes;
      return this;
    }

    public Builder call_time(String call_time) {
      this.call_time = call_time;
      return this;
    }

    public Builder call_duration(Integer call_duration) {
      this.call_duration = call_duration;
      return this;
    }

    public Builder callType(Call.CallType callType) {
      this.callType = callType;
      return this;
    }

    public Builder recording_url(String recording_url) {
      this.recording_url = recording_url;
      return this;
    }

    public Builder recording_duration(Integer recording_duration) {
      this.recording_duration = recording_duration;
      return this;
    }

    public Builder Caller_name(String Caller_name) {
      this.Caller_name = Caller_name;
      return this;
    }

    public Builder Caller_number(String Caller_number) {
      this.Caller_number = Caller_number;
      return this;
    }

    public Builder Caller_company(String Caller_company) {
      this.Caller_company = Caller_company;
      return this;
    }

    public Builder name_set(Boolean name_set) {
      this.name_set = name_set;
      return this;
    }

    public Builder number(String number) {
      this.number = number;
      return this;
    }

    public Builder number_name(String number_name) {
      this.number_name = number_name;
      return this;
    }

    public Builder agent_name(String agent_name) {
      this.agent_name = agent_name;
      return this;
    }

    public Builder flow_name(String flow_name) {
      this.flow_name = flow_name;
      return this;
    }

    public Builder team_name(String team_name) {
      this.team_name = team_name;
      return this;
    }

    /**
     * Rejects a list containing a null element before storing it; the list itself is kept by
     * reference until build makes the immutable copy.
     */
    public Builder relatedCalls(List<Call> relatedCalls) {
      Internal.checkElementsNotNull(relatedCalls);
      this.relatedCalls = relatedCalls;
      return this;
    }

    public Builder contact_id(String contact_id) {
      this.contact_id = contact_id;
      return this;
    }

    @Override
    public CallSummary build() {
      // buildUnknownFields gathers whatever was added through addUnknownField or addUnknownFields,
      // including the unknown enum values recorded by decode.
      return new CallSummary(id, notes, call_time, call_duration, callType, recording_url, recording_duration, Caller_name, Caller_number, Caller_company, name_set, number, number_name, agent_name, flow_name, team_name, relatedCalls, contact_id, super.buildUnknownFields());
    }
  }

  /**
   * Wire encoder and decoder for CallSummary; encodedSize must count exactly the bytes encode
   * writes, since the two are kept in step field by field.
   */
  public static final class ProtoAdapter_CallSummary extends ProtoAdapter<CallSummary> {
    public ProtoAdapter_CallSummary() {
      super(FieldEncoding.LENGTH_DELIMITED, CallSummary.class);
    }

    @Override
    public int encodedSize(CallSummary value) {
      // Each present field adds its tag key, length where needed and payload: id "ab" with tag 1
      // costs 1 key byte, 1 length byte and 2 data bytes, 4 in all. Null fields add nothing and
      // the unknown bytes are counted raw.
      return (value.id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) : 0)
          + (value.notes != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.notes) : 0)
          + (value.call_time != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.call_time) : 0)
          + (value.call_duration != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.call_duration) : 0)
          + (value.callType != null ? Call.CallType.ADAPTER.encodedSizeWithTag(5, value.callType) : 0)
          + (value.recording_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.recording_url) : 0)
          + (value.recording_duration != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.recording_duration) : 0)
          + (value.Caller_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.Caller_name) : 0)
          + (value.Caller_number != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.Caller_number) : 0)
          + (value.Caller_company != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.Caller_company) : 0)
          + (value.name_set != null ? ProtoAdapter.BOOL.encodedSizeWithTag(11, value.name_set) : 0)
          + (value.number != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.number) : 0)
          + (value.number_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.number_name) : 0)
          + (value.agent_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(14, value.agent_name) : 0)
          + (value.flow_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(15, value.flow_name) : 0)
          + (value.team_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(16, value.team_name) : 0)
          + Call.ADAPTER.asRepeated().encodedSizeWithTag(17, value.relatedCalls)
          + (value.contact_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(18, value.contact_id) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CallSummary value) throws IOException {
      // Fields go out in tag order, each only when non-null, so a field set to its zero value such
      // as an empty string is still written, whereas a null one is not.
      if (value.id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
      if (value.notes != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.notes);
      if (value.call_time != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.call_time);
      if (value.call_duration != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.call_duration);
      if (value.callType != null) Call.CallType.ADAPTER.encodeWithTag(writer, 5, value.callType);
      if (value.recording_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.recording_url);
      if (value.recording_duration != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.recording_duration);
      if (value.Caller_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.Caller_name);
      if (value.Caller_number != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.Caller_number);
      if (value.Caller_company != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.Caller_company);
      if (value.name_set != null) ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.name_set);
      if (value.number != null) ProtoAdapter.STRING.encodeWithTag(writer, 12, value.number);
      if (value.number_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 13, value.number_name);
      if (value.agent_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 14, value.agent_name);
      if (value.flow_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 15, value.flow_name);
      if (value.team_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 16, value.team_name);
      // Writes one length-delimited tag-17 entry per element, in list order, and nothing for an
      // empty list.
      Call.ADAPTER.asRepeated().encodeWithTag(writer, 17, value.relatedCalls);
      if (value.contact_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 18, value.contact_id);
      // Unknown bytes are copied verbatim after the known fields, which keeps tags this adapter
      // does not recognise through a decode and encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CallSummary decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks where this message ends; endMessage below must receive
      // it after the loop has read every tag, or the reader's nested-message bookkeeping is left
      // open.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up, ending the loop; a tag seen twice
      // overwrites the earlier scalar value in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.notes(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.call_time(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.call_duration(ProtoAdapter.INT32.decode(reader)); break;
          // An enum number the CallType adapter does not know raises
          // EnumConstantNotFoundException; it is recorded as a varint unknown field under tag 5 so
          // re-encoding reproduces it, while callType stays unset.
          case 5: {
            try {
              builder.callType(Call.CallType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.recording_url(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.recording_duration(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.Caller_name(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.Caller_number(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.Caller_company(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.name_set(ProtoAdapter.BOOL.decode(reader)); break;
          case 12: builder.number(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.number_name(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.agent_name(ProtoAdapter.STRING.decode(reader)); break;
          case 15: builder.flow_name(ProtoAdapter.STRING.decode(reader)); break;
          case 16: builder.team_name(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-17 entry decodes one Call and appends it, so the list keeps wire order and
          // repeated occurrences accumulate instead of replacing each other.
          case 17: builder.relatedCalls.add(Call.ADAPTER.decode(reader)); break;
          case 18: builder.contact_id(ProtoAdapter.STRING.decode(reader)); break;
          // For any tag outside 1 to 18 the wire type is peeked and the raw value read with the
          // matching raw adapter, so the reader advances past the field and the value is kept as
          // an unknown field.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build copies relatedCalls into an immutable list and packs the gathered unknown fields
      // into the message.
      return builder.build();
    }

    /**
     * Returns a copy in which each nested Call has been redacted by Call.ADAPTER and all unknown
     * fields are dropped; the scalar fields of this message pass through unchanged.
     */
    @Override
    public CallSummary redact(CallSummary value) {
      Builder builder = value.newBuilder();
      // Works on the builder's list, which newBuilder filled through Internal.copyOf, so the
      // message being redacted keeps its own related calls as they were.
      Internal.redactElements(builder.relatedCalls, Call.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
