package com.dorvalin.freshcaller.lifecycle

import unnamed.ou0

/**
 * Forwards a non-null owner, so LifecycleEvents can register on it.
 */
class RxActivityLifecycle constructor(lifecycleOwner: ou0) :
        LifecycleEvents(lifecycleOwner)
