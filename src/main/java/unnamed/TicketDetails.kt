package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * What the ticket screen needs about the call it creates a helpdesk ticket for: the call, its
 * contact, the requester shown and the helpdesk product. The screen gets it as an intent extra.
 */
data class TicketDetails(
    val callUuid: String,
    val contactId: String,
    val requester: String,
    val productName: String
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(callUuid)
        dest.writeString(contactId)
        dest.writeString(requester)
        dest.writeString(productName)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketDetails> = object : Parcelable.Creator<TicketDetails> {
            override fun createFromParcel(source: Parcel) = TicketDetails(source)
            override fun newArray(size: Int): Array<TicketDetails?> = arrayOfNulls(size)
        }
    }
}

/** Posted on the event bus about helpdesk integrations. */
sealed class IntegrationEvent {
    /** A helpdesk ticket was created for a call. */
    object TicketCreated : IntegrationEvent()
}
