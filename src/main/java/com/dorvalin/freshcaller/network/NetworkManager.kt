package com.dorvalin.freshcaller.network

import unnamed.CallSwitchResult
import unnamed.c71
import unnamed.co
import unnamed.ye0

interface NetworkManager {

    /**
     * Thrown by GoException.toThrowable in place of a GoException whenever the error type is
     * NETWORK_ERROR.
     */
    class NoNetworkException : IllegalStateException()

    fun <T> getRetryTransformer(): ye0<CallSwitchResult<T>, CallSwitchResult<T>>

    fun isConnected(): Boolean

    fun observeConnectivity(): c71<Boolean>

    fun getConnectivityCompletable(): co
}
