package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SafeParcelCreator2 implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int value = 0;
        SafeParcelPayload payload = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            char fieldId = (char) header;
            if (fieldId != '\u0001') {
                if (fieldId != '\u0002') {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                payload = SafeParcelReader.createParcelable(parcel, header, SafeParcelPayload.CREATOR);
                continue;
            }
            value = SafeParcelReader.readInt(parcel, header);
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SafeParcelResult(value, payload);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SafeParcelResult[size];
    }
}
