/*
 * Wire protobuf message for an account: an optional string id (tag 1) and a repeated list of
 * feature strings (tag 2), plus any unknown fields kept as raw bytes. AccountAdapter sizes,
 * encodes, decodes and redacts it. Decode fills a Builder, which build() turns into an Account,
 * and newBuilder() goes the other way. CREATOR lets the message travel in an Android Parcel
 * through the same adapter.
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

public final class Account extends AndroidMessage<Account, Account.Builder> {
    public static final ProtoAdapter<Account> ADAPTER = new AccountAdapter();
    public static final Parcelable.Creator<Account> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final String DEFAULT_ID = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
    public final List<String> features;

    public static final class Builder extends Message.Builder<Account, Builder> {
        public List<String> features;
        public String id;

        public Builder() {
            // Starts with a mutable list because decode appends each tag-2 value straight onto
            // features.
            List<String> list = Internal.newMutableList();
            this.features = list;
        }

        public Builder features(List<String> list) {
            // Checks the list for null elements before it replaces the current one.
            Internal.checkElementsNotNull(list);
            this.features = list;
            return this;
        }

        public Builder id(String str) {
            this.id = str;
            return this;
        }

        public Account build() {
            return new Account(this.id, this.features, super.buildUnknownFields());
        }
    }

    public static final class AccountAdapter extends ProtoAdapter<Account> {
        public AccountAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Account.class);
        }

        public final int encodedSize(Account account) {
            int i;
            String str = account.id;
            // A null id adds nothing, matching encode, which also skips it; the size must equal
            // the bytes that encode writes.
            if (str != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(1, str);
            } else {
                i = 0;
            }
            return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, account.features) + i + account.unknownFields().size();
        }

        public final void encode(ProtoWriter protoWriter, Account account) throws IOException {
            String str = account.id;
            if (str != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, str);
            }
            // Each feature is written as its own tag-2 field, so an empty list writes nothing.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(protoWriter, 2, account.features);
            // Unknown fields are written back verbatim, so fields this class doesn't know survive
            // a decode-then-encode round trip.
            protoWriter.writeBytes(account.unknownFields());
        }

        public final Account decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // -1 marks the end of this message; endMessage closes the scope opened by
                // beginMessage.
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.id(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 2) {
                    // Any other tag, say 5, is read with the raw adapter for its wire encoding and
                    // kept as an unknown field.
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // Repeated tag 2 appends, so features keep their wire order; two tag-2 fields
                    // give a two-element list.
                    builder.features.add(ProtoAdapter.STRING.decode(protoReader));
                }
            }
        }

        public final Account redact(Account account) {
            // Redaction drops only unknown fields; id and features are kept as they are.
            Builder newBuilder = account.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public Account(String str, List<String> list) {
        this(str, list, ByteString.EMPTY);
    }

    @Override // com.squareup.wire.AndroidMessage, com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Account)) {
            return false;
        }
        Account account = (Account) obj;
        // Features compare as lists, so the same strings in a different order make the messages
        // unequal.
        if (!unknownFields().equals(account.unknownFields()) || !Internal.equals(this.id, account.id) || !this.features.equals(account.features)) {
            return false;
        }
        return true;
    }

    @Override // com.squareup.wire.AndroidMessage, com.squareup.wire.Message
    public int hashCode() {
        // The hash is cached in hashCode, and 0 means not yet computed, so a hash that really is 0
        // is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Combines unknown fields, id (0 when null) and features, multiplying by 37 between steps.
        int result = unknownFields().hashCode() * 37;
        String str = this.id;
        int i2 = 0;
        if (str != null) {
            i2 = str.hashCode();
        }
        int hash = (result + i2) * 37 + this.features.hashCode();
        this.hashCode = hash;
        return hash;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Lists only the fields that are set; each segment starts with ", " before the builder
        // goes to enclose.
        if (this.id != null) {
            sb.append(", id=");
            sb.append(this.id);
        }
        if (!this.features.isEmpty()) {
            sb.append(", features=");
            sb.append(this.features);
        }
        return DurationFormatter.enclose(sb, 0, 2, "Account{", '}');
    }

    public Account(String str, List<String> list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = str;
        this.features = Internal.immutableCopyOf("features", list);
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        // The builder gets its own copy of features, so adding to it does not touch this message.
        builder.features = Internal.copyOf("features", this.features);
        builder.addUnknownFields(unknownFields());
        return builder;
    }
}
