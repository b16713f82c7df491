package com.dorvalin.network.time

import java.util.Date
import javax.inject.Inject
import unnamed.TimestampedItem

/**
 * Stand-in for the app's network-time module (TrueTime, an NTP client, is not served): the
 * "network time" the call code checks incoming-call expiry and durations against is the device
 * clock.
 */
class DeviceNetworkTime @Inject constructor() : TimestampedItem {
    override val date: Date
        get() = Date()
}
