/*
 * A KeyEvent callback that ignores every event, used as a default.
 */
package com.dorvalin.freshcaller.dialpad.incall

import android.view.KeyEvent

internal object KeyEventNoOp : Function1<KeyEvent, Unit> {
    override operator fun invoke(event: KeyEvent) {
        // NO - OP
    }
}
