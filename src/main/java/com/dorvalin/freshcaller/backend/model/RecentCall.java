/*
 * Defines an immutable protocol-buffer message for one call-history entry, built on the Wire
 * library. It has nine optional fields, a nested enum for the call kind, a mutable Builder and an
 * adapter that converts the message to bytes and back. Bytes flow through RecentCallAdapter.decode
 * into a Builder, and build() passes them to the final-field constructor. encode and encodedSize
 * walk the same fields in tag order and skip any that are null. Tags the adapter does not model
 * are carried as unknown-field bytes, so they survive a decode-then-encode round trip. newBuilder
 * copies everything back into a Builder for edits.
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

public final class RecentCall extends AndroidMessage<RecentCall, RecentCall.Builder> {
    /**
     * Single shared adapter instance. It must be declared before CREATOR on the next line, because
     * static initialisers run in textual order and CREATOR needs a non-null adapter.
     */
    public static final ProtoAdapter<RecentCall> ADAPTER = new RecentCallAdapter();
    /**
     * Parcelling goes through ADAPTER, so a Parcel carries the same protobuf bytes as the wire
     * form.
     */
    public static final Parcelable.Creator<RecentCall> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_* constants are published values only. Nothing in this class substitutes them
     * for null, so an unset field stays null in the message and is absent from its encoding.
     */
    public static final String DEFAULT_CALLER_NAME = "";

    public static final String DEFAULT_CALLER_NUMBER = "";

    public static final String DEFAULT_CALL_TIME = "";

    public static final Boolean DEFAULT_NAME_SET = false;

    public static final CallType DEFAULT_CALL_TYPE = CallType.DEFAULT;

    public static final String DEFAULT_ID = "";

    public static final String DEFAULT_RECORDING_URL = "";

    public static final String DEFAULT_CONVERSATION = "";

    public static final String DEFAULT_CATEGORY = "";

    /**
     * Each field's tag number is its identity on the wire, and changing a tag or its adapter
     * string breaks reading bytes written earlier. A null value means the field was absent.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String caller_name;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String caller_number;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String call_time;

    /**
     * Boxed Boolean, so "not present" (null) can be told apart from false; when set to false,
     * encode still writes it.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean name_set;

    /**
     * The adapter string names the nested enum's ADAPTER by binary class name, with '$' separating
     * the outer and nested class.
     */
    @WireField(
            tag = 5,
            adapter = "com.dorvalin.freshcaller.backend.model.RecentCall$CallType#ADAPTER"
    )
    public final CallType call_type;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String id;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String recording_url;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String conversation;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String category;

    /**
     * Convenience form for building a fresh message; it passes ByteString.EMPTY so no unknown
     * fields are attached.
     */
    public RecentCall(
            String caller_name,
            String caller_number,
            String call_time,
            Boolean name_set,
            CallType call_type,
            String id,
            String recording_url,
            String conversation,
            String category
    ) {
        this(caller_name, caller_number, call_time, name_set, call_type, id, recording_url, conversation, category,
             ByteString.EMPTY);
    }

    /**
     * Stores each argument as given, with no defaulting or validation. unknownFields holds the raw
     * bytes of tags this class does not model, and encode writes them back verbatim.
     */
    public RecentCall(
            String caller_name,
            String caller_number,
            String call_time,
            Boolean name_set,
            CallType call_type,
            String id,
            String recording_url,
            String conversation,
            String category,
            ByteString unknownFields
    ) {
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
    }

    /**
     * Copies all nine fields and the unknown-field bytes into a new Builder, so build() on an
     * untouched builder yields a message equal to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.caller_name = caller_name;
        builder.caller_number = caller_number;
        builder.call_time = call_time;
        builder.name_set = name_set;
        builder.call_type = call_type;
        builder.id = id;
        builder.recording_url = recording_url;
        builder.conversation = conversation;
        builder.category = category;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RecentCall)) {
            return false;
        }
        RecentCall o = (RecentCall) other;
        // Unknown fields take part in equality, so two messages with identical known fields but
        // different preserved extra tags are not equal. Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(caller_name, o.caller_name)
                && Internal.equals(caller_number, o.caller_number)
                && Internal.equals(call_time, o.call_time)
                && Internal.equals(name_set, o.name_set)
                && Internal.equals(call_type, o.call_type)
                && Internal.equals(id, o.id)
                && Internal.equals(recording_url, o.recording_url)
                && Internal.equals(conversation, o.conversation)
                && Internal.equals(category, o.category);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field. A computed value of 0 cannot be
        // told from "not yet computed", so in that case it is recomputed on each call, giving the
        // same answer since the fields never change.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, using 0 for null, so the
            // result depends on field order as well as content.
            result = result * 37 + (caller_name != null ? caller_name.hashCode() : 0);
            result = result * 37 + (caller_number != null ? caller_number.hashCode() : 0);
            result = result * 37 + (call_time != null ? call_time.hashCode() : 0);
            result = result * 37 + (name_set != null ? name_set.hashCode() : 0);
            result = result * 37 + (call_type != null ? call_type.hashCode() : 0);
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (recording_url != null ? recording_url.hashCode() : 0);
            result = result * 37 + (conversation != null ? conversation.hashCode() : 0);
            result = result * 37 + (category != null ? category.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", " separator; null fields are omitted
        // entirely.
        StringBuilder builder = new StringBuilder();
        if (caller_name != null) {
            builder.append(", caller_name=").append(caller_name);
        }
        if (caller_number != null) {
            builder.append(", caller_number=").append(caller_number);
        }
        if (call_time != null) {
            builder.append(", call_time=").append(call_time);
        }
        if (name_set != null) {
            builder.append(", name_set=").append(name_set);
        }
        if (call_type != null) {
            builder.append(", call_type=").append(call_type);
        }
        if (id != null) {
            builder.append(", id=").append(id);
        }
        if (recording_url != null) {
            builder.append(", recording_url=").append(recording_url);
        }
        if (conversation != null) {
            builder.append(", conversation=").append(conversation);
        }
        if (category != null) {
            builder.append(", category=").append(category);
        }
        // Replacing the first two characters swaps the leading ", " for the class name and brace,
        // e.g. ", id=7, name_set=true" becomes "RecentCall{id=7, name_set=true}". With every field
        // null the builder is empty; replace clamps the end index to the length, so the result is
        // "RecentCall{}".
        return builder.replace(0, 2, "RecentCall{").append('}').toString();
    }

    /**
     * The numbers are the on-wire encoding and must stay stable; constant names can change without
     * affecting stored bytes.
     */
    public enum CallType implements WireEnum {
        DEFAULT(0),

        VOICEMAIL(1),

        INCOMING_COMPLETED(2),

        INCOMING_MISSED_CALL(3),

        OUTGOING_COMPLETED(4),

        OUTGOING_NO_ANSWER(5),

        CALLBACK_SUCCESSFULL(6),

        CALLBACK_UNSUCCESSFULL(7);

        /**
         * Built from the enum class. When decoding, the Wire enum adapter looks up the constant
         * for the integer read and raises EnumConstantNotFoundException when there is none, which
         * RecentCallAdapter.decode catches.
         */
        public static final ProtoAdapter<CallType> ADAPTER = ProtoAdapter.newEnumAdapter(CallType.class);

        private final int value;

        CallType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Returns null rather than throwing for any value outside 0 to 7, so callers must handle a
         * null result.
         */
        public static CallType fromValue(int value) {
            switch (value) {
                case 0:
                    return DEFAULT;
                case 1:
                    return VOICEMAIL;
                case 2:
                    return INCOMING_COMPLETED;
                case 3:
                    return INCOMING_MISSED_CALL;
                case 4:
                    return OUTGOING_COMPLETED;
                case 5:
                    return OUTGOING_NO_ANSWER;
                case 6:
                    return CALLBACK_SUCCESSFULL;
                case 7:
                    return CALLBACK_UNSUCCESSFULL;
                default:
                    return null;
            }
        }
    }

    /**
     * Mutable staging area with public fields. The decode path writes into it field by field, and
     * build() snapshots it into an immutable RecentCall. Setters return the builder for chaining
     * and accept null to clear a field.
     */
    public static final class Builder extends Message.Builder<RecentCall, Builder> {
        public String caller_name;

        public String caller_number;

        public String call_time;

        public Boolean name_set;

        public CallType call_type;

        public String id;

        public String recording_url;

        public String conversation;

        public String category;

        public Builder() {
        }

        public Builder caller_name(String caller_name) {
            this.caller_name = caller_name;
            return this;
        }

        public Builder caller_number(String caller_number) {
            this.caller_number = caller_number;
            return this;
        }

        public Builder call_time(String call_time) {
            this.call_time = call_time;
            return this;
        }

        public Builder name_set(Boolean name_set) {
            this.name_set = name_set;
            return this;
        }

        public Builder call_type(CallType call_type) {
            this.call_type = call_type;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder recording_url(String recording_url) {
            this.recording_url = recording_url;
            return this;
        }

        public Builder conversation(String conversation) {
            this.conversation = conversation;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        /**
         * buildUnknownFields gathers the extras added through addUnknownField or addUnknownFields
         * into one ByteString for the message.
         */
        @Override
        public RecentCall build() {
            return new RecentCall(caller_name, caller_number, call_time, name_set, call_type, id, recording_url,
                                  conversation, category, super.buildUnknownFields());
        }
    }

    public static final class RecentCallAdapter extends ProtoAdapter<RecentCall> {
        public RecentCallAdapter() {
            // LENGTH_DELIMITED is the wire type used when a RecentCall is nested inside another
            // message, as in the repeated field of RecentCalls.
            super(FieldEncoding.LENGTH_DELIMITED, RecentCall.class);
        }

        @Override
        public int encodedSize(RecentCall value) {
            // Must agree byte for byte with encode: same null checks, same tags, plus the raw
            // unknown-field bytes. A parent adapter uses this total as the length prefix written
            // before calling encode.
            return (value.caller_name != null ? STRING.encodedSizeWithTag(1, value.caller_name) : 0)
                    + (value.caller_number != null ? STRING.encodedSizeWithTag(2, value.caller_number) : 0)
                    + (value.call_time != null ? STRING.encodedSizeWithTag(3, value.call_time) : 0)
                    + (value.name_set != null ? BOOL.encodedSizeWithTag(4, value.name_set) : 0)
                    + (value.call_type != null ? CallType.ADAPTER.encodedSizeWithTag(5, value.call_type) : 0)
                    + (value.id != null ? STRING.encodedSizeWithTag(6, value.id) : 0)
                    + (value.recording_url != null ? STRING.encodedSizeWithTag(7, value.recording_url) : 0)
                    + (value.conversation != null ? STRING.encodedSizeWithTag(8, value.conversation) : 0)
                    + (value.category != null ? STRING.encodedSizeWithTag(9, value.category) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RecentCall value) throws IOException {
            // Fields are written in ascending tag order and only when non-null. An empty string is
            // still written, since only null is skipped.
            if (value.caller_name != null) {
                STRING.encodeWithTag(writer, 1, value.caller_name);
            }
            if (value.caller_number != null) {
                STRING.encodeWithTag(writer, 2, value.caller_number);
            }
            if (value.call_time != null) {
                STRING.encodeWithTag(writer, 3, value.call_time);
            }
            if (value.name_set != null) {
                BOOL.encodeWithTag(writer, 4, value.name_set);
            }
            if (value.call_type != null) {
                CallType.ADAPTER.encodeWithTag(writer, 5, value.call_type);
            }
            if (value.id != null) {
                STRING.encodeWithTag(writer, 6, value.id);
            }
            if (value.recording_url != null) {
                STRING.encodeWithTag(writer, 7, value.recording_url);
            }
            if (value.conversation != null) {
                STRING.encodeWithTag(writer, 8, value.conversation);
            }
            if (value.category != null) {
                STRING.encodeWithTag(writer, 9, value.category);
            }
            // Unknown fields go last as already-encoded bytes, so their original tags and wire
            // types are reproduced exactly.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RecentCall decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks this message's bounds. endMessage below must receive it after the
            // loop so the reader returns to the enclosing context.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. If a tag appears more than
            // once, each setter overwrites, so the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        builder.caller_name(STRING.decode(reader));
                        break;
                    case 2:
                        builder.caller_number(STRING.decode(reader));
                        break;
                    case 3:
                        builder.call_time(STRING.decode(reader));
                        break;
                    case 4:
                        builder.name_set(BOOL.decode(reader));
                        break;
                    case 5:
                        // An enum number with no constant, e.g. 9, is not dropped. It is kept as
                        // unknown field (5, VARINT, 9) and call_type stays null, so re-encoding
                        // still writes tag 5 with value 9.
                        try {
                            builder.call_type(CallType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 6:
                        builder.id(STRING.decode(reader));
                        break;
                    case 7:
                        builder.recording_url(STRING.decode(reader));
                        break;
                    case 8:
                        builder.conversation(STRING.decode(reader));
                        break;
                    case 9:
                        builder.category(STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored, so encode can reproduce it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RecentCall redact(RecentCall value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
