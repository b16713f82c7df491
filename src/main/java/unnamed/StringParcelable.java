/*
 * Parcelable wrapping one String, which is written as field 2 of a header-framed block, while
 * reading it back goes through StringParcelableCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringParcelable extends AbstractParcelable{
	public static final Parcelable.Creator<StringParcelable> CREATOR = new StringParcelableCreator();
    public final String value;

	@Override
	public final void writeToParcel(final Parcel dest, int flag) {
		// The value returned here must be handed to finishHeader after the string is written,
		// which closes the block.
		int header = CrashlyticsParcelUtils.writeHeader(dest, 20293);
		CrashlyticsParcelUtils.writeString(dest, 2, value, false);
		CrashlyticsParcelUtils.finishHeader(dest, header);
	}

    public StringParcelable(String string) {
        value = string;
    }
}
