package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BundleHolderCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      Bundle bundle = null;
      while (parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // the low 16 bits of the header hold the field id
         if ((char) header != '\u0002') {
            SafeParcelReader.skipUnknownField(parcel, header);
            continue;
         }
         bundle = SafeParcelReader.createBundle(parcel, header);
      }
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new BundleHolder(bundle);
   }

   @Override
   public final Object[] newArray(int size) {
      return new BundleHolder[size];
   }
}
