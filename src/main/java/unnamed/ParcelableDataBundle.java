/*
 * A Parcelable bundle of a key, a DataHolder, a file descriptor, a version number and a byte
 * payload. DataBundleCreator writes it and also serves as CREATOR for reading it back.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

public class ParcelableDataBundle extends AbstractParcelable   {
    public static final Parcelable.Creator<ParcelableDataBundle> CREATOR = new DataBundleCreator();
    public ParcelFileDescriptor fileDescriptor;
    public String key;
    public DataHolder dataHolder;
    public long version;
    public byte[] payload;



    public ParcelableDataBundle(){
        this.key = null;
        this.dataHolder = null;
        this.fileDescriptor = null;
        this.version = 0;
        this.payload = null;
    }

    public ParcelableDataBundle( String key,  DataHolder dataHolder,  ParcelFileDescriptor fileDescriptor,  long version,  byte[] payload){
        this.key = key;
        this.dataHolder = dataHolder;
        this.fileDescriptor = fileDescriptor;
        this.version = version;
        this.payload = payload;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelFileDescriptor descriptor = this.fileDescriptor;
        DataBundleCreator.write(this, parcel, flags);
        // The descriptor reference is cleared after each write, so writing this same instance
        // again sends no descriptor.
        this.fileDescriptor = null;
    }
}
