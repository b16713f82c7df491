/*
 * Hands the number at the chosen position to onNumberSelected, then dismisses the sheet. A
 * position outside contactNumbers throws before the dismiss.
 */
package unnamed

import kotlin.jvm.internal.Lambda

internal class IndexSelectionHandler(private val owner: ContactNumberBottomSheet) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(position: Int) {
        owner.onNumberSelected.invoke(owner.contactNumbers[position])
        owner.dismiss()
    }
}
