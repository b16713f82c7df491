/*
 * Parcelable holding a single Intent, which is written as field 1 inside a header-framed block,
 * while reading it back goes through IntentParcelableCreator.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentParcelable extends AbstractParcelable{

	public static final Parcelable.Creator<IntentParcelable> CREATOR =
			new IntentParcelableCreator();

    public Intent intent;

	@Override
	public void writeToParcel(final Parcel parcel, int i) {
		// The value returned here is passed back to finishHeader to close the block once the field
		// is written.
		int h = CrashlyticsParcelUtils.writeHeader(parcel, 20293);
		CrashlyticsParcelUtils.writeParcelable(parcel, 1, intent, i, false);
		CrashlyticsParcelUtils.finishHeader(parcel, h);
	}

    public IntentParcelable(Intent i) {
        intent = i;
    }
}
