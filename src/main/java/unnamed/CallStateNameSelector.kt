/*
 * Names a CallState by the simple name of its runtime class; any other input fails the cast.
 */
package unnamed

import com.dorvalin.phoneprovider.calls.data.CallState

object CallStateNameSelector : (Any?) -> String {
  override fun invoke(st: Any?) = (st as CallState).javaClass.simpleName
}
