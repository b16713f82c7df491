/*
 * Holds one call record as an immutable Wire protocol buffer message that can also be passed
 * between Android components as a Parcelable. The nested CallDetailsAdapter turns a CallDetails
 * into tagged protobuf bytes and back. Decoding fills a Builder field by field and then calls
 * build, while size computation and encoding walk the same twenty-three tags in ascending order
 * and must agree. newBuilder copies a message into a Builder so a changed copy can be built, and
 * redact uses that path to pass the nested Contact and User through their own adapters' redact and
 * to drop unknown fields. Bytes for tags this class does not define are kept in unknownFields and
 * written back out, so a decode followed by an encode keeps them.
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

/**
 * Every field is nullable, and null means absent: it is left out of encoding and skipped by
 * toString, and equality treats it as equal only to another null. For example, an id of null and
 * an id of "" are unequal and encode differently, the first as nothing and the second as tag 1
 * with a zero length.
 */
public final class CallDetails extends AndroidMessage<CallDetails, CallDetails.Builder> {
    /**
     * ADAPTER must be declared before CREATOR because static initialisers run in source order and
     * newCreator receives ADAPTER as its argument; swapping these two lines would pass null to
     * newCreator while the class is being initialised.
     */
    public static final ProtoAdapter<CallDetails> ADAPTER = new CallDetailsAdapter();
    /**
     * The creator rebuilds a CallDetails from a Parcel through ADAPTER, so Parcel contents follow
     * the same tag layout that encode writes.
     */
    public static final Parcelable.Creator<CallDetails> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * The DEFAULT_ constants name each field's value for when it is absent, but the shown Builder,
     * decode and constructor code never fill them in, so an absent field stays null in a decoded
     * or built message rather than taking these values.
     */
    public static final String DEFAULT_ANCESTRY = "";
    public static final Integer DEFAULT_BILL_DURATION = 0;
    public static final Boolean DEFAULT_BUSINESS_HOUR_CALL = false;
    public static final String DEFAULT_CALL_QUEUE_ID = "";
    public static final String DEFAULT_CONVERSATION = "";
    public static final String DEFAULT_CREATED_AT = "";
    public static final String DEFAULT_DIRECTION = "";
    public static final String DEFAULT_EXTERNAL_NUMBER = "";
    public static final String DEFAULT_FROM = "";
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_NUMBER = "";
    public static final String DEFAULT_NUMBER_NAME = "";
    public static final String DEFAULT_QUEUE_NAME = "";
    public static final Number.RecordType DEFAULT_RECORD_TYPE = Number.RecordType.DO_NOT_RECORD;
    public static final String DEFAULT_RECORDING_URL = "";
    public static final Float DEFAULT_RECORDING_DURATION = 0f;
    public static final String DEFAULT_STATUS = "";
    public static final String DEFAULT_SUPERVISED_AGENT = "";
    public static final String DEFAULT_TEAM_NAME = "";
    public static final String DEFAULT_TOTAL_DURATION = "";
    public static final Integer DEFAULT_TRANSFERED_AT = 0;
    /**
     * Pins the serialization version so that Java serialization does not derive one from the class
     * shape, which would change whenever fields are added or removed.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Fields are declared alphabetically, but their wire tags run 1 to 23 in a different order;
     * the tag in each annotation, not the position here, fixes the wire layout, and it must match
     * the tag CallDetailsAdapter uses for that field in encodedSize, encode and decode.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 15
    )
    public final String ancestry;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 20
    )
    public final Integer bill_duration;
    /**
     * A Boolean rather than a boolean, so an absent value (null) stays distinct from an explicit
     * false on the wire and in equality.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 18
    )
    public final Boolean business_hour_call;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 10
    )
    public final String call_queue_id;
    /**
     * A nested message written with Contact's own adapter as a length-delimited field; when decode
     * meets tag 21 more than once, the last occurrence replaces the earlier one instead of merging
     * with it.
     */
    @WireField(
            adapter = "com.dorvalin.freshcaller.backend.model.Contact#ADAPTER",
            tag = 21
    )
    public final Contact contact;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 17
    )
    public final String conversation;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 6
    )
    public final String created_at;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String direction;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 3
    )
    public final String external_number;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    public final String from;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    public final String id;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 7
    )
    public final String number;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 8
    )
    public final String number_name;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 14
    )
    public final String queue_name;
    /**
     * Enum numbers with no matching RecordType constant never land here; decode stores them among
     * the unknown fields, so this field keeps whatever it held before for such input.
     */
    @WireField(
            adapter = "com.dorvalin.freshcaller.backend.model.Number$RecordType#ADAPTER",
            tag = 23
    )
    public final Number.RecordType record_type;
    /**
     * FLOAT is protobuf's fixed 32-bit encoding, so a present value always takes four payload
     * bytes plus a one-byte key for tag 12.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            tag = 12
    )
    public final Float recording_duration;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 11
    )
    public final String recording_url;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    public final String status;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 16
    )
    public final String supervised_agent;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 19
    )
    public final String team_name;
    /**
     * Kept as text, unlike the Integer bill_duration, so no numeric parsing or validation of this
     * value happens in this class.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 9
    )
    public final String total_duration;
    /**
     * INT32 is varint-encoded: small non-negative values take one payload byte, while a negative
     * value is sign-extended to ten bytes on the wire.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            tag = 13
    )
    public final Integer transfered_at;
    @WireField(
            adapter = "com.dorvalin.freshcaller.backend.model.User#ADAPTER",
            tag = 22
    )
    public final User user;

    /**
     * Parameters follow wire-tag order, not field declaration order; most are Strings, so passing
     * two of them in the wrong order still compiles and silently swaps fields.
     */
    public CallDetails(String id, String direction, String external_number, String status, String from, String created_at, String number, String number_name, String total_duration, String call_queue_id, String recording_url, Float recording_duration, Integer transfered_at, String queue_name, String ancestry, String supervised_agent, String conversation, Boolean business_hour_call, String team_name, Integer bill_duration, Contact contact, User user, Number.RecordType record_type) {
        // A message built without unknown fields starts from ByteString.EMPTY, so
        // unknownFields() returns an empty value rather than null.
        this(id, direction, external_number, status, from, created_at, number, number_name, total_duration, call_queue_id, recording_url, recording_duration, transfered_at, queue_name, ancestry, supervised_agent, conversation, business_hour_call, team_name, bill_duration, contact, user, record_type, ByteString.EMPTY);
    }

    /**
     * Stores each field argument as given, with no null check and no copy, so the Contact and User
     * instances are shared with the caller.
     */
    public CallDetails(String id, String direction, String external_number, String status, String from, String created_at, String number, String number_name, String total_duration, String call_queue_id, String recording_url, Float recording_duration, Integer transfered_at, String queue_name, String ancestry, String supervised_agent, String conversation, Boolean business_hour_call, String team_name, Integer bill_duration, Contact contact, User user, Number.RecordType record_type, ByteString unknownFields) {
        // Handing ADAPTER to the base class is how inherited members such as encoding and Parcel
        // writing reach this class's adapter, and it also stores the unknown bytes that
        // unknownFields() returns.
        super(ADAPTER, unknownFields);
        this.id = id;
        this.direction = direction;
        this.external_number = external_number;
        this.status = status;
        this.from = from;
        this.created_at = created_at;
        this.number = number;
        this.number_name = number_name;
        this.total_duration = total_duration;
        this.call_queue_id = call_queue_id;
        this.recording_url = recording_url;
        this.recording_duration = recording_duration;
        this.transfered_at = transfered_at;
        this.queue_name = queue_name;
        this.ancestry = ancestry;
        this.supervised_agent = supervised_agent;
        this.conversation = conversation;
        this.business_hour_call = business_hour_call;
        this.team_name = team_name;
        this.bill_duration = bill_duration;
        this.contact = contact;
        this.user = user;
        this.record_type = record_type;
    }

    /**
     * Two messages are equal only when their unknown bytes and all twenty-three fields match.
     * Float fields compare through Float.equals, so a NaN recording_duration equals another NaN,
     * while 0.0f and -0.0f compare unequal.
     */
    public boolean equals(Object object) {
        boolean result = true;
        if (object == this) {
            return true;
        } else if (!(object instanceof CallDetails)) {
            return false;
        } else {
            CallDetails details = (CallDetails) object;
            // Any single mismatch turns the chain into false; result is reached only when every
            // comparison holds. Unknown fields are checked first, so an otherwise identical
            // message that carried one extra unrecognised tag compares unequal.
            return !this.unknownFields().equals(details.unknownFields()) || !Internal.equals(this.id, details.id) || !Internal.equals(this.direction, details.direction) || !Internal.equals(this.external_number, details.external_number) || !Internal.equals(this.status, details.status) || !Internal.equals(this.from, details.from) || !Internal.equals(this.created_at, details.created_at) || !Internal.equals(this.number, details.number) || !Internal.equals(this.number_name, details.number_name) || !Internal.equals(this.total_duration, details.total_duration) || !Internal.equals(this.call_queue_id, details.call_queue_id) || !Internal.equals(this.recording_url, details.recording_url) || !Internal.equals(this.recording_duration, details.recording_duration) || !Internal.equals(this.transfered_at, details.transfered_at) || !Internal.equals(this.queue_name, details.queue_name) || !Internal.equals(this.ancestry, details.ancestry) || !Internal.equals(this.supervised_agent, details.supervised_agent) || !Internal.equals(this.conversation, details.conversation) || !Internal.equals(this.business_hour_call, details.business_hour_call) || !Internal.equals(this.team_name, details.team_name) || !Internal.equals(this.bill_duration, details.bill_duration) || !Internal.equals(this.contact, details.contact) || !Internal.equals(this.user, details.user) || !Internal.equals(this.record_type, details.record_type) ? false : result;
        }
    }

    /**
     * The hash is computed once and cached in the inherited hashCode field, which holds because
     * every field is final and never changes after construction.
     */
    public int hashCode() {
        int result = this.hashCode;
        // Zero marks a hash not yet computed, so a message whose hash happens to be 0 recomputes
        // it on every call, still getting the same value.
        if (result == 0) {
            // Polynomial hash with multiplier 37 over the same fields in the same order as equals,
            // where a null field adds 0. With every field null, for example, the result is the
            // unknown-fields hash times 37 to the 23rd power, wrapping around int silently.
            result = this.unknownFields().hashCode() * 37;
            result = (result + (this.id != null ? this.id.hashCode() : 0)) * 37;
            result = (result + (this.direction != null ? this.direction.hashCode() : 0)) * 37;
            result = (result + (this.external_number != null ? this.external_number.hashCode() : 0)) * 37;
            result = (result + (this.status != null ? this.status.hashCode() : 0)) * 37;
            result = (result + (this.from != null ? this.from.hashCode() : 0)) * 37;
            result = (result + (this.created_at != null ? this.created_at.hashCode() : 0)) * 37;
            result = (result + (this.number != null ? this.number.hashCode() : 0)) * 37;
            result = (result + (this.number_name != null ? this.number_name.hashCode() : 0)) * 37;
            result = (result + (this.total_duration != null ? this.total_duration.hashCode() : 0)) * 37;
            result = (result + (this.call_queue_id != null ? this.call_queue_id.hashCode() : 0)) * 37;
            result = (result + (this.recording_url != null ? this.recording_url.hashCode() : 0)) * 37;
            result = (result + (this.recording_duration != null ? this.recording_duration.hashCode() : 0)) * 37;
            result = (result + (this.transfered_at != null ? this.transfered_at.hashCode() : 0)) * 37;
            result = (result + (this.queue_name != null ? this.queue_name.hashCode() : 0)) * 37;
            result = (result + (this.ancestry != null ? this.ancestry.hashCode() : 0)) * 37;
            result = (result + (this.supervised_agent != null ? this.supervised_agent.hashCode() : 0)) * 37;
            result = (result + (this.conversation != null ? this.conversation.hashCode() : 0)) * 37;
            result = (result + (this.business_hour_call != null ? this.business_hour_call.hashCode() : 0)) * 37;
            result = (result + (this.team_name != null ? this.team_name.hashCode() : 0)) * 37;
            result = (result + (this.bill_duration != null ? this.bill_duration.hashCode() : 0)) * 37;
            result = (result + (this.contact != null ? this.contact.hashCode() : 0)) * 37;
            result = (result + (this.user != null ? this.user.hashCode() : 0)) * 37;
            // The last field is added without a trailing multiply, so record_type's hash
            // contributes directly to the final value.
            result = result + (this.record_type != null ? this.record_type.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Lists only non-null fields, in tag order, each entry starting with ", ". Values, including
     * recording_url and the phone numbers, are appended verbatim. Nested Contact and User appear
     * through their own toString.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.id != null) {
            builder.append(", id=").append(this.id);
        }

        if (this.direction != null) {
            builder.append(", direction=").append(this.direction);
        }

        if (this.external_number != null) {
            builder.append(", external_number=").append(this.external_number);
        }

        if (this.status != null) {
            builder.append(", status=").append(this.status);
        }

        if (this.from != null) {
            builder.append(", from=").append(this.from);
        }

        if (this.created_at != null) {
            builder.append(", created_at=").append(this.created_at);
        }

        if (this.number != null) {
            builder.append(", number=").append(this.number);
        }

        if (this.number_name != null) {
            builder.append(", number_name=").append(this.number_name);
        }

        if (this.total_duration != null) {
            builder.append(", total_duration=").append(this.total_duration);
        }

        if (this.call_queue_id != null) {
            builder.append(", call_queue_id=").append(this.call_queue_id);
        }

        if (this.recording_url != null) {
            builder.append(", recording_url=").append(this.recording_url);
        }

        if (this.recording_duration != null) {
            builder.append(", recording_duration=").append(this.recording_duration);
        }

        if (this.transfered_at != null) {
            builder.append(", transfered_at=").append(this.transfered_at);
        }

        if (this.queue_name != null) {
            builder.append(", queue_name=").append(this.queue_name);
        }

        if (this.ancestry != null) {
            builder.append(", ancestry=").append(this.ancestry);
        }

        if (this.supervised_agent != null) {
            builder.append(", supervised_agent=").append(this.supervised_agent);
        }

        if (this.conversation != null) {
            builder.append(", conversation=").append(this.conversation);
        }

        if (this.business_hour_call != null) {
            builder.append(", business_hour_call=").append(this.business_hour_call);
        }

        if (this.team_name != null) {
            builder.append(", team_name=").append(this.team_name);
        }

        if (this.bill_duration != null) {
            builder.append(", bill_duration=").append(this.bill_duration);
        }

        if (this.contact != null) {
            builder.append(", contact=").append(this.contact);
        }

        if (this.user != null) {
            builder.append(", user=").append(this.user);
        }

        if (this.record_type != null) {
            builder.append(", record_type=").append(this.record_type);
        }

        // The arguments 0 and 2 span the ", " that opens the first appended entry; the helper also
        // receives the "CallDetails{" prefix and the closing '}'.
        return DurationFormatter.replacePrefixAndClose(builder, 0, 2, "CallDetails{", '}');
    }

    /**
     * Copies every field and the unknown bytes into a fresh Builder, so calling build() on an
     * unchanged builder yields a message equal to this one. The nested Contact and User references
     * are shared, not copied.
     */
    @Override
    public CallDetails.Builder newBuilder() {
        CallDetails.Builder builder = new CallDetails.Builder();
        builder.id = this.id;
        builder.direction = this.direction;
        builder.external_number = this.external_number;
        builder.status = this.status;
        builder.from = this.from;
        builder.created_at = this.created_at;
        builder.number = this.number;
        builder.number_name = this.number_name;
        builder.total_duration = this.total_duration;
        builder.call_queue_id = this.call_queue_id;
        builder.recording_url = this.recording_url;
        builder.recording_duration = this.recording_duration;
        builder.transfered_at = this.transfered_at;
        builder.queue_name = this.queue_name;
        builder.ancestry = this.ancestry;
        builder.supervised_agent = this.supervised_agent;
        builder.conversation = this.conversation;
        builder.business_hour_call = this.business_hour_call;
        builder.team_name = this.team_name;
        builder.bill_duration = this.bill_duration;
        builder.contact = this.contact;
        builder.user = this.user;
        builder.record_type = this.record_type;
        // Without this step a rebuilt copy would lose the unrecognised tags this message was
        // decoded with, and it would no longer equal the original.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Holds no state of its own; the single instance is shared through ADAPTER. LENGTH_DELIMITED
     * means a CallDetails nested inside another message is written as a length-prefixed block of
     * bytes.
     */
    public static final class CallDetailsAdapter extends ProtoAdapter<CallDetails> {
        public CallDetailsAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CallDetails.class);
        }

        /**
         * Must count exactly the fields encode writes, under the same null checks and tags, plus
         * the raw unknown bytes. If a field is added to one method but not the other, the length
         * prefix written for an enclosing message will disagree with the bytes that follow it.
         */
        public int encodedSize(CallDetails callDetails) {
            // For an id of "abc" this adds 5: one key byte for tag 1 with wire type 2, one byte
            // for the length 3, and three bytes of UTF-8 text.
            int size = callDetails.id != null ? STRING.encodedSizeWithTag(1, callDetails.id) : 0;
            size += callDetails.direction != null ? STRING.encodedSizeWithTag(2, callDetails.direction) : 0;
            size += callDetails.external_number != null ? STRING.encodedSizeWithTag(3, callDetails.external_number) : 0;
            size += callDetails.status != null ? STRING.encodedSizeWithTag(4, callDetails.status) : 0;
            size += callDetails.from != null ? STRING.encodedSizeWithTag(5, callDetails.from) : 0;
            size += callDetails.created_at != null ? STRING.encodedSizeWithTag(6, callDetails.created_at) : 0;
            size += callDetails.number != null ? STRING.encodedSizeWithTag(7, callDetails.number) : 0;
            size += callDetails.number_name != null ? STRING.encodedSizeWithTag(8, callDetails.number_name) : 0;
            size += callDetails.total_duration != null ? STRING.encodedSizeWithTag(9, callDetails.total_duration) : 0;
            size += callDetails.call_queue_id != null ? STRING.encodedSizeWithTag(10, callDetails.call_queue_id) : 0;
            size += callDetails.recording_url != null ? STRING.encodedSizeWithTag(11, callDetails.recording_url) : 0;
            size += callDetails.recording_duration != null ? FLOAT.encodedSizeWithTag(12, callDetails.recording_duration) : 0;
            size += callDetails.transfered_at != null ? INT32.encodedSizeWithTag(13, callDetails.transfered_at) : 0;
            size += callDetails.queue_name != null ? STRING.encodedSizeWithTag(14, callDetails.queue_name) : 0;
            size += callDetails.ancestry != null ? STRING.encodedSizeWithTag(15, callDetails.ancestry) : 0;
            size += callDetails.supervised_agent != null ? STRING.encodedSizeWithTag(16, callDetails.supervised_agent) : 0;
            size += callDetails.conversation != null ? STRING.encodedSizeWithTag(17, callDetails.conversation) : 0;
            // Tags 16 and above need a two-byte key because tag shifted left by three exceeds 127,
            // so a present business_hour_call costs three bytes, whether true or false.
            size += callDetails.business_hour_call != null ? BOOL.encodedSizeWithTag(18, callDetails.business_hour_call) : 0;
            size += callDetails.team_name != null ? STRING.encodedSizeWithTag(19, callDetails.team_name) : 0;
            size += callDetails.bill_duration != null ? INT32.encodedSizeWithTag(20, callDetails.bill_duration) : 0;
            size += callDetails.contact != null ? Contact.ADAPTER.encodedSizeWithTag(21, callDetails.contact) : 0;
            size += callDetails.user != null ? User.ADAPTER.encodedSizeWithTag(22, callDetails.user) : 0;
            size += callDetails.record_type != null ? Number.RecordType.ADAPTER.encodedSizeWithTag(23, callDetails.record_type) : 0;
            // Unknown fields are counted at their raw byte length because encode writes them back
            // unchanged.
            size += callDetails.unknownFields().size();
            return size;
        }

        /**
         * Writes fields in ascending tag order and then the unknown bytes. A field is written
         * whenever it is non-null, even when it equals its DEFAULT_ value, so an empty string
         * still produces a key and a zero length.
         */
        public void encode(ProtoWriter writer, CallDetails callDetails) throws IOException {
            if (callDetails.id != null) {
                STRING.encodeWithTag(writer, 1, callDetails.id);
            }

            if (callDetails.direction != null) {
                STRING.encodeWithTag(writer, 2, callDetails.direction);
            }

            if (callDetails.external_number != null) {
                STRING.encodeWithTag(writer, 3, callDetails.external_number);
            }

            if (callDetails.status != null) {
                STRING.encodeWithTag(writer, 4, callDetails.status);
            }

            if (callDetails.from != null) {
                STRING.encodeWithTag(writer, 5, callDetails.from);
            }

            if (callDetails.created_at != null) {
                STRING.encodeWithTag(writer, 6, callDetails.created_at);
            }

            if (callDetails.number != null) {
                STRING.encodeWithTag(writer, 7, callDetails.number);
            }

            if (callDetails.number_name != null) {
                STRING.encodeWithTag(writer, 8, callDetails.number_name);
            }

            if (callDetails.total_duration != null) {
                STRING.encodeWithTag(writer, 9, callDetails.total_duration);
            }

            if (callDetails.call_queue_id != null) {
                STRING.encodeWithTag(writer, 10, callDetails.call_queue_id);
            }

            if (callDetails.recording_url != null) {
                STRING.encodeWithTag(writer, 11, callDetails.recording_url);
            }

            if (callDetails.recording_duration != null) {
                FLOAT.encodeWithTag(writer, 12, callDetails.recording_duration);
            }

            if (callDetails.transfered_at != null) {
                INT32.encodeWithTag(writer, 13, callDetails.transfered_at);
            }

            if (callDetails.queue_name != null) {
                STRING.encodeWithTag(writer, 14, callDetails.queue_name);
            }

            if (callDetails.ancestry != null) {
                STRING.encodeWithTag(writer, 15, callDetails.ancestry);
            }

            if (callDetails.supervised_agent != null) {
                STRING.encodeWithTag(writer, 16, callDetails.supervised_agent);
            }

            if (callDetails.conversation != null) {
                STRING.encodeWithTag(writer, 17, callDetails.conversation);
            }

            if (callDetails.business_hour_call != null) {
                BOOL.encodeWithTag(writer, 18, callDetails.business_hour_call);
            }

            if (callDetails.team_name != null) {
                STRING.encodeWithTag(writer, 19, callDetails.team_name);
            }

            if (callDetails.bill_duration != null) {
                INT32.encodeWithTag(writer, 20, callDetails.bill_duration);
            }

            if (callDetails.contact != null) {
                Contact.ADAPTER.encodeWithTag(writer, 21, callDetails.contact);
            }

            if (callDetails.user != null) {
                User.ADAPTER.encodeWithTag(writer, 22, callDetails.user);
            }

            if (callDetails.record_type != null) {
                Number.RecordType.ADAPTER.encodeWithTag(writer, 23, callDetails.record_type);
            }

            // Unknown bytes always go last, after every known tag, whatever position they held in
            // the input, so re-encoded output can differ in order from the bytes that were
            // decoded.
            writer.writeBytes(callDetails.unknownFields());
        }

        /**
         * Reads tag by tag into a Builder until nextTag returns -1 at the end of this message,
         * then builds. Tags may arrive in any order, and a repeated tag overwrites the earlier
         * value because each setter simply assigns.
         */
        public CallDetails decode(ProtoReader reader) throws IOException {
            CallDetails.Builder builder = new CallDetails.Builder();
            // The token from beginMessage marks where this message ends, so reading stops at its
            // boundary when it is nested inside another message; endMessage must receive the same
            // token before returning.
            long token = reader.beginMessage();

            while (true) {
                // Each case's continue jumps back to nextTag, and the default branch falls out of
                // the switch to the same point, so the loops end only through the return below.
                while (true) {
                    int result = reader.nextTag();
                    if (result == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }

                    switch (result) {
                        case 1:
                            builder.id(STRING.decode(reader));
                            continue;
                        case 2:
                            builder.direction(STRING.decode(reader));
                            continue;
                        case 3:
                            builder.external_number(STRING.decode(reader));
                            continue;
                        case 4:
                            builder.status(STRING.decode(reader));
                            continue;
                        case 5:
                            builder.from(STRING.decode(reader));
                            continue;
                        case 6:
                            builder.created_at(STRING.decode(reader));
                            continue;
                        case 7:
                            builder.number(STRING.decode(reader));
                            continue;
                        case 8:
                            builder.number_name(STRING.decode(reader));
                            continue;
                        case 9:
                            builder.total_duration(STRING.decode(reader));
                            continue;
                        case 10:
                            builder.call_queue_id(STRING.decode(reader));
                            continue;
                        case 11:
                            builder.recording_url(STRING.decode(reader));
                            continue;
                        case 12:
                            builder.recording_duration(FLOAT.decode(reader));
                            continue;
                        case 13:
                            builder.transfered_at(INT32.decode(reader));
                            continue;
                        case 14:
                            builder.queue_name(STRING.decode(reader));
                            continue;
                        case 15:
                            builder.ancestry(STRING.decode(reader));
                            continue;
                        case 16:
                            builder.supervised_agent(STRING.decode(reader));
                            continue;
                        case 17:
                            builder.conversation(STRING.decode(reader));
                            continue;
                        case 18:
                            builder.business_hour_call(BOOL.decode(reader));
                            continue;
                        case 19:
                            builder.team_name(STRING.decode(reader));
                            continue;
                        case 20:
                            builder.bill_duration(INT32.decode(reader));
                            continue;
                        case 21:
                            // Contact's adapter consumes exactly the length-prefixed bytes of the
                            // nested message, so reading resumes at the next tag of this message.
                            builder.contact(Contact.ADAPTER.decode(reader));
                            continue;
                        case 22:
                            builder.user(User.ADAPTER.decode(reader));
                            continue;
                        case 23:
                            try {
                                builder.record_type(Number.RecordType.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException ex) {
                                // An enum number with no matching RecordType constant is kept as a
                                // VARINT unknown field under tag 23, so re-encoding writes it back
                                // even though record_type is not set from it.
                                builder.addUnknownField(result, FieldEncoding.VARINT, (long) ex.value);
                            }
                            continue;
                        default:
                            // For a tag this class does not define, the wire type read with that
                            // tag picks a raw adapter that consumes exactly that field's bytes;
                            // the value is stored so that encode can reproduce it later.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                            builder.addUnknownField(result, fieldEncoding, value);
                    }
                }
            }
        }

        /**
         * Builds a copy in which the nested Contact and User are passed through their adapters'
         * redact and unknown fields are cleared; the scalar and enum fields of CallDetails itself
         * are copied as they are.
         */
        public CallDetails redact(CallDetails callDetails) {
            CallDetails.Builder builder = callDetails.newBuilder();
            if (builder.contact != null) {
                builder.contact = Contact.ADAPTER.redact(builder.contact);
            }

            if (builder.user != null) {
                builder.user = User.ADAPTER.redact(builder.user);
            }

            // Clearing the unknown bytes means a redacted message never carries tags that this
            // adapter cannot inspect.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public fields and setters write the same state, so either can be used. No field is required,
     * so build() succeeds with everything null, and it can be called more than once, each time
     * producing a new message from the current values.
     */
    public static final class Builder extends Message.Builder<CallDetails, CallDetails.Builder> {
        public String ancestry;
        public Integer bill_duration;
        public Boolean business_hour_call;
        public String call_queue_id;
        public Contact contact;
        public String conversation;
        public String created_at;
        public String direction;
        public String external_number;
        public String from;
        public String id;
        public String number;
        public String number_name;
        public String queue_name;
        public Number.RecordType record_type;
        public Float recording_duration;
        public String recording_url;
        public String status;
        public String supervised_agent;
        public String team_name;
        public String total_duration;
        public Integer transfered_at;
        public User user;

        public Builder() {
        }

        /**
         * Each setter assigns and returns this for chaining; none rejects null, and null leaves
         * the field absent in the built message.
         */
        public CallDetails.Builder ancestry(String ancestry) {
            this.ancestry = ancestry;
            return this;
        }

        public CallDetails.Builder bill_duration(Integer bill_duration) {
            this.bill_duration = bill_duration;
            return this;
        }

        public CallDetails.Builder business_hour_call(Boolean business_hour_call) {
            this.business_hour_call = business_hour_call;
            return this;
        }

        public CallDetails.Builder call_queue_id(String call_queue_id) {
            this.call_queue_id = call_queue_id;
            return this;
        }

        public CallDetails.Builder contact(Contact contact) {
            this.contact = contact;
            return this;
        }

        public CallDetails.Builder conversation(String conversation) {
            this.conversation = conversation;
            return this;
        }

        public CallDetails.Builder created_at(String created_at) {
            this.created_at = created_at;
            return this;
        }

        public CallDetails.Builder direction(String direction) {
            this.direction = direction;
            return this;
        }

        public CallDetails.Builder external_number(String external_number) {
            this.external_number = external_number;
            return this;
        }

        public CallDetails.Builder from(String from) {
            this.from = from;
            return this;
        }

        public CallDetails.Builder id(String id) {
            this.id = id;
            return this;
        }

        public CallDetails.Builder number(String number) {
            this.number = number;
            return this;
        }

        public CallDetails.Builder number_name(String number_name) {
            this.number_name = number_name;
            return this;
        }

        public CallDetails.Builder queue_name(String queue_name) {
            this.queue_name = queue_name;
            return this;
        }

        public CallDetails.Builder record_type(Number.RecordType record_type) {
            this.record_type = record_type;
            return this;
        }

        public CallDetails.Builder recording_duration(Float recording_duration) {
            this.recording_duration = recording_duration;
            return this;
        }

        public CallDetails.Builder recording_url(String recording_url) {
            this.recording_url = recording_url;
            return this;
        }

        public CallDetails.Builder status(String status) {
            this.status = status;
            return this;
        }

        public CallDetails.Builder supervised_agent(String supervised_agent) {
            this.supervised_agent = supervised_agent;
            return this;
        }

        public CallDetails.Builder team_name(String team_name) {
            this.team_name = team_name;
            return this;
        }

        public CallDetails.Builder total_duration(String total_duration) {
            this.total_duration = total_duration;
            return this;
        }

        public CallDetails.Builder transfered_at(Integer transfered_at) {
            this.transfered_at = transfered_at;
            return this;
        }

        public CallDetails.Builder user(User user) {
            this.user = user;
            return this;
        }

        /**
         * Reads the current field values together with the unknown fields collected through
         * addUnknownField or addUnknownFields. Later setter calls do not change a message already
         * built, because its fields are final.
         */
        public CallDetails build() {
            // The arguments are listed in the constructor's tag order, not in the builder's
            // alphabetical field order, and must stay matched to it.
            return new CallDetails(this.id, this.direction, this.external_number, this.status, this.from, this.created_at, this.number, this.number_name, this.total_duration, this.call_queue_id, this.recording_url, this.recording_duration, this.transfered_at, this.queue_name, this.ancestry, this.supervised_agent, this.conversation, this.business_hour_call, this.team_name, this.bill_duration, this.contact, this.user, this.record_type, this.buildUnknownFields());
        }
    }
}
