/*
 * Notes view model that keeps the notes store and hands the network manager and schedulers to its
 * base class.
 */
package unnamed

import com.dorvalin.freshcaller.network.NetworkManager

class NotesViewModel(val notesStore: RemoteLookup, networkManager: NetworkManager,
                     schedulerProvider: SchedulerProvider)
    : NetworkAwareViewModel<Any>(schedulerProvider, networkManager) {

}
