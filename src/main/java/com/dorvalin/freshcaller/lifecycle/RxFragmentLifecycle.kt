/*
 * Lifecycle event streams whose protected constructor passes a null owner.
 */
package com.dorvalin.freshcaller.lifecycle

class RxFragmentLifecycle protected constructor() : LifecycleEvents(null)
