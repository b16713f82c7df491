/*
 * Rebuilds a versioned record from a safe parcel. It reads field headers until the end position,
 * and keeps the string, int and long fields found under ids 1, 2 and 3. Any other header goes to
 * the reader's default call. The end is checked before the record is built.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RecordCreator implements Parcelable.Creator {
    
    
    @Override
    public final Object createFromParcel(Parcel parcel) {
        
        int end = SafeParcelReader.p(parcel);
        String text = null;
        int intValue = 0;
        // These defaults stand when a field never appears: null text, 0 and -1.
        long longValue = -1L;
        
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch ((char) header) {
                case 3:
                    longValue = SafeParcelReader.m(parcel, header);
                    break;
                case 2:
                    intValue = SafeParcelReader.l(parcel, header);
                    break;
                case 1:
                    text = SafeParcelReader.e(parcel, header);
                    break;
                default:
                    SafeParcelReader.o(parcel, header);
                    break;
            } 
        } 
        
        SafeParcelReader.i(parcel, end);
        return new VersionedRecord(text, intValue, longValue);
    }
    
    
    @Override
    public final Object[] newArray(int size) {
        return new VersionedRecord[size];
    }
}
