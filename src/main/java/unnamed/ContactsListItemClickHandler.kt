package unnamed

import com.dorvalin.freshcaller.contacts.home.ContactsListView
import kotlin.jvm.internal.Lambda

class ContactsListItemClickHandler(@JvmField val view: ContactsListView) : Lambda<Unit>(1), (ua1) -> Unit {
    override fun invoke(it: ua1) {
        // If the adapter or its g is null, only the contacts value is updated.
        view.adapter?.g?.f(it)
        view.homeDataHolder.contacts.updateValue(it)
    }
}
