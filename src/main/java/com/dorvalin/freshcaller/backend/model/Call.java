/*
 * Holds one call record as an immutable protobuf message on the Wire runtime, with eighteen
 * optional fields on tags 1 to 18. Instances come from Builder or the constructors. CallAdapter
 * turns them into protobuf bytes and back, and the same adapter backs the Android Parcelable
 * CREATOR. Decoding fills a Builder tag by tag and then calls build; newBuilder goes the other way
 * so that a copy can be edited. Fields this class does not know are kept as unknown fields and
 * written back out on encode, and so are CallType numbers outside 0 to 42.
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

import okio.ByteString;
import unnamed.DurationFormatter;

public final class Call extends AndroidMessage<Call, Call.Builder> {
    /**
     * The DEFAULT_ constants are not applied by the constructors, the Builder or decode. A field
     * that is never set stays null, so code that reads a field must fall back to these values
     * itself.
     */
    public static final String DEFAULT_AGENTNAME = "";
    public static final String DEFAULT_CALLER_COMPANY = "";
    public static final String DEFAULT_CALLER_NAME = "";
    public static final String DEFAULT_CALLER_NUMBER = "";
    public static final String DEFAULT_CALL_TIME = "";
    public static final String DEFAULT_CATEGORY = "";
    public static final String DEFAULT_CONTACTID = "";
    public static final String DEFAULT_CONVERSATION = "";
    public static final String DEFAULT_FLOWNAME = "";
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_RECORDING_URL = "";
    public static final String DEFAULT_TEAMNAME = "";
    /**
     * A fixed serial version, so the Serializable form does not change when members are added or
     * reordered.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Must be declared before CREATOR. Static fields initialise in source order, so if this line
     * moved below CREATOR, newCreator would receive null.
     */
    public static final ProtoAdapter<Call> ADAPTER = new CallAdapter();
    /**
     * Recreates a Call from a Parcel by decoding protobuf bytes through ADAPTER, so parcelling
     * keeps unknown fields exactly as encoding does.
     */
    public static final Parcelable.Creator<Call> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final Boolean DEFAULT_NAME_SET = Boolean.FALSE;
    public static final CallType DEFAULT_CALL_TYPE = CallType.DEFAULT;
    public static final Integer DEFAULT_TOTAL_DURATION = 0;
    /**
     * Chains to DEFAULT_TOTAL_DURATION, so all three Integer defaults are the same boxed 0.
     */
    public static final Integer DEFAULT_RELATED_CALLS_COUNT = DEFAULT_TOTAL_DURATION;
    public static final Integer DEFAULT_TRANSFERREDAT = DEFAULT_RELATED_CALLS_COUNT;
    /**
     * Aliases DEFAULT_NAME_SET, so both Boolean defaults are Boolean.FALSE.
     */
    public static final Boolean DEFAULT_ISFAILEDDESCENDANTCALL = DEFAULT_NAME_SET;
    /**
     * Fields are declared in no tag order. The tag in each annotation, not the field's position,
     * fixes its identity on the wire. Changing a tag or its adapter string would make existing
     * encoded bytes decode into the wrong field or fail.
     */
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer transferredAt;
    @WireField(tag = 5, adapter = "com.dorvalin.freshcaller.backend.model.Call$CallType#ADAPTER")
    public final CallType call_type;
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String agentName;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer related_calls_count;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String recording_url;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String category;
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String caller_company;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean name_set;
    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String contactId;
    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String teamName;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer total_duration;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String call_time;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String caller_number;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String conversation;
    @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isFailedDescendantCall;
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String flowName;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String caller_name;

    /**
     * Passes ByteString.EMPTY as the unknown fields.
     */
    public Call(String caller_name, String caller_number, String call_time, Boolean name_set, CallType call_type, String id, String recording_url, String conversation, String category, Integer total_duration, Integer related_calls_count, String caller_company, String agentName, Integer transferredAt, String flowName, String teamName, String contactId, Boolean isFailedDescendantCall) {
        this(caller_name, caller_number, call_time, name_set, call_type, id, recording_url, conversation, category, total_duration, related_calls_count, caller_company, agentName, transferredAt, flowName, teamName, contactId, isFailedDescendantCall, ByteString.EMPTY);
    }

    /**
     * Stores every argument as given, with no null checks and no defaults, and hands unknownFields
     * to the superclass. CallAdapter.decode reaches this constructor through Builder.build,
     * passing along whatever unknown tags it saw.
     */
    public Call(String caller_name, String caller_number, String call_time, Boolean name_set, CallType call_type, String id, String recording_url, String conversation, String category, Integer total_duration, Integer related_calls_count, String caller_company, String agentName, Integer transferredAt, String flowName, String teamName, String contactId, Boolean isFailedDescendantCall, ByteString unknownFields) {
        // The ADAPTER passed here is what the superclass uses when it encodes or parcels this
        // instance.
        super(ADAPTER, unknownFields);
        this.caller_name = caller_name;
        this.caller_number = caller_number;
        this.call_time = call_time;
        this.name_set = name_set;
        this.call_type = call_type;
        this.id = id;
        this.recording_url = recording_url;
        this.conversation = conversation;
        this.category = category;
        this.total_duration = total_duration;
        this.related_calls_count = related_calls_count;
        this.caller_company = caller_company;
        this.agentName = agentName;
        this.transferredAt = transferredAt;
        this.flowName = flowName;
        this.teamName = teamName;
        this.contactId = contactId;
        this.isFailedDescendantCall = isFailedDescendantCall;
    }

    /**
     * Copies every field plus the unknown fields into a fresh Builder. Calling build on it
     * unchanged therefore yields a Call that equals this one. Both objects hold the same field
     * references, which are immutable String, boxed or enum values.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.caller_name = this.caller_name;
        builder.caller_number = this.caller_number;
        builder.call_time = this.call_time;
        builder.name_set = this.name_set;
        builder.call_type = this.call_type;
        builder.id = this.id;
        builder.recording_url = this.recording_url;
        builder.conversation = this.conversation;
        builder.category = this.category;
        builder.total_duration = this.total_duration;
        builder.related_calls_count = this.related_calls_count;
        builder.caller_company = this.caller_company;
        builder.agentName = this.agentName;
        builder.transferredAt = this.transferredAt;
        builder.flowName = this.flowName;
        builder.teamName = this.teamName;
        builder.contactId = this.contactId;
        builder.isFailedDescendantCall = this.isFailedDescendantCall;
        // Without this step a copy made through the builder would lose fields from newer senders,
        // and it would then compare unequal to the original.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two Calls are equal only when their unknown fields and all eighteen known fields match.
     * Internal.equals treats two nulls as equal and null against a value as unequal, so an unset
     * field does not equal a field explicitly set to its DEFAULT_ value.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Call)) {
            return false;
        }
        Call o = (Call) other;
        // Unknown fields are compared first, so messages that differ only in tags this class does
        // not know still compare unequal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.caller_name, o.caller_name) && Internal.equals(this.caller_number, o.caller_number) && Internal.equals(this.call_time, o.call_time) && Internal.equals(this.name_set, o.name_set) && Internal.equals(this.call_type, o.call_type) && Internal.equals(this.id, o.id) && Internal.equals(this.recording_url, o.recording_url) && Internal.equals(this.conversation, o.conversation) && Internal.equals(this.category, o.category) && Internal.equals(this.total_duration, o.total_duration) && Internal.equals(this.related_calls_count, o.related_calls_count) && Internal.equals(this.caller_company, o.caller_company) && Internal.equals(this.agentName, o.agentName) && Internal.equals(this.transferredAt, o.transferredAt) && Internal.equals(this.flowName, o.flowName) && Internal.equals(this.teamName, o.teamName) && Internal.equals(this.contactId, o.contactId) && Internal.equals(this.isFailedDescendantCall, o.isFailedDescendantCall);
    }

    /**
     * Computes the hash once and caches it in the inherited hashCode field, which is zero until
     * the first call. A message whose computed hash happens to be 0 is recomputed on every call;
     * the result is the same, only slower.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // Polynomial hash with multiplier 37, seeded with the unknown fields' hash. Each field
        // adds its own hash, or 0 when null, and the running total is multiplied by 37. For two
        // fields a and b this gives ((u*37 + h(a))*37 + h(b)).
        int result2 = unknownFields().hashCode() * 37;
        String str = this.caller_name;
        i = 0;
        // result is reused as the constant 37 from here until it is overwritten at the end. Every
        // multiplication below, written as 37 or as result, therefore uses the same factor.
        result = 37;
        result2 = (result2 + (str != null ? str.hashCode() : 0)) * 37;
        str = this.caller_number;
        result2 = (result2 + (str != null ? str.hashCode() : 0)) * 37;
        str = this.call_time;
        result2 = (result2 + (str != null ? str.hashCode() : 0)) * 37;
        Boolean bool = this.name_set;
        result2 = (result2 + (bool != null ? bool.hashCode() : 0)) * 37;
        CallType callType = this.call_type;
        result2 = (result2 + (callType != null ? callType.hashCode() : 0)) * 37;
        str = this.id;
        result2 = (result2 + (str != null ? str.hashCode() : 0)) * 37;
        str = this.recording_url;
        result2 = (result2 + (str != null ? str.hashCode() : 0)) * result;
        str = this.conversation;
        result2 = (result2 + (str != null ? str.hashCode() : 0)) * result;
        str = this.category;
        result2 = (result2 + (str != null ? str.hashCode() : 0)) * result;
        Integer num = this.total_duration;
        result2 = (result2 + (num != null ? num.hashCode() : 0)) * 37;
        num = this.related_calls_count;
        result2 = (result2 + (num != null ? num.hashCode() : 0)) * result;
        str = this.caller_company;
        result2 = (result2 + (str != null ? str.hashCode() : 0)) * result;
        str = this.agentName;
        result2 = (result2 + (str != null ? str.hashCode() : 0)) * result;
        num = this.transferredAt;
        result2 = (result2 + (num != null ? num.hashCode() : 0)) * 37;
        str = this.flowName;
        result2 = (result2 + (str != null ? str.hashCode() : 0)) * result;
        str = this.teamName;
        result2 = (result2 + (str != null ? str.hashCode() : 0)) * result;
        str = this.contactId;
        result2 = (result2 + (str != null ? str.hashCode() : 0)) * result;
        bool = this.isFailedDescendantCall;
        // The last field is added without a further multiply. i stays 0 when it is null.
        if (bool != null) {
            i = bool.hashCode();
        }
        // Plain int arithmetic that is allowed to overflow and wrap. Any int is a valid hash here.
        result = result2 + i;
        this.hashCode = result;
        return result;
    }

    /**
     * Lists only non-null fields, in tag order, each with a leading separator. With only id set to
     * "7", the builder holds ", id=7" before the final call turns it into Call{id=7}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.caller_name != null) {
            builder.append(", caller_name=").append(this.caller_name);
        }
        if (this.caller_number != null) {
            builder.append(", caller_number=").append(this.caller_number);
        }
        if (this.call_time != null) {
            builder.append(", call_time=").append(this.call_time);
        }
        if (this.name_set != null) {
            builder.append(", name_set=").append(this.name_set);
        }
        if (this.call_type != null) {
            builder.append(", call_type=").append(this.call_type);
        }
        if (this.id != null) {
            builder.append(", id=").append(this.id);
        }
        if (this.recording_url != null) {
            builder.append(", recording_url=").append(this.recording_url);
        }
        if (this.conversation != null) {
            builder.append(", conversation=").append(this.conversation);
        }
        if (this.category != null) {
            builder.append(", category=").append(this.category);
        }
        if (this.total_duration != null) {
            builder.append(", total_duration=").append(this.total_duration);
        }
        if (this.related_calls_count != null) {
            builder.append(", related_calls_count=").append(this.related_calls_count);
        }
        if (this.caller_company != null) {
            builder.append(", caller_company=").append(this.caller_company);
        }
        if (this.agentName != null) {
            builder.append(", agentName=").append(this.agentName);
        }
        if (this.transferredAt != null) {
            builder.append(", transferredAt=").append(this.transferredAt);
        }
        if (this.flowName != null) {
            builder.append(", flowName=").append(this.flowName);
        }
        if (this.teamName != null) {
            builder.append(", teamName=").append(this.teamName);
        }
        if (this.contactId != null) {
            builder.append(", contactId=").append(this.contactId);
        }
        if (this.isFailedDescendantCall != null) {
            builder.append(", isFailedDescendantCall=").append(this.isFailedDescendantCall);
        }
        // swaps the leading ", " for the prefix and appends the closing brace
        return DurationFormatter.replaceAndAppend(builder, 0, 2, "Call{", '}');
    }

    /**
     * Numeric states carried in tag 5. Each constant's number is its protobuf value, so
     * renumbering a constant changes how stored or transmitted calls decode.
     */
    public enum CallType implements WireEnum {
        DEFAULT(0),
        INCOMING_VOICEMAIL(1),
        VOICEMAIL_IN_PROGRESS(2),
        INCOMING_QUEUED(3),
        INCOMING_RINGING(4),
        INCOMING_ON_HOLD(5),
        INCOMING_IN_PROGRESS(6),
        INCOMING_COMPLETED(7),
        INCOMING_MISSED_CALL(8),
        INCOMING_ABANDONED(9),
        OUTGOING_RINGING(10),
        OUTGOING_ON_HOLD(11),
        OUTGOING_IN_PROGRESS(12),
        OUTGOING_COMPLETED(13),
        OUTGOING_NO_ANSWER(14),
        CALLBACK_ON_HOLD(15),
        CALLBACK_IN_PROGRESS(16),
        CALLBACK_SUCCESSFUL(17),
        CALLBACK_COMPLETED(18),
        CALLBACK_UNSUCCESSFUL(19),
        CALLBACK_ABANDONED(20),
        COLD_TRANSFER_RINGING(21),
        COLD_TRANSFER_IN_PROGRESS(22),
        COLD_TRANSFER_ON_HOLD(23),
        COLD_TRANSFER_COMPLETED(24),
        COLD_TRANSFER_MISSED(25),
        COLD_TRANSFER_ABANDONED(26),
        COLD_TRANSFER_CANCELLED(27),
        WARM_TRANSFER_IN_PROGRESS(28),
        WARM_TRANSFER_COMPLETED(29),
        WARM_TRANSFER_SUCCESSFUL(30),
        WARM_TRANSFER_FAILED(31),
        WARM_TRANSFER_ON_HOLD(32),
        QUEUE_TRANSFER_RINGING(33),
        QUEUE_TRANSFER_IN_PROGRESS(34),
        QUEUE_TRANSFER_ON_HOLD(35),
        QUEUE_TRANSFER_COMPLETED(36),
        QUEUE_TRANSFER_MISSED(37),
        QUEUE_TRANSFER_FAILED(38),
        QUEUE_TRANSFER_QUEUED(39),
        QUEUE_TRANSFER_ABANDONED(40),
        OUTGOING_VOICEMAIL(41),
        VOICEMAIL_DROP(42);
        /**
         * The enum adapter maps constants to numbers through getValue and back through fromValue.
         * When fromValue returns null, decoding raises EnumConstantNotFoundException, which
         * CallAdapter.decode catches.
         */
        public static final ProtoAdapter<CallType> ADAPTER = ProtoAdapter.newEnumAdapter(CallType.class);
        private final int value;

        CallType(int i) {
            this.value = i;
        }

        /**
         * Covers exactly 0 through 42, one case per constant. Any other number, negative or above
         * 42, gives null rather than an exception, so callers must handle null.
         */
        public static CallType fromValue(int value) {
            switch (value) {
                case 0:
                    return DEFAULT;
                case 1:
                    return INCOMING_VOICEMAIL;
                case 2:
                    return VOICEMAIL_IN_PROGRESS;
                case 3:
                    return INCOMING_QUEUED;
                case 4:
                    return INCOMING_RINGING;
                case 5:
                    return INCOMING_ON_HOLD;
                case 6:
                    return INCOMING_IN_PROGRESS;
                case 7:
                    return INCOMING_COMPLETED;
                case 8:
                    return INCOMING_MISSED_CALL;
                case 9:
                    return INCOMING_ABANDONED;
                case 10:
                    return OUTGOING_RINGING;
                case 11:
                    return OUTGOING_ON_HOLD;
                case 12:
                    return OUTGOING_IN_PROGRESS;
                case 13:
                    return OUTGOING_COMPLETED;
                case 14:
                    return OUTGOING_NO_ANSWER;
                case 15:
                    return CALLBACK_ON_HOLD;
                case 16:
                    return CALLBACK_IN_PROGRESS;
                case 17:
                    return CALLBACK_SUCCESSFUL;
                case 18:
                    return CALLBACK_COMPLETED;
                case 19:
                    return CALLBACK_UNSUCCESSFUL;
                case 20:
                    return CALLBACK_ABANDONED;
                case 21:
                    return COLD_TRANSFER_RINGING;
                case 22:
                    return COLD_TRANSFER_IN_PROGRESS;
                case 23:
                    return COLD_TRANSFER_ON_HOLD;
                case 24:
                    return COLD_TRANSFER_COMPLETED;
                case 25:
                    return COLD_TRANSFER_MISSED;
                case 26:
                    return COLD_TRANSFER_ABANDONED;
                case 27:
                    return COLD_TRANSFER_CANCELLED;
                case 28:
                    return WARM_TRANSFER_IN_PROGRESS;
                case 29:
                    return WARM_TRANSFER_COMPLETED;
                case 30:
                    return WARM_TRANSFER_SUCCESSFUL;
                case 31:
                    return WARM_TRANSFER_FAILED;
                case 32:
                    return WARM_TRANSFER_ON_HOLD;
                case 33:
                    return QUEUE_TRANSFER_RINGING;
                case 34:
                    return QUEUE_TRANSFER_IN_PROGRESS;
                case 35:
                    return QUEUE_TRANSFER_ON_HOLD;
                case 36:
                    return QUEUE_TRANSFER_COMPLETED;
                case 37:
                    return QUEUE_TRANSFER_MISSED;
                case 38:
                    return QUEUE_TRANSFER_FAILED;
                case 39:
                    return QUEUE_TRANSFER_QUEUED;
                case 40:
                    return QUEUE_TRANSFER_ABANDONED;
                case 41:
                    return OUTGOING_VOICEMAIL;
                case 42:
                    return VOICEMAIL_DROP;
                default:
                    return null;
            }
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Writes each field as a length-delimited protobuf message. encodedSize and encode must agree
     * byte for byte, because Wire writes the size first when this message is nested in another,
     * and a mismatch would corrupt the bytes that follow.
     */
    public static final class CallAdapter extends ProtoAdapter<Call> {
        public CallAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Call.class);
        }

        /**
         * Adds up the tagged size of each non-null field, then the raw byte count of the unknown
         * fields. The two locals take turns: one holds the running total while the other takes the
         * next field's size. For example, caller_name "Ann" counts 1 key byte, 1 length byte and 3
         * data bytes, 5 in total.
         */
        public int encodedSize(Call value) {
            int i;
            int i2 = 0;
            int encodedSizeWithTag = (value.caller_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.caller_name) : 0) + (value.caller_number != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.caller_number) : 0);
            if (value.call_time != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(3, value.call_time);
            } else {
                i = 0;
            }
            i += encodedSizeWithTag;
            if (value.name_set != null) {
                encodedSizeWithTag = ProtoAdapter.BOOL.encodedSizeWithTag(4, value.name_set);
            } else {
                encodedSizeWithTag = 0;
            }
            encodedSizeWithTag += i;
            if (value.call_type != null) {
                i = CallType.ADAPTER.encodedSizeWithTag(5, value.call_type);
            } else {
                i = 0;
            }
            i += encodedSizeWithTag;
            if (value.id != null) {
                encodedSizeWithTag = ProtoAdapter.STRING.encodedSizeWithTag(6, value.id);
            } else {
                encodedSizeWithTag = 0;
            }
            encodedSizeWithTag += i;
            if (value.recording_url != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(7, value.recording_url);
            } else {
                i = 0;
            }
            i += encodedSizeWithTag;
            if (value.conversation != null) {
                encodedSizeWithTag = ProtoAdapter.STRING.encodedSizeWithTag(8, value.conversation);
            } else {
                encodedSizeWithTag = 0;
            }
            encodedSizeWithTag += i;
            if (value.category != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(9, value.category);
            } else {
                i = 0;
            }
            i += encodedSizeWithTag;
            if (value.total_duration != null) {
                encodedSizeWithTag = ProtoAdapter.INT32.encodedSizeWithTag(10, value.total_duration);
            } else {
                encodedSizeWithTag = 0;
            }
            encodedSizeWithTag += i;
            if (value.related_calls_count != null) {
                i = ProtoAdapter.INT32.encodedSizeWithTag(11, value.related_calls_count);
            } else {
                i = 0;
            }
            i += encodedSizeWithTag;
            if (value.caller_company != null) {
                encodedSizeWithTag = ProtoAdapter.STRING.encodedSizeWithTag(12, value.caller_company);
            } else {
                encodedSizeWithTag = 0;
            }
            encodedSizeWithTag += i;
            if (value.agentName != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(13, value.agentName);
            } else {
                i = 0;
            }
            i += encodedSizeWithTag;
            if (value.transferredAt != null) {
                encodedSizeWithTag = ProtoAdapter.INT32.encodedSizeWithTag(14, value.transferredAt);
            } else {
                encodedSizeWithTag = 0;
            }
            encodedSizeWithTag += i;
            if (value.flowName != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(15, value.flowName);
            } else {
                i = 0;
            }
            i += encodedSizeWithTag;
            if (value.teamName != null) {
                encodedSizeWithTag = ProtoAdapter.STRING.encodedSizeWithTag(16, value.teamName);
            } else {
                encodedSizeWithTag = 0;
            }
            encodedSizeWithTag += i;
            if (value.contactId != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(17, value.contactId);
            } else {
                i = 0;
            }
            i += encodedSizeWithTag;
            // The last field uses a separate variable that stays 0 when it is null, so the return
            // adds it and the unknown-field bytes to the running total.
            if (value.isFailedDescendantCall != null) {
                i2 = ProtoAdapter.BOOL.encodedSizeWithTag(18, value.isFailedDescendantCall);
            }
            return i + (i2 + value.unknownFields().size());
        }

        /**
         * Writes non-null fields in ascending tag order and omits null fields completely. A field
         * set to 0, false or an empty string is still written, and decoding then yields that value
         * rather than null.
         */
        public void encode(ProtoWriter writer, Call value) throws IOException {
            if (value.caller_name != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.caller_name);
            }
            if (value.caller_number != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.caller_number);
            }
            if (value.call_time != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.call_time);
            }
            if (value.name_set != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.name_set);
            }
            if (value.call_type != null) {
                CallType.ADAPTER.encodeWithTag(writer, 5, value.call_type);
            }
            if (value.id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.id);
            }
            if (value.recording_url != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.recording_url);
            }
            if (value.conversation != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.conversation);
            }
            if (value.category != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.category);
            }
            if (value.total_duration != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 10, value.total_duration);
            }
            if (value.related_calls_count != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 11, value.related_calls_count);
            }
            if (value.caller_company != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.caller_company);
            }
            if (value.agentName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.agentName);
            }
            if (value.transferredAt != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 14, value.transferredAt);
            }
            if (value.flowName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 15, value.flowName);
            }
            if (value.teamName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 16, value.teamName);
            }
            if (value.contactId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 17, value.contactId);
            }
            if (value.isFailedDescendantCall != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 18, value.isFailedDescendantCall);
            }
            // Unknown fields are appended verbatim after the known ones. Bytes from a newer sender
            // therefore survive a decode and re-encode, although they may end up after fields they
            // preceded originally.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag reports -1 at the end of this message. If a tag repeats, the
         * later value replaces the earlier one, because each case just calls the builder setter
         * again.
         */
        public Call decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once the loop ends.
            // That pairing bounds the read to this message's length when it is nested.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.caller_name(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.caller_number(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.call_time(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.name_set(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        try {
                            builder.call_type(CallType.ADAPTER.decode(reader));
                            break;
                        } catch (EnumConstantNotFoundException e) {
                            // A call_type number outside 0 to 42 is kept as an unknown varint on
                            // tag 5 instead of failing the decode, and call_type stays null. For
                            // example, value 50 makes fromValue return null, and 50 is then stored
                            // and re-encoded unchanged.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 6:
                        builder.id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.recording_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.conversation(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.category(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.total_duration(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 11:
                        builder.related_calls_count(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 12:
                        builder.caller_company(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.agentName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        builder.transferredAt(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 15:
                        builder.flowName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 16:
                        builder.teamName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 17:
                        builder.contactId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 18:
                        builder.isFailedDescendantCall(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Any tag other than 1 to 18 is read with the raw adapter for its wire
                        // type and kept, so the message can be re-encoded without losing it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build runs no required-field checks, so a zero-length input decodes to a Call with
            // every field null.
            return builder.build();
        }

        /**
         * No field here is marked as redacted, so the copy keeps all known fields and drops only
         * the unknown ones.
         */
        public Call redact(Call value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart of Call. The public fields can be set directly or through the chaining
     * setters, and nothing is checked until build. The Builder is not synchronized, so one
     * instance should not be filled from several threads at once.
     */
    public static final class Builder extends Message.Builder<Call, Builder> {
        public Integer transferredAt;
        public CallType call_type;
        public String agentName;
        public String id;
        public Integer related_calls_count;
        public String recording_url;
        public String category;
        public String caller_company;
        public Boolean name_set;
        public String contactId;
        public String teamName;
        public Integer total_duration;
        public String call_time;
        public String caller_number;
        public String conversation;
        public Boolean isFailedDescendantCall;
        public String flowName;
        public String caller_name;

        /**
         * Each setter stores its argument, null included, and returns this so that calls can be
         * chained. Passing null clears the field, and encode will then omit it.
         */
        public Builder agentName(String agentName) {
            this.agentName = agentName;
            return this;
        }

        public Builder call_time(String call_time) {
            this.call_time = call_time;
            return this;
        }

        public Builder call_type(CallType call_type) {
            this.call_type = call_type;
            return this;
        }

        public Builder caller_company(String caller_company) {
            this.caller_company = caller_company;
            return this;
        }

        public Builder caller_name(String caller_name) {
            this.caller_name = caller_name;
            return this;
        }

        public Builder caller_number(String caller_number) {
            this.caller_number = caller_number;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder contactId(String contactId) {
            this.contactId = contactId;
            return this;
        }

        public Builder conversation(String conversation) {
            this.conversation = conversation;
            return this;
        }

        public Builder flowName(String flowName) {
            this.flowName = flowName;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder isFailedDescendantCall(Boolean isFailedDescendantCall) {
            this.isFailedDescendantCall = isFailedDescendantCall;
            return this;
        }

        public Builder name_set(Boolean name_set) {
            this.name_set = name_set;
            return this;
        }

        public Builder recording_url(String recording_url) {
            this.recording_url = recording_url;
            return this;
        }

        public Builder related_calls_count(Integer related_calls_count) {
            this.related_calls_count = related_calls_count;
            return this;
        }

        public Builder teamName(String teamName) {
            this.teamName = teamName;
            return this;
        }

        public Builder total_duration(Integer total_duration) {
            this.total_duration = total_duration;
            return this;
        }

        public Builder transferredAt(Integer transferredAt) {
            this.transferredAt = transferredAt;
            return this;
        }

        /**
         * Produces a new Call from the current field values and any unknown fields added through
         * the base builder. The builder stays usable afterwards, so calling build twice gives two
         * equal instances.
         */
        public Call build() {
            return new Call(this.caller_name, this.caller_number, this.call_time, this.name_set, this.call_type, this.id, this.recording_url, this.conversation, this.category, this.total_duration, this.related_calls_count, this.caller_company, this.agentName, this.transferredAt, this.flowName, this.teamName, this.contactId, this.isFailedDescendantCall, super.buildUnknownFields());
        }
    }
}
