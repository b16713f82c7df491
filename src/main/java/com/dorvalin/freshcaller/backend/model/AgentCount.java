/*
 * Holds two 32-bit integers, a call flow id and an available agent count, as an immutable Wire
 * protocol-buffer message that can also be passed through Android parcels. The nested adapter is
 * the codec: encode writes each non-null field under tags 1 and 2, then any unknown bytes kept
 * from an earlier decode, and decode rebuilds the message through the Builder. newBuilder and
 * Builder.build copy fields both ways, so a value is changed by copying it. equals and hashCode
 * compare both fields plus the unknown-field bytes.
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

public final class AgentCount extends AndroidMessage<AgentCount, AgentCount.Builder> {
  /**
   * ADAPTER must be initialised before CREATOR because newCreator receives it, and every
   * constructor also hands it to the superclass.
   */
  public static final ProtoAdapter<AgentCount> ADAPTER = new ProtoAdapter_AgentCount();

  public static final Parcelable.Creator<AgentCount> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are never applied by the constructors or by decode; an absent field stays null,
   * so callers must substitute zero themselves.
   */
  public static final Integer DEFAULT_CALLFLOWID = 0;

  public static final Integer DEFAULT_AVAILABLEAGENTCOUNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer callFlowId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer availableAgentCount;

  /**
   * Builds a message with no unknown fields, for values created locally rather than decoded.
   */
  public AgentCount(Integer callFlowId, Integer availableAgentCount) {
    this(callFlowId, availableAgentCount, ByteString.EMPTY);
  }

  public AgentCount(Integer callFlowId, Integer availableAgentCount, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.callFlowId = callFlowId;
    this.availableAgentCount = availableAgentCount;
  }

  @Override
  public AgentCount.Builder newBuilder() {
    Builder builder = new Builder();
    builder.callFlowId = callFlowId;
    builder.availableAgentCount = availableAgentCount;
    // Carrying the unknown fields over means a decode, edit and re-encode round trip keeps tags
    // this class does not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AgentCount)) return false;
    AgentCount o = (AgentCount) other;
    // Two messages that differ only in preserved unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(callFlowId, o.callFlowId)
        && Internal.equals(availableAgentCount, o.availableAgentCount);
  }

  @Override
  public int hashCode() {
    // hashCode is the superclass's cached field, where zero means not yet computed; the fields are
    // final, so caching is stable. Example: with unknown-field hash u, callFlowId 3 and
    // availableAgentCount 5 give (u*37+3)*37+5 = u*1369+116.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (callFlowId != null ? callFlowId.hashCode() : 0);
      result = result * 37 + (availableAgentCount != null ? availableAgentCount.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    // A null field is left out of the text entirely rather than shown as null.
    if (callFlowId != null) builder.append(", callFlowId=").append(callFlowId);
    if (availableAgentCount != null) builder.append(", availableAgentCount=").append(availableAgentCount);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "AgentCount{", '}');
  }

  public static final class Builder extends Message.Builder<AgentCount, Builder> {
    public Integer callFlowId;

    public Integer availableAgentCount;

    public Builder() {
    }

    public Builder callFlowId(Integer callFlowId) {
      this.callFlowId = callFlowId;
      return this;
    }

    public Builder availableAgentCount(Integer availableAgentCount) {
      this.availableAgentCount = availableAgentCount;
      return this;
    }

    @Override
    public AgentCount build() {
      return new AgentCount(callFlowId, availableAgentCount, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_AgentCount extends ProtoAdapter<AgentCount> {
    public ProtoAdapter_AgentCount() {
      super(FieldEncoding.LENGTH_DELIMITED, AgentCount.class);
    }

    @Override
    public int encodedSize(AgentCount value) {
      // This must count exactly what encode writes: null fields add nothing, and unknown bytes
      // count at their raw size because encode copies them verbatim.
      return (value.callFlowId != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.callFlowId) : 0)
          + (value.availableAgentCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.availableAgentCount) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AgentCount value) throws IOException {
      if (value.callFlowId != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.callFlowId);
      if (value.availableAgentCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.availableAgentCount);
      // Unknown fields are always written last, after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AgentCount decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds opened by beginMessage, and endMessage must
      // then be called with the same token.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence on the wire wins.
          case 1: builder.callFlowId(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.availableAgentCount(ProtoAdapter.INT32.decode(reader)); break;
          // Unknown tags are read with the raw adapter for their wire type and stored, so they
          // survive re-encoding instead of being dropped.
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
    public AgentCount redact(AgentCount value) {
      // No field is marked redacted, so redaction only strips unknown fields and keeps both
      // counts.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
