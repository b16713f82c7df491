/*
 * Replaces one inset value with the value computed by the handler, then passes the insets on
 * through p32.o and returns its result.
 */
package unnamed;

import android.view.View;

public class WindowInsetsListener implements r91 {
    public final InsetsHandler callback;

    public WindowInsetsListener(InsetsHandler callback) {
        this.callback = callback;
    }

    @Override
    public g62 a(View v, g62 insets) {
        int originTop = insets.d();
        int top = this.callback.computeInset(insets, null);
        // Insets are rebuilt only when the value changes; otherwise the original object passes
        // through.
        if (originTop != top) {
            insets = insets.g(
                    insets.b(),
                    top,
                    insets.c(),
                    insets.a()
            );
        }
        return p32.o(v, insets);
    }
}
