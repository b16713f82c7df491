/*
 * Writes and reads AttributeParcel objects in a tagged parcel layout in which each field is
 * preceded by an int header carrying its id. writeToParcel emits versionCode, name, timestamp, the
 * optional long, stringValue, origin and the optional double, under ids 1 to 4 and 6 to 8. Absent
 * nullable numbers are left out entirely. createFromParcel loops until the end position and
 * dispatches on each id, so field order does not matter. Fields it never sees stay null or zero
 * before the object is built.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableDataCreator implements Parcelable.Creator {
    // Each field header packs the field size into the upper 16 bits and the field id into the lower ones.
    public static void writeToParcel(AttributeParcel attribute, Parcel parcel, int flags) {
        // The returned position is handed back to finishHeader after the last field.
        int start = ParcelWriter.beginHeader(parcel, 20293);
        int versionCode = attribute.versionCode;
        // 262145 is 0x00040001: a 4-byte field with id 1, matching the int written next.
        parcel.writeInt(262145);
        parcel.writeInt(versionCode);
        ParcelWriter.writeString(parcel, 2, attribute.name, false);
        long timestamp = attribute.timestamp;
        // 524291 is 0x00080003: an 8-byte field with id 3, for the long timestamp.
        parcel.writeInt(524291);
        parcel.writeLong(timestamp);
        Long longValue = attribute.longValue;
        // A null longValue writes nothing at all, so the reader leaves field 4 null.
        if (longValue != null) {
            parcel.writeInt(524292);
            parcel.writeLong(longValue);
        }
        ParcelWriter.writeString(parcel, 6, attribute.stringValue, false);
        ParcelWriter.writeString(parcel, 7, attribute.origin, false);
        Double doubleValue = attribute.doubleValue;
        if (doubleValue != null) {
            // 524296 is 0x00080008: an 8-byte field with id 8, for the double.
            parcel.writeInt(524296);
            parcel.writeDouble(doubleValue);
        }
        ParcelWriter.finishHeader(parcel, start);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.p(parcel);
        String name = null;
        Long longValue = null;
        Float floatValue = null;
        String stringValue = null;
        String origin = null;
        Double doubleValue = null;
        // Defaults used when versionCode or timestamp never appear in the parcel.
        long timestamp = 0L;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of a header hold the field id
            switch ((char) header) {
                case 1:
                    versionCode = SafeParcelReader.l(parcel, header);
                    break;
                case 2:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    timestamp = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4: {
                    int size = SafeParcelReader.n(parcel, header);
                    // A size of zero in the header means the boxed value was written as absent, so
                    // it stays null.
                    if (size == 0) {
                        longValue = null;
                    } else {
                        SafeParcelReader.q(parcel, header, size, 8);
                        longValue = parcel.readLong();
                    }
                    break;
                }
                case 5: {
                    int size = SafeParcelReader.n(parcel, header);
                    if (size == 0) {
                        floatValue = null;
                    } else {
                        SafeParcelReader.q(parcel, header, size, 4);
                        floatValue = parcel.readFloat();
                    }
                    break;
                }
                case 6:
                    stringValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    origin = SafeParcelReader.createString(parcel, header);
                    break;
                case 8: {
                    int size = SafeParcelReader.n(parcel, header);
                    if (size == 0) {
                        doubleValue = null;
                    } else {
                        SafeParcelReader.q(parcel, header, size, 8);
                        doubleValue = parcel.readDouble();
                    }
                    break;
                }
                default:
                    // Ids outside 1 to 8 are handed to SafeParcelReader.o.
                    SafeParcelReader.o(parcel, header);
                    break;
            }
        }
        SafeParcelReader.i(parcel, end);
        return new AttributeParcel(versionCode, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of nulls of the requested length, as Parcelable.Creator requires.
        return new AttributeParcel[i];
    }
}
