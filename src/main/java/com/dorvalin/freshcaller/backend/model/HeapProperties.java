/*
 * Immutable Wire protocol-buffer message holding ten optional strings on tags 1 to 10, plus any
 * unrecognized fields read from the wire. The nested Adapter converts instances to bytes and back.
 * encodedSize and encode walk the fields in tag order and skip nulls. decode fills a Builder tag
 * by tag and calls build, which feeds the full constructor. newBuilder goes the other way, copying
 * every field into a fresh Builder so an altered copy can be built. equals, hashCode and toString
 * all treat a null field as absent, and hashCode caches its result on the instance.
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

public final class HeapProperties extends AndroidMessage<HeapProperties, HeapProperties.Builder> {
    /**
     * ADAPTER must stay declared above CREATOR: static fields initialize in textual order and
     * CREATOR is built from ADAPTER, so reversing them would hand CREATOR a null adapter.
     */
    public static final ProtoAdapter<HeapProperties> ADAPTER = new Adapter();
    /**
     * Parcels of this class carry the protobuf encoding produced by ADAPTER, so any change to the
     * adapter also changes what is written to and read from a Parcel.
     */
    public static final Parcelable.Creator<HeapProperties> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final String DEFAULT_ACCOUNTID = "";
    public static final String DEFAULT_ACCOUNTPLAN = "";
    public static final String DEFAULT_BUNDLEID = "";
    public static final String DEFAULT_BUNDLENAME = "";
    public static final String DEFAULT_CLOUDTYPE = "";
    public static final String DEFAULT_ORGDOMAIN = "";
    public static final String DEFAULT_ORGID = "";
    public static final String DEFAULT_ORGUSERID = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_USERROLE = "";
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared alphabetically, but their tags follow a different order (userRole is 1,
     * orgDomain is 10); the constructor, encode, decode and hashCode all follow tag order.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 6
    )
    public final String accountId;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 5
    )
    public final String accountPlan;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 7
    )
    public final String bundleId;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 8
    )
    public final String bundleName;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 9
    )
    public final String cloudType;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 10
    )
    public final String orgDomain;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 2
    )
    public final String orgId;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 3
    )
    public final String orgUserId;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 4
    )
    public final String userId;
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        tag = 1
    )
    public final String userRole;

    /**
     * Convenience form for messages built in code, with no unrecognized fields.
     */
    public HeapProperties(String userRole, String orgId, String orgUserId, String userId, String accountPlan, String accountId, String bundleId, String bundleName, String cloudType, String orgDomain) {
        this(userRole, orgId, orgUserId, userId, accountPlan, accountId, bundleId, bundleName, cloudType, orgDomain, ByteString.EMPTY);
    }

    /**
     * Parameters run in tag order 1 to 10 and are all Strings, so swapping two of them still
     * compiles; any may be null, which every method treats as the field being absent.
     */
    public HeapProperties(String userRole, String orgId, String orgUserId, String userId, String accountPlan, String accountId, String bundleId, String bundleName, String cloudType, String orgDomain, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userRole = userRole;
        this.orgId = orgId;
        this.orgUserId = orgUserId;
        this.userId = userId;
        this.accountPlan = accountPlan;
        this.accountId = accountId;
        this.bundleId = bundleId;
        this.bundleName = bundleName;
        this.cloudType = cloudType;
        this.orgDomain = orgDomain;
    }

    /**
     * Copies all ten values and the unknown fields into a new Builder; redact relies on this to
     * start from a complete copy.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userRole = this.userRole;
        builder.orgId = this.orgId;
        builder.orgUserId = this.orgUserId;
        builder.userId = this.userId;
        builder.accountPlan = this.accountPlan;
        builder.accountId = this.accountId;
        builder.bundleId = this.bundleId;
        builder.bundleName = this.bundleName;
        builder.cloudType = this.cloudType;
        builder.orgDomain = this.orgDomain;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof HeapProperties)) {
            return false;
        }
        HeapProperties other = (HeapProperties) object;
        // Internal.equals compares null-safely, and unknown fields take part, so two messages with
        // identical strings but different unrecognized bytes are not equal.
        if (unknownFields().equals(other.unknownFields()) && Internal.equals(this.userRole, other.userRole) && Internal.equals(this.orgId, other.orgId) && Internal.equals(this.orgUserId, other.orgUserId) && Internal.equals(this.userId, other.userId) && Internal.equals(this.accountPlan, other.accountPlan) && Internal.equals(this.accountId, other.accountId) && Internal.equals(this.bundleId, other.bundleId) && Internal.equals(this.bundleName, other.bundleName) && Internal.equals(this.cloudType, other.cloudType) && Internal.equals(this.orgDomain, other.orgDomain)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A stored value of 0 means not yet computed, so a hash that really works out to 0 is
        // recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // The result is U*37^10 + userRole*37^9 + orgId*37^8 + orgUserId*37^7 + userId*37^6 +
        // accountPlan*37^5 + accountId*37^4 + bundleId*37^3 + bundleName*37^2 + cloudType*37 +
        // orgDomain, where U is the unknown-fields hash and a null field counts as 0; int overflow
        // simply wraps.
        int base = unknownFields().hashCode() * 37;
        String userRole = this.userRole;
        int orgDomainHash = 0;
        int userRoleHash = userRole != null ? userRole.hashCode() : 0;
        String orgId = this.orgId;
        int hashThroughOrgUserId = ((((base + userRoleHash) * 37) + (orgId != null ? orgId.hashCode() : 0)) * 37) + (this.orgUserId != null ? this.orgUserId.hashCode() : 0);
        String userId = this.userId;
        int hashThroughUserId = ((hashThroughOrgUserId * 37) + (userId != null ? userId.hashCode() : 0)) * 37;
        String accountPlan = this.accountPlan;
        int hashThroughAccountPlan = (hashThroughUserId + (accountPlan != null ? accountPlan.hashCode() : 0)) * 37;
        String accountId = this.accountId;
        int hashThroughAccountId = (hashThroughAccountPlan + (accountId != null ? accountId.hashCode() : 0)) * 37;
        String bundleId = this.bundleId;
        int hashThroughBundleId = (hashThroughAccountId + (bundleId != null ? bundleId.hashCode() : 0)) * 37;
        String bundleName = this.bundleName;
        int hashThroughBundleName = (hashThroughBundleId + (bundleName != null ? bundleName.hashCode() : 0)) * 37;
        String cloudType = this.cloudType;
        int hashThroughCloudType = (hashThroughBundleName + (cloudType != null ? cloudType.hashCode() : 0)) * 37;
        String orgDomain = this.orgDomain;
        if (orgDomain != null) {
            orgDomainHash = orgDomain.hashCode();
        }
        int result = hashThroughCloudType + orgDomainHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each non-null field is appended with a leading ", " separator, and null fields are left
        // out entirely.
        if (this.userRole != null) {
            builder.append(", userRole=");
            builder.append(this.userRole);
        }
        if (this.orgId != null) {
            builder.append(", orgId=");
            builder.append(this.orgId);
        }
        if (this.orgUserId != null) {
            builder.append(", orgUserId=");
            builder.append(this.orgUserId);
        }
        if (this.userId != null) {
            builder.append(", userId=");
            builder.append(this.userId);
        }
        if (this.accountPlan != null) {
            builder.append(", accountPlan=");
            builder.append(this.accountPlan);
        }
        if (this.accountId != null) {
            builder.append(", accountId=");
            builder.append(this.accountId);
        }
        if (this.bundleId != null) {
            builder.append(", bundleId=");
            builder.append(this.bundleId);
        }
        if (this.bundleName != null) {
            builder.append(", bundleName=");
            builder.append(this.bundleName);
        }
        if (this.cloudType != null) {
            builder.append(", cloudType=");
            builder.append(this.cloudType);
        }
        if (this.orgDomain != null) {
            builder.append(", orgDomain=");
            builder.append(this.orgDomain);
        }
        // The collected text goes to DurationFormatter.replaceRangeAndAppend with the range 0 to
        // 2, the class-name prefix and a closing brace to form the returned string.
        return DurationFormatter.replaceRangeAndAppend(builder, 0, 2, "HeapProperties{", '}');
    }

    /**
     * LENGTH_DELIMITED is the encoding used when this message is nested inside another message.
     */
    public static final class Adapter extends ProtoAdapter<HeapProperties> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, HeapProperties.class);
        }

        @Override
        public int encodedSize(HeapProperties value) {
            String userRole = value.userRole;
            int orgDomainSize = 0;
            // encodedSize must agree byte for byte with encode. Each non-null field costs its tag
            // key, a length prefix and its UTF-8 bytes. For example, userRole "agent" on tag 1
            // takes 1 + 1 + 5 = 7 bytes.
            int sizeWithUserRole = userRole != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, userRole) : 0;
            String orgId = value.orgId;
            int sizeWithOrgId = sizeWithUserRole + (orgId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, orgId) : 0);
            String orgUserId = value.orgUserId;
            int sizeWithOrgUserId = sizeWithOrgId + (orgUserId != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, orgUserId) : 0);
            String userId = value.userId;
            int sizeWithUserId = sizeWithOrgUserId + (userId != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, userId) : 0);
            String accountPlan = value.accountPlan;
            int sizeWithAccountPlan = sizeWithUserId + (accountPlan != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, accountPlan) : 0);
            String accountId = value.accountId;
            int sizeWithAccountId = sizeWithAccountPlan + (accountId != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, accountId) : 0);
            String bundleId = value.bundleId;
            int sizeWithBundleId = sizeWithAccountId + (bundleId != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, bundleId) : 0);
            String bundleName = value.bundleName;
            int sizeWithBundleName = sizeWithBundleId + (bundleName != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, bundleName) : 0);
            String cloudType = value.cloudType;
            int sizeWithCloudType = sizeWithBundleName + (cloudType != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, cloudType) : 0);
            String orgDomain = value.orgDomain;
            if (orgDomain != null) {
                orgDomainSize = ProtoAdapter.STRING.encodedSizeWithTag(10, orgDomain);
            }
            // Unknown fields are counted at their raw size because encode writes them back
            // verbatim.
            return sizeWithCloudType + orgDomainSize + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HeapProperties value) throws IOException {
            // Known fields are written in ascending tag order, and null fields produce no bytes at
            // all.
            String userRole = value.userRole;
            if (userRole != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, userRole);
            }
            String orgId = value.orgId;
            if (orgId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, orgId);
            }
            String orgUserId = value.orgUserId;
            if (orgUserId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, orgUserId);
            }
            String userId = value.userId;
            if (userId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, userId);
            }
            String accountPlan = value.accountPlan;
            if (accountPlan != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, accountPlan);
            }
            String accountId = value.accountId;
            if (accountId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, accountId);
            }
            String bundleId = value.bundleId;
            if (bundleId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, bundleId);
            }
            String bundleName = value.bundleName;
            if (bundleName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 8, bundleName);
            }
            String cloudType = value.cloudType;
            if (cloudType != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 9, cloudType);
            }
            String orgDomain = value.orgDomain;
            if (orgDomain != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 10, orgDomain);
            }
            // Unrecognized bytes are written after the known fields, so a decode followed by an
            // encode keeps data from tags this class does not know.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HeapProperties decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage so the reader can check
            // that the message's bytes were consumed.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // A tag of -1 marks the end of this message's bytes, which is the loop's only
                // exit.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag != 1) {
                    switch (nextTag) {
                        case 2:
                            builder.orgId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.orgUserId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.userId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 5:
                            builder.accountPlan(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 6:
                            builder.accountId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 7:
                            builder.bundleId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 8:
                            builder.bundleName(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 9:
                            builder.cloudType(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 10:
                            builder.orgDomain(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Any other tag is kept together with its wire encoding, so it can be
                            // re-emitted unchanged by encode.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    builder.userRole(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public HeapProperties redact(HeapProperties value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields are public and start out null, meaning absent; each setter returns the Builder so
     * calls can be chained.
     */
    public static final class Builder extends Message.Builder<HeapProperties, Builder> {
        public String accountId;
        public String accountPlan;
        public String bundleId;
        public String bundleName;
        public String cloudType;
        public String orgDomain;
        public String orgId;
        public String orgUserId;
        public String userId;
        public String userRole;

        public Builder accountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder accountPlan(String accountPlan) {
            this.accountPlan = accountPlan;
            return this;
        }

        public Builder bundleId(String bundleId) {
            this.bundleId = bundleId;
            return this;
        }

        public Builder bundleName(String bundleName) {
            this.bundleName = bundleName;
            return this;
        }

        public Builder cloudType(String cloudType) {
            this.cloudType = cloudType;
            return this;
        }

        public Builder orgDomain(String orgDomain) {
            this.orgDomain = orgDomain;
            return this;
        }

        public Builder orgId(String orgId) {
            this.orgId = orgId;
            return this;
        }

        public Builder orgUserId(String orgUserId) {
            this.orgUserId = orgUserId;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder userRole(String userRole) {
            this.userRole = userRole;
            return this;
        }

        @Override
        public HeapProperties build() {
            // Passes the unknown fields gathered by addUnknownField (for example, during decode)
            // into the message.
            return new HeapProperties(this.userRole, this.orgId, this.orgUserId, this.userId, this.accountPlan, this.accountId, this.bundleId, this.bundleName, this.cloudType, this.orgDomain, super.buildUnknownFields());
        }
    }
}
