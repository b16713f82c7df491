/*
 * Immutable protobuf message pairing an optional bundle-product flag at tag 1 with a
 * string-to-string domains map at tag 2, plus a Builder and a ProtoAdapter. The flag is nullable
 * and skipped on the wire when null, while the map has no null check and each entry goes out as
 * its own tag-2 record through a map adapter held by the ProtoAdapter. Unknown tags are preserved
 * through decode and written back after the known fields, and redaction removes only those unknown
 * bytes.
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
import java.util.Map;

import unnamed.DurationFormatter;
import okio.ByteString;

public final class BundleInfo extends AndroidMessage<BundleInfo, BundleInfo.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<BundleInfo> ADAPTER = new ProtoAdapter_BundleInfo();

  public static final Parcelable.Creator<BundleInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * A flag absent from the input decodes to null, not to this constant.
   */
  public static final Boolean DEFAULT_ISBUNDLEPRODUCT = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean isBundleProduct;

  @WireField(
      tag = 2,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> domains;

  public BundleInfo(Boolean isBundleProduct, Map<String, String> domains) {
    this(isBundleProduct, domains, ByteString.EMPTY);
  }

  public BundleInfo(Boolean isBundleProduct, Map<String, String> domains, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.isBundleProduct = isBundleProduct;
    this.domains = Internal.immutableCopyOf("domains", domains);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.isBundleProduct = isBundleProduct;
    builder.domains = Internal.copyOf("domains", domains);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BundleInfo)) return false;
    BundleInfo o = (BundleInfo) other;
    // Map equality ignores entry order but compares every key and value.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(isBundleProduct, o.isBundleProduct)
        && domains.equals(o.domains);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (isBundleProduct != null ? isBundleProduct.hashCode() : 0);
      result = result * 37 + domains.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (isBundleProduct != null) builder.append(", isBundleProduct=").append(isBundleProduct);
    // An empty map adds nothing to the text, and a null flag is likewise left out.
    if (!domains.isEmpty()) builder.append(", domains=").append(domains);
    return DurationFormatter.replaceAndAppend(builder, 0, 2, "BundleInfo{", '}');
  }

  public static final class Builder extends Message.Builder<BundleInfo, Builder> {
    public Boolean isBundleProduct;

    public Map<String, String> domains;

    public Builder() {
      // Starts with an empty map so decode can merge entries into it directly.
      domains = Internal.newMutableMap();
    }

    public Builder isBundleProduct(Boolean isBundleProduct) {
      this.isBundleProduct = isBundleProduct;
      return this;
    }

    public Builder domains(Map<String, String> domains) {
      // Rejects null contents up front; the map object itself is kept, so edits made to it before
      // build() are included.
      Internal.checkElementsNotNull(domains);
      this.domains = domains;
      return this;
    }

    @Override
    public BundleInfo build() {
      return new BundleInfo(isBundleProduct, domains, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_BundleInfo extends ProtoAdapter<BundleInfo> {
    /**
     * Created once per adapter instance and reused by encodedSize, encode and decode; it handles
     * each entry as a key-1/value-2 submessage, as protobuf map fields require.
     */
    public final ProtoAdapter<Map<String, String>> domains = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_BundleInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, BundleInfo.class);
    }

    @Override
    public int encodedSize(BundleInfo value) {
      // The flag adds bytes only when non-null; the map adds one tagged record per entry, so an
      // empty map adds nothing.
      return (value.isBundleProduct != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.isBundleProduct) : 0)
          + domains.encodedSizeWithTag(2, value.domains)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BundleInfo value) throws IOException {
      if (value.isBundleProduct != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.isBundleProduct);
      // Written with no null check, unlike the flag; an empty map writes no bytes.
      domains.encodeWithTag(writer, 2, value.domains);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BundleInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.isBundleProduct(ProtoAdapter.BOOL.decode(reader)); break;
          // Each tag-2 record decodes to a one-entry map merged with putAll, so if a key appears
          // twice the later value wins.
          case 2: builder.domains.putAll(domains.decode(reader)); break;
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
    public BundleInfo redact(BundleInfo value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are cleared; the flag and all domain entries pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
