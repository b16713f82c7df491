/*
 * Carries a label, three booleans and a Context across a Parcel. The constructor accepts the
 * Context as an IBinder and unwraps it through ObjectWrapper; writeToParcel wraps it again, so the
 * Context crosses as a binder while the other values are written inline as SafeParcel fields 1 to
 * 5.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableContextBinder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableContextBinder> CREATOR = new PendingStateCreator();
    public final String label;
    public final boolean enabled;
    public final boolean visible;
    public final Context context;
    public final boolean active;

    public ParcelableContextBinder(String label, boolean enabled, boolean visible, IBinder binder, boolean active) {
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
        this.context = (Context) ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(binder));
        this.active = active;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int writeHeader = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        SafeParcelWriter.writeString(parcel, 1, this.label, false);
        // Boolean fields: header (size 4 in the high half, field id in the low half), then the value.
        int enabledValue = this.enabled ? 1 : 0;
        // 262146 is 4 shifted left by 16 plus field id 2; 262147 and 262149 give ids 3 and 5 the
        // same way, leaving id 4 for the binder.
        parcel.writeInt(262146);
        parcel.writeInt(enabledValue);
        int visibleValue = this.visible ? 1 : 0;
        parcel.writeInt(262147);
        parcel.writeInt(visibleValue);
        SafeParcelWriter.writeIBinder(parcel, 4, new ObjectWrapper<>(this.context), false);
        int activeValue = this.active ? 1 : 0;
        parcel.writeInt(262149);
        parcel.writeInt(activeValue);
        SafeParcelWriter.finishObjectHeader(parcel, writeHeader);
    }
}
