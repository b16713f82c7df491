/*
 * Selects, in owner.agents, the source item at the given numeric position.
 */
package unnamed

class ItemSelectHandler(
        val owner: AvailableAgentAdapter,
): (Any?) -> Unit {
    override fun invoke(it: Any?) {
		val it = (it as Number).toInt()
		owner.agents.select(
        owner.source.items[it]
		)
    }
}
