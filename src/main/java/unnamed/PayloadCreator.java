/*
 * Rebuilds a ParcelableItem from a safe-parcel encoded Parcel. It reads the object header to find
 * the object's end, then reads field headers until that position and acts on each field's id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PayloadCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        byte[] bytes = null;
        // Fields missing from the parcel keep these defaults: null text, null bytes and 0.
        int i = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, which hold the field id: 2 is the
            // string, 3 the byte array and 4 the int, and all others are skipped.
            char c = (char) readInt;
            if (c == 2) {
                text = SafeParcelReader.createString(parcel, readInt);
            } else if (c != 3) {
                if (c != 4) {
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                } else {
                    i = SafeParcelReader.readInt(parcel, readInt);
                }
            } else {
                bytes = SafeParcelReader.createByteArray(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableItem(text, bytes, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableItem[i];
    }
}
