/*
 * Abstracts network connectivity for callers that check it once, observe it or wait for it, and
 * supplies a retry step for flowables of Resource.
 */
package com.dorvalin.freshcaller.network

import io.reactivex.Completable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import unnamed.Resource

interface NetworkManager {

    class NoNetworkException : IllegalStateException()

    fun <T> getRetryTransformer(): FlowableTransformer<Resource<T>, Resource<T>>

    fun isConnected(): Boolean

    fun observeConnectivity(): Observable<Boolean>

    fun getConnectivityCompletable(): Completable
}
