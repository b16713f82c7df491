package unnamed

import com.dorvalin.freshcaller.contacts.home.ContactsListView
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Emits whether the contacts list has contacts, each time its rows change.
 */
class PagedListSource(private val view: ContactsListView) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        view.hasItemsEmitter = emitter
        emitter.setCancellable { view.hasItemsEmitter = null }
    }
}
