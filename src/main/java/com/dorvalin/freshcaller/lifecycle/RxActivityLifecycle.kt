/*
 * Binds the lifecycle event streams to a non-null activity lifecycle owner.
 */
package com.dorvalin.freshcaller.lifecycle

import androidx.lifecycle.LifecycleOwner

class RxActivityLifecycle constructor(lifecycleOwner: LifecycleOwner) :
        LifecycleEvents(lifecycleOwner)
