/*
 * Rebuilds a ParcelableContextBinder from a Parcel written in the safe-parcel format. It reads the
 * object header to learn where the object ends, then loops over tagged fields, stores ids 1 to 5
 * in locals and skips any other id. It checks that reading stopped at that end before it
 * constructs the result.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PendingStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields absent from the parcel keep these defaults: false for the three flags and null
        // for the binder and the text.
        boolean thirdFlag = false;
        boolean firstFlag = false;
        boolean secondFlag = false;
        IBinder binder = null;
        String text = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the field id sits in the low 16 bits of the header
            char fieldId = (char) header;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 5) {
                                // Unknown ids are skipped by their encoded size, so a parcel that
                                // carries extra fields still reads.
                                SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                thirdFlag = SafeParcelReader.readBoolean(parcel, header);
                            }
                        } else {
                            binder = SafeParcelReader.readIBinder(parcel, header);
                        }
                    } else {
                        secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    }
                } else {
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                }
            } else {
                text = SafeParcelReader.createString(parcel, header);
            }
        }

        // Fails when the read position is not exactly at end, for example when a field's declared
        // size ran past the object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field ids 1, 2, 3, 4, 5 in order, so the binder from id 4 goes fourth
        // and the flag from id 5 goes last.
        return new ParcelableContextBinder(text, firstFlag, secondFlag, binder, thirdFlag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableContextBinder[size];
    }
}
