/*
 * A Parcelable record with a timestamp, an array of ParcelableItem, a count and a validity flag,
 * written field by field between a header and a footer. CREATOR rebuilds it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord
        extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new ParcelableItemCreator();
    public final long timestamp;
    public final ParcelableItem[] records;
    public final boolean isValid;
    public final int count;

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        // finishHeader takes back the value that writeHeader returns, so every field write has to
        // stay between these two calls.
        int n2 = CrashlyticsParcelUtils.writeHeader(parcel, 20293);
        long l = this.timestamp;
        parcel.writeInt(524290);
        parcel.writeLong(l);
        // The items are written as field 3 and get the caller's write flags n.
        CrashlyticsParcelUtils.writeParcelableArray(parcel, 3, this.records, n, false);
        // The count and the flag both pass through the long l and are narrowed back to int when
        // written.
        l = this.count;
        parcel.writeInt(262148);
        parcel.writeInt((int)l);
        l = this.isValid ? 1 : 0;
        parcel.writeInt(262149);
        parcel.writeInt((int)l);
        CrashlyticsParcelUtils.finishHeader(parcel, n2);
    }

    public ParcelableRecord(long l, ParcelableItem[] parcelableItemArray, int n, boolean bl) {
        this.timestamp = l;
        this.records = parcelableItemArray;
        this.isValid = bl;
        // When the record is not valid, count is forced to -1: (t, items, 5, false) stores -1.
        this.count = bl ? n : -1;
    }
}
