/*
 * Value type for a country entry (ISO code, dialing code and name) that can pass through Android
 * Parcels. writeToParcel writes the three strings in field order, and the private Parcel
 * constructor reads them back in that same order, so both must change together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class CountryCode(val iso: String, val phoneCode: String, val name: String) : Parcelable {
    override fun toString(): String {
        return "$iso $phoneCode $name"
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(iso)
        dest.writeString(phoneCode)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountryCode> = object : Parcelable.Creator<CountryCode> {
            override fun createFromParcel(source: Parcel): CountryCode {
                return CountryCode(source)
            }

            override fun newArray(size: Int): Array<CountryCode?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Reads fields in write order; a null string in the parcel throws NullPointerException through
     * the non-null assertions.
     */
    private constructor(
        parcel: Parcel
    ) : this(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
}
