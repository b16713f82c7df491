package com.dorvalin.freshcaller.util.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Registered for CONNECTIVITY_ACTION by a screen; tells the screen's listener whether the device
 * is connected after each change. Screens listen under either interface.
 */
class ConnectivityReceiver : BroadcastReceiver() {

    interface Listener {
        fun onConnectivityChanged(isConnected: Boolean)
    }

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    var listener: Listener? = null
    var mConnectivityReceiverListener: ConnectivityReceiverListener? = null

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        val isConnected = manager.activeNetworkInfo?.isConnectedOrConnecting == true
        listener?.onConnectivityChanged(isConnected)
        mConnectivityReceiverListener?.onNetworkConnectionChanged(isConnected)
    }
}
