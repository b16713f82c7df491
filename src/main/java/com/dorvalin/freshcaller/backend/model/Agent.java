/*
 * Wire protobuf message for an agent, with three optional fields that stay null when absent: a
 * string id (tag 1), an AvailabilityStatus enum available_on (tag 2) and a string last_call_at
 * (tag 3). Unknown fields are kept as raw bytes. AgentAdapter sizes, encodes, decodes and redacts
 * the message; decode fills a Builder that build() turns into an Agent, and newBuilder() copies an
 * Agent back into a Builder. AvailabilityStatus maps its five constants to the wire numbers 0 to
 * 4.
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

import unnamed.DurationFormatter;
import okio.ByteString;

public final class Agent extends AndroidMessage<Agent, Agent.Builder> {
    public static final ProtoAdapter<Agent> ADAPTER = new AgentAdapter();
    /**
     * No code here applies the DEFAULT_ constants: a field missing on the wire stays null rather
     * than taking these values.
     */
    public static final AvailabilityStatus DEFAULT_AVAILABLE_ON = AvailabilityStatus.DEFAULT;
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_LAST_CALL_AT = "";
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared out of tag order, while encode and hashCode follow tag order 1, 2, 3.
     */
    @WireField(adapter = "com.dorvalin.freshcaller.backend.model.Agent$AvailabilityStatus#ADAPTER", tag = 2)
    public final AvailabilityStatus available_on;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String last_call_at;

    /**
     * No field is initialised, so a new Builder builds an Agent with every field null.
     */
    public static final class Builder extends Message.Builder<Agent, Builder> {

        public AvailabilityStatus available_on;
        public String id;
        public String last_call_at;

        public Builder available_on(AvailabilityStatus availabilityStatus) {
            this.available_on = availabilityStatus;
            return this;
        }

        public Builder id(String str) {
            this.id = str;
            return this;
        }

        public Builder last_call_at(String str) {
            this.last_call_at = str;
            return this;
        }

        public Agent build() {
            return new Agent(this.id, this.available_on, this.last_call_at, super.buildUnknownFields());
        }
    }

    public static final class AgentAdapter extends ProtoAdapter<Agent> {
        public AgentAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Agent.class);
        }

        /**
         * Sums the tagged size of each non-null field plus the unknown bytes. For example, id "ab"
         * costs 1 tag byte, 1 length byte and 2 data bytes, and available_on ONLINE costs 1 tag
         * byte and 1 varint byte, giving 6 before unknown fields. The total must match what encode
         * writes.
         */
        public final int encodedSize(Agent agent) {
            ProtoAdapter<String> protoAdapter;
            int i;
            ProtoAdapter<AvailabilityStatus> protoAdapter2;
            int i2;
            String str = agent.id;
            int i3 = 0;
            if (str != null) {
                protoAdapter = ProtoAdapter.STRING;
                i = protoAdapter.encodedSizeWithTag(1, str);
            } else {
                i = 0;
            }
            AvailabilityStatus availabilityStatus = agent.available_on;
            if (availabilityStatus != null) {
                protoAdapter2 = AvailabilityStatus.ADAPTER;
                i2 = protoAdapter2.encodedSizeWithTag(2, availabilityStatus);
            } else {
                i2 = 0;
            }
            int i4 = i + i2;
            String str2 = agent.last_call_at;
            if (str2 != null) {
                i3 = ProtoAdapter.STRING.encodedSizeWithTag(3, str2);
            }
            return agent.unknownFields().size() + i4 + i3;
        }

        /**
         * Writes fields in tag order and skips nulls, then writes the unknown bytes unchanged so
         * unrecognised fields survive a round trip.
         */
        public final void encode(ProtoWriter protoWriter, Agent agent) throws IOException {
            ProtoAdapter<String> protoAdapter;
            ProtoAdapter<AvailabilityStatus> protoAdapter2;
            String str = agent.id;
            if (str != null) {
                protoAdapter = ProtoAdapter.STRING;
                protoAdapter.encodeWithTag(protoWriter, 1, str);
            }
            AvailabilityStatus availabilityStatus = agent.available_on;
            if (availabilityStatus != null) {
                protoAdapter2 = AvailabilityStatus.ADAPTER;
                protoAdapter2.encodeWithTag(protoWriter, 2, availabilityStatus);
            }
            String str2 = agent.last_call_at;
            if (str2 != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, str2);
            }
            protoWriter.writeBytes(agent.unknownFields());
        }

        public final Agent decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // -1 ends the message; endMessage closes the scope from beginMessage before the
                // Agent is built.
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.id(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 2) {
                    if (nextTag != 3) {
                        // Tags other than 1, 2 and 3 are decoded with the raw adapter for their
                        // wire encoding and kept as unknown fields.
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        builder.last_call_at(ProtoAdapter.STRING.decode(protoReader));
                    }
                } else {
                    // A wire number with no AvailabilityStatus constant, such as 7, throws
                    // EnumConstantNotFoundException. The catch keeps it as a varint unknown field
                    // under tag 2, so available_on stays null but encode still writes the number
                    // back.
                    try {
                        builder.available_on(AvailabilityStatus.ADAPTER.decode(protoReader));
                    } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                        builder.addUnknownField(nextTag, FieldEncoding.VARINT, Long.valueOf((long) e.value));
                    }
                }
            }
        }

        public final Agent redact(Agent agent) {
            // Redaction drops only unknown fields, and with them any unrecognised availability
            // number that decode kept.
            Builder newBuilder = agent.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Convenience constructor with no unknown fields.
     */
    public Agent(String str, AvailabilityStatus availabilityStatus, String str2) {
        this(str, availabilityStatus, str2, ByteString.EMPTY);
    }

    @Override // com.squareup.wire.AndroidMessage, com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Agent)) {
            return false;
        }
        Agent agent = (Agent) obj;
        // Equal only when the unknown bytes and all three fields match; Internal.equals is used
        // because any field may be null.
        if (unknownFields().equals(agent.unknownFields()) && Internal.equals(this.id, agent.id) && Internal.equals(this.available_on, agent.available_on) && Internal.equals(this.last_call_at, agent.last_call_at)) {
            return true;
        }
        return false;
    }

    @Override // com.squareup.wire.AndroidMessage, com.squareup.wire.Message
    public int hashCode() {
        // The result is cached, and 0 means not computed yet, so a real hash of 0 is recomputed on
        // each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int result = unknownFields().hashCode() * 37;
        String str = this.id;
        int i2 = 0;
        // Each step multiplies the running value by 37 before adding the next field's hash, using
        // 0 for a null field.
        int hashCode = (result + (str != null ? str.hashCode() : 0)) * 37;
        AvailabilityStatus availabilityStatus = this.available_on;
        int hashCode2 = (hashCode + (availabilityStatus != null ? availabilityStatus.hashCode() : 0)) * 37;
        String str2 = this.last_call_at;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        int i3 = hashCode2 + i2;
        this.hashCode = i3;
        return i3;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        // Lists only non-null fields, each after ", ", so an Agent with all fields null has no
        // segments.
        StringBuilder sb = new StringBuilder();
        if (this.id != null) {
            sb.append(", id=");
            sb.append(this.id);
        }
        if (this.available_on != null) {
            sb.append(", available_on=");
            sb.append(this.available_on);
        }
        if (this.last_call_at != null) {
            sb.append(", last_call_at=");
            sb.append(this.last_call_at);
        }
        return DurationFormatter.enclose(sb, 0, 2, "Agent{", '}');
    }

    /**
     * The other constructor and build() both lead here; the unknown bytes go to the superclass
     * together with ADAPTER.
     */
    public Agent(String str, AvailabilityStatus availabilityStatus, String str2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = str;
        this.available_on = availabilityStatus;
        this.last_call_at = str2;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        // Copies field references into a fresh Builder; the enum and the strings are immutable, so
        // no deeper copy is needed.
        Builder builder = new Builder();
        builder.id = this.id;
        builder.available_on = this.available_on;
        builder.last_call_at = this.last_call_at;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Wire enum for availability; the number given to each constant is what goes on the wire.
     */
    public enum AvailabilityStatus implements WireEnum {
        DEFAULT(0),
        ONLINE(1),
        OFFLINE(2),
        ACW(3),
        BUSY(4);
        
        public static final ProtoAdapter<AvailabilityStatus> ADAPTER;
        private final int value;

        static {
            ProtoAdapter<AvailabilityStatus> newEnumAdapter;
            // ADAPTER is created once, when the enum class initialises.
            newEnumAdapter = ProtoAdapter.newEnumAdapter(AvailabilityStatus.class);
            ADAPTER = newEnumAdapter;
        }

        private AvailabilityStatus(int i) {
            this.value = i;
        }

        /**
         * Maps a wire number to its constant: 0 to 4 give DEFAULT, ONLINE, OFFLINE, ACW and BUSY,
         * and any other number, including a negative one, returns null.
         */
        public static AvailabilityStatus fromValue(int i) {
            if (i == 0) {
                return DEFAULT;
            }
            if (i == 1) {
                return ONLINE;
            }
            if (i == 2) {
                return OFFLINE;
            }
            if (i == 3) {
                return ACW;
            }
            if (i != 4) {
                return null;
            }
            return BUSY;
        }

        @Override // com.squareup.wire.WireEnum
        public int getValue() {
            return this.value;
        }
    }
}
