/*
 * A View callback that ignores every view, used as a default.
 */
package com.dorvalin.freshcaller.dialpad.incall

import android.view.View

internal object ViewNoOp : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        // NO - OP
    }
}
