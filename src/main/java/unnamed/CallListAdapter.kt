/*
 * Adapter whose item delegates are held by one companion manager, shared by every instance.
 */
package unnamed

class CallListAdapter() : ListAdapterBase(CallListAdapterDelegates) {
    companion object CallListAdapterDelegates : AdapterDelegatesManager<CallListAdapter>()
}
