package com.dorvalin.freshcaller.util.extensions

import com.dorvalin.freshcaller.backend.model.CallDetails

/**
 * A copy of the call details with the builder changes applied.
 */
fun CallDetails.copy(block: CallDetails.Builder.() -> Unit): CallDetails =
    newBuilder().apply(block).build()
