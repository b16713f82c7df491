/*
 * Removes one attachment and notifies the adapter, except for position -1 (no position) or while
 * showAttachments is true.
 */
package unnamed

import timber.log.Timber

class ItemRemovedHandler(private val adapterHolder: AttachmentAdapter) : (Int) -> Unit {

  override fun invoke(adapterPosition: Int) {
    if (adapterPosition != -1 && !adapterHolder.showAttachments) {
      Timber.d("Item removed at $adapterPosition")
      adapterHolder.attachments.removeAt(adapterPosition)
      adapterHolder.notifyItemRangeRemoved(adapterPosition, 1)
    }
  }

}
