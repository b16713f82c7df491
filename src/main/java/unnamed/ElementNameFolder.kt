/*
 * Joins element strings with ", " and puts no separator before the first one.
 */
package unnamed

internal object ElementNameFolder:
	(String, CoroutineContext.Element) -> String {
	override fun invoke(acc: String, element: CoroutineContext.Element): String =
		if (acc.isEmpty()) element.toString() else "$acc, $element"
}
