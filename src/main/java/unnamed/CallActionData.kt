/*
 * Carries the details of one incoming or outgoing call through Android Parcels, so they can travel
 * in Intents and Bundles. Each params class writes its fields in a fixed order in writeToParcel,
 * and its Parcel constructor reads them back in that same order. A nested IntegrationDetails is
 * written inside the parent's parcel and read back with the parent's class loader.
 * IncomingCallParams also works out when ringing stops from its creation time and ring length.
 * Every params object has a uniqueId, which is random unless it is passed in, and it is kept
 * across parceling.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.dorvalin.freshcaller.backend.model.Number
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The base number comes from each subclass: IncomingCallParams passes fromNumber, while
 * OutgoingCallParams overrides number and also passes it up.
 */
sealed class CallParams(
    open val number: String
) : Parcelable {

    enum class CallDirection { Incoming, Outgoing }

    data class IncomingCallParams(
        val fromNumber: String,
        @JvmField val callId: String,
        @JvmField val userId: String,
        @JvmField val flowName: String,
        val recordType: Number.RecordType = Number.DEFAULT_RECORD_TYPE,
        val sourceAgentName: String,
        @JvmField val callerName: String,
        val createdAt: Date,
        val ringingTimeSeconds: Int,
        val receivingNumber: String,
        @JvmField val contactId: String,
        @JvmField val type: String = "agent_leg",
        val to: String,
        @JvmField val isCallback: Boolean,
        @JvmField val category: String,
        val callBackRequestedAt: String = "",
        val integrationDetails: IntegrationDetails =
            IntegrationDetails.FreshSalesIntegrationDetails(
                redirectUri = Uri.parse(""), values = bundleToMap(Bundle())
            ),
        override val uniqueId: Int = UUID.randomUUID().hashCode(),
    ) : CallParams(fromNumber) {

        /**
         * Adds the ring length to the creation time and returns the result both as a Date and as
         * raw epoch millis. For example, createdAt 10:00:00 with ringingTimeSeconds 30 gives an
         * expiry of 10:00:30.
         */
        fun getExpiry(): Pair<Date, Long> {
            val expiry = createdAt.time + TimeUnit.SECONDS.toMillis(ringingTimeSeconds.toLong())
            return Pair(Date(expiry), expiry)
        }

        /** @return remaining time in millis OR -1 if timed out */
        fun remainingTimeMillis(currentTime: Date): Long {
            // With expiry 10:00:30, a currentTime of 10:00:20 gives 10000. A currentTime exactly
            // at expiry is not "before", so it gives 0. Any later time gives -1.
            val expiry = getExpiry().first
            if (expiry.before(currentTime)) return -1L
            return expiry.time - currentTime.time
        }

        /**
         * The reads must match writeToParcel field for field and in the same order, or every later
         * value shifts. A null string fails at !!. A recordType name that is not in the enum makes
         * valueOf throw. A nonzero int is read as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            Number.RecordType.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readSerializable() as Date,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable<IntegrationDetails>(IncomingCallParams::class.java.classLoader)!!,
            parcel.readInt(),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(fromNumber)
            parcel.writeString(callId)
            parcel.writeString(userId)
            parcel.writeString(flowName)
            parcel.writeString(recordType.name)
            parcel.writeString(sourceAgentName)
            parcel.writeString(callerName)
            // createdAt goes through Java serialization, which is why it is read back with
            // readSerializable and a cast.
            parcel.writeSerializable(createdAt)
            parcel.writeInt(ringingTimeSeconds)
            parcel.writeString(receivingNumber)
            parcel.writeString(contactId)
            parcel.writeString(type)
            parcel.writeString(to)
            parcel.writeInt(if (isCallback) 1 else 0)
            parcel.writeString(category)
            parcel.writeString(callBackRequestedAt)
            // writeParcelable records the concrete subclass as well as its content, so the
            // constructor can rebuild the right IntegrationDetails type.
            parcel.writeParcelable(integrationDetails, flags)
            // uniqueId is written last so that the rebuilt object keeps the same id. Because the
            // id takes part in data-class equality, the copy then stays equal to the original.
            parcel.writeInt(uniqueId)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * A companion object named CREATOR gives the class the static CREATOR field that
         * Parcelable unparceling looks for.
         */
        companion object CREATOR : Parcelable.Creator<IncomingCallParams> {
            /**
             * EMPTY is built once, when the companion is first initialised. Its createdAt is fixed
             * at that moment, so 30 seconds later its remainingTimeMillis returns -1. Its uniqueId
             * is also drawn only once.
             */
            val EMPTY = IncomingCallParams(
                fromNumber = "",
                callId = "",
                userId = "",
                flowName = "",
                sourceAgentName = "",
                callerName = "",
                createdAt = Date(),
                ringingTimeSeconds = 30,
                receivingNumber = "",
                contactId = "",
                type = "agent_leg",
                to = "",
                isCallback = false,
                category = "",
            )

            override fun createFromParcel(parcel: Parcel): IncomingCallParams {
                return IncomingCallParams(parcel)
            }

            override fun newArray(size: Int): Array<IncomingCallParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class OutgoingCallParams(
        override val number: String,
        @JvmField val callId: String = "",
        @JvmField val integrationDetails: IntegrationDetails = IntegrationDetails.NoIntegrationDetails,
        override val uniqueId: Int = UUID.randomUUID().hashCode(),
    ) : CallParams(number) {

        /**
         * Reads number, callId, integration details and uniqueId in the order writeToParcel writes
         * them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable<IntegrationDetails>(OutgoingCallParams::class.java.classLoader)!!,
            parcel.readInt(),
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(number)
            parcel.writeString(callId)
            parcel.writeParcelable(integrationDetails, flags)
            parcel.writeInt(uniqueId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<OutgoingCallParams> {
            override fun createFromParcel(parcel: Parcel): OutgoingCallParams {
                return OutgoingCallParams(parcel)
            }

            override fun newArray(size: Int): Array<OutgoingCallParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    abstract val uniqueId: Int
    /**
     * Worked out from the runtime subclass on first access and cached for that instance after
     * that.
     */
    val callType: CallDirection by lazy {
        if (this is IncomingCallParams) CallDirection.Incoming else CallDirection.Outgoing
    }

    sealed class IntegrationDetails : Parcelable {

        enum class IntegrationType {
            Freshsales,
            Freshdesk,
            None,
        }

        object NoIntegrationDetails : IntegrationDetails() {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // A single int is written as a placeholder, so this object takes up exactly one
                // int in the parcel. createFromParcel reads that int back and discards it.
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<NoIntegrationDetails> {
                override fun createFromParcel(parcel: Parcel): NoIntegrationDetails {
                    parcel.readInt()
                    return NoIntegrationDetails
                }

                override fun newArray(size: Int): Array<NoIntegrationDetails?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class FreshSalesIntegrationDetails(
            val redirectUri: Uri?,
            val values: Map<String, Any?>,
        ) : IntegrationDetails() {

            @Suppress("UNCHECKED_CAST")
            constructor(parcel: Parcel) : this(
                parcel.readParcelable<Uri>(FreshSalesIntegrationDetails::class.java.classLoader),
                parcel.readInt().let { size ->
                    LinkedHashMap<String?, Any?>(size).apply {
                        for (i in 0 until size) {
                            put(parcel.readString(), parcel.readValue(FreshSalesIntegrationDetails::class.java.classLoader))
                        }
                    }
                } as Map<String, Any?>,
            )

            /**
             * A null redirectUri is allowed, because writeParcelable writes a null marker.
             * writeValue throws a RuntimeException for value types the Parcel cannot marshal.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(redirectUri, flags)
                parcel.writeInt(values.size)
                values.forEach { (key, value) ->
                    parcel.writeString(key)
                    parcel.writeValue(value)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<FreshSalesIntegrationDetails> {
                override fun createFromParcel(parcel: Parcel): FreshSalesIntegrationDetails {
                    return FreshSalesIntegrationDetails(parcel)
                }

                override fun newArray(size: Int): Array<FreshSalesIntegrationDetails?> {
                    return arrayOfNulls(size)
                }
            }
        }

        private val typeLazy by lazy {
            if (this is NoIntegrationDetails) IntegrationType.Freshdesk else IntegrationType.Freshsales
        }

        val uniqueId: IntegrationType
            get() = typeLazy
    }

}
