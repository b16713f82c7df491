/*
 * Base for a bottom sheet tied to a lifecycle: subclasses supply the BottomSheetBehavior, and
 * sheet calls go through runAfterSetup, which throws until isSetUp is true. When the owner is
 * destroyed the sheet is hidden and the view reference dropped, and a hidden state passed to
 * onStateChanged fires the dismiss callback.
 */
package com.dorvalin.freshcaller.bottomsheetview

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class BottomSheetView<T : View>(
    var view: View?,
    val lifecycleOwner: LifecycleOwner,
    val dismissCallback: () -> Unit
) : LifecycleObserver
{

    abstract val behavior: BottomSheetBehavior<T>
    var isSetUp = false

    /**
     * Hides the sheet and drops the view once the lifecycle owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun ownerDestroy(lifecycleOwner: LifecycleOwner){
        hideSheet()
        view = null
    }

    fun <R> runAfterSetup(block: () -> R): R{
        // Both hideSheet and runAction pass through this check, so ownerDestroy also throws
        // IllegalStateException when isSetUp is still false.
        if(!isSetUp) throw IllegalStateException("Did not call setup(). Ensure setup() was called before using this class.")
        return block()
    }

    /** Runs action on the sheet once it is set up. */
    fun runAction(action: Runnable) = runAfterSetup { action.run() }

    open fun hideSheet() = runAfterSetup {
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    open fun onStateChanged(view: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dismissCallback()
        }
    }
}
