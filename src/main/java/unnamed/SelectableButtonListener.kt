package unnamed

import com.dorvalin.freshcaller.util.views.SelectableImageButton

/**
 * A stateless singleton, so every button can share one instance.
 */
object SelectableButtonListener : (SelectableImageButton, Boolean) -> Unit {
    // Selection changes need no handling here
    override fun invoke(flagButton: SelectableImageButton, enabled: Boolean) {}
}
