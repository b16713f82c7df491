package unnamed

import com.dorvalin.freshcaller.contacts.home.ContactsListView
import kotlin.jvm.internal.Lambda

class ContactsListItemHandler(private val view: ContactsListView) : Lambda<Unit>(1),
    Function1<Resource<CallStateHolder>, Unit> {
    override fun invoke(state: Resource<CallStateHolder>) {
        // Does nothing while adapter is null, so states that arrive before it is set are dropped.
        view.adapter?.setLoadState(state)
    }
}
