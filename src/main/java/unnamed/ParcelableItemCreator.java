/*
 * Rebuilds a ParcelableRecord from a parcel by reading tagged fields until the end of the block,
 * so the fields may come in any order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableItemCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		int end = SafeParcelReader.p(source);
		// A field that is absent from the parcel keeps its default here: 0, null, 0 and false.
		long longValue = 0L;
		ParcelableItem[] parcelableItems = null;
		int i = 0;
		boolean flag = false;
		while (source.dataPosition() < end) {
			int readInt = source.readInt();
			// The char cast keeps the low 16 bits of the header, and these give the field id.
			switch ((char) readInt) {
				case 2:
					longValue = SafeParcelReader.m(source, readInt);
					break;
				case 3:
					parcelableItems = SafeParcelReader.g(source, readInt, ParcelableItem.CREATOR);
					break;
				case 4:
					i = SafeParcelReader.l(source, readInt);
					break;
				case 5:
					flag = SafeParcelReader.j(source, readInt);
					break;
				// Ids other than 2 to 5 go to the default branch, and the loop continues with the
				// next field.
				default:
					SafeParcelReader.o(source, readInt);
					break;
			}
		}
		SafeParcelReader.i(source, end);
		// The constructor takes the fields in id order 2, 3, 4, 5.
		return new ParcelableRecord(longValue, parcelableItems, i, flag);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ParcelableRecord[size];
	}
}
