/*
 * Rebuilds a StringListParcel from a parcel written in the SafeParcelable field format, reading
 * tagged fields until the end position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class StringListParcelCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.p(parcel);
        ArrayList strings = null;

        String text;
        // Fields may arrive in any order: field 1 becomes the list, field 2 the text, and any
        // other id is passed with its header to SafeParcelReader.o.
        for (text = null; parcel.dataPosition() < end; ) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            char fieldId = (char) header;
            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.o(parcel, header);
                } else {
                    text = SafeParcelReader.e(parcel, header);
                }
            } else {
                strings = SafeParcelReader.f(parcel, header);
            }
        }

        SafeParcelReader.i(parcel, end);
        // A field that is absent from the parcel leaves its value null.
        return new StringListParcel(strings, text);
    }

    public final Object[] newArray(int size) {
        return new StringListParcel[size];
    }
}
