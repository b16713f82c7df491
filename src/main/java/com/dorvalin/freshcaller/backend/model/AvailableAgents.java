/*
 * Immutable protobuf message wrapping an ordered list of AvailableAgent entries under tag 1, with
 * a Builder to assemble it and a ProtoAdapter for the wire format. Each entry is sized, written
 * and read through AvailableAgent.ADAPTER, so unknown tags inside an entry stay with that entry
 * while unknown tags at this level stay on the outer message. newBuilder gives a builder whose
 * list can be appended to and then built into a new message.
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

public final class AvailableAgents extends AndroidMessage<AvailableAgents, AvailableAgents.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<AvailableAgents> ADAPTER = new ProtoAdapter_AvailableAgents();

  public static final Parcelable.Creator<AvailableAgents> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      tag = 1,
      adapter = "com.dorvalin.freshcaller.backend.model.AvailableAgent#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<AvailableAgent> agents;

  public AvailableAgents(List<AvailableAgent> agents) {
    this(agents, ByteString.EMPTY);
  }

  public AvailableAgents(List<AvailableAgent> agents, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.agents = Internal.immutableCopyOf("agents", agents);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.agents = Internal.copyOf("agents", agents);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AvailableAgents)) return false;
    AvailableAgents o = (AvailableAgents) other;
    // List equality is order-sensitive, so the same agents in a different order make the messages
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && agents.equals(o.agents);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + agents.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list adds nothing to the text.
    if (!agents.isEmpty()) builder.append(", agents=").append(agents);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "AvailableAgents{", '}');
  }

  public static final class Builder extends Message.Builder<AvailableAgents, Builder> {
    public List<AvailableAgent> agents;

    public Builder() {
      // Starts with an empty list so decode can append entries one at a time without a null check.
      agents = Internal.newMutableList();
    }

    public Builder agents(List<AvailableAgent> agents) {
      // Rejects null elements up front; the list object itself is kept, so edits made to it before
      // build() are included.
      Internal.checkElementsNotNull(agents);
      this.agents = agents;
      return this;
    }

    @Override
    public AvailableAgents build() {
      return new AvailableAgents(agents, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_AvailableAgents extends ProtoAdapter<AvailableAgents> {
    public ProtoAdapter_AvailableAgents() {
      super(FieldEncoding.LENGTH_DELIMITED, AvailableAgents.class);
    }

    @Override
    public int encodedSize(AvailableAgents value) {
      // Each element is sized and written as its own tag-1 record, so an empty list contributes
      // nothing beyond the unknown bytes.
      return AvailableAgent.ADAPTER.asRepeated().encodedSizeWithTag(1, value.agents)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AvailableAgents value) throws IOException {
      AvailableAgent.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.agents);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AvailableAgents decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 occurrence appends one decoded entry, keeping input order; entries are
          // never merged.
          case 1: builder.agents.add(AvailableAgent.ADAPTER.decode(reader)); break;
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
    public AvailableAgents redact(AvailableAgents value) {
      Builder builder = value.newBuilder();
      // Unlike AvailableAgent's own redact, this also runs every entry through that adapter's
      // redact, which strips the unknown fields inside each entry.
      Internal.redactElements(builder.agents, AvailableAgent.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
