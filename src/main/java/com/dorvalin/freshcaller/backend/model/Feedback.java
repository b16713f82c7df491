/*
 * Defines an immutable protocol-buffer message that holds a feedback text and a list of
 * FeedbackAttachment entries. The nested adapter decodes by filling a Builder tag by tag and
 * calling build(), which passes the fields and the gathered unknown fields to the full
 * constructor, and that constructor freezes the list. newBuilder() goes the other way so a message
 * can be edited and rebuilt. The adapter's encodedSize and encode walk the same fields, and
 * CREATOR is made from the same adapter, so parcelling goes through the protobuf encoding.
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

public final class Feedback extends AndroidMessage<Feedback, Feedback.Builder> {
    /**
     * ADAPTER must be declared before CREATOR: static fields initialise in order, so swapping them
     * would hand newCreator a null adapter.
     */
    public static final ProtoAdapter<Feedback> ADAPTER = new ProtoAdapter_Feedback();
    public static final Parcelable.Creator<Feedback> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final String DEFAULT_DESCRIPTION_TEXT = "";
    private static final long serialVersionUID = 0;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String description_text;

    @WireField(
            tag = 2,
            adapter = "com.dorvalin.freshcaller.backend.model.FeedbackAttachment#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<FeedbackAttachment> attachments;

    public Feedback(String description_text, List<FeedbackAttachment> attachments) {
        this(description_text, attachments, ByteString.EMPTY);
    }

    /**
     * Stores an immutable copy of the list, so later changes to the caller's list, including a
     * Builder's own list, cannot reach this message.
     */
    public Feedback(String description_text, List<FeedbackAttachment> attachments, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.description_text = description_text;
        this.attachments = Internal.immutableCopyOf("attachments", attachments);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.description_text = description_text;
        // The builder gets its own mutable copy, so adding or removing attachments there leaves
        // this message's frozen list unchanged.
        builder.attachments = Internal.copyOf("attachments", attachments);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Feedback)) return false;
        Feedback o = (Feedback) other;
        // Unknown fields count toward equality, so two messages with the same text and attachments
        // but different unknown bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(description_text, o.description_text)
                && attachments.equals(o.attachments);
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // message whose hash really is 0 recomputes it on each call. The value is (u*37 + d)*37 +
        // a, where a null text adds 0, and the int arithmetic wraps silently on overflow.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (description_text != null ? description_text.hashCode() : 0);
            result = result * 37 + attachments.hashCode();
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a fragment that starts with a comma; a null text and an empty
        // list are both left out.
        if (description_text != null) builder.append(", description_text=").append(description_text);
        if (!attachments.isEmpty()) builder.append(", attachments=").append(attachments);
        return DurationFormatter.formatFields(builder, 0, 2, "Feedback{", '}');
    }

    public static final class Builder extends Message.Builder<Feedback, Builder> {
        public String description_text;

        public List<FeedbackAttachment> attachments;

        /**
         * Starts with a mutable empty list, so decode can add elements to it directly.
         */
        public Builder() {
            attachments = Internal.newMutableList();
        }

        public Builder description_text(String description_text) {
            this.description_text = description_text;
            return this;
        }

        /**
         * Checks the elements, then keeps the caller's list itself rather than a copy; the
         * freezing copy happens only when build() calls the constructor.
         */
        public Builder attachments(List<FeedbackAttachment> attachments) {
            Internal.checkElementsNotNull(attachments);
            this.attachments = attachments;
            return this;
        }

        @Override
        public Feedback build() {
            return new Feedback(description_text, attachments, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_Feedback extends ProtoAdapter<Feedback> {
        public ProtoAdapter_Feedback() {
            super(FieldEncoding.LENGTH_DELIMITED, Feedback.class);
        }

        @Override
        public int encodedSize(Feedback value) {
            // Must count exactly the bytes encode writes: tag 1 only when the text is non-null,
            // one tagged entry per attachment (0 bytes for an empty list), and the raw
            // unknown-field bytes.
            return (value.description_text != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.description_text) : 0)
                    + FeedbackAttachment.ADAPTER.asRepeated().encodedSizeWithTag(2, value.attachments)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Feedback value) throws IOException {
            if (value.description_text != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.description_text);
            FeedbackAttachment.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.attachments);
            // Unknown fields are written back unchanged after the known ones, so tags this class
            // does not define survive a decode-then-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Feedback redact(Feedback value) {
            Builder builder = value.newBuilder();
            // Each attachment is replaced by its own redacted form and the unknown fields are
            // dropped; description_text is kept as it is.
            Internal.redactElements(builder.attachments, FeedbackAttachment.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public Feedback decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bounds. If tag 1 appears twice, the
            // last value wins; each tag 2 occurrence is appended, so the list keeps the order of
            // the wire.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.description_text(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.attachments.add(FeedbackAttachment.ADAPTER.decode(reader)); break;
                    default: {
                        // An unrecognised tag is decoded according to its wire encoding and kept
                        // as an unknown field instead of being discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Closes the scope opened by beginMessage, using its token; this must run after the
            // loop for the reader to move past this message.
            reader.endMessage(token);
            return builder.build();
        }
    }
}
