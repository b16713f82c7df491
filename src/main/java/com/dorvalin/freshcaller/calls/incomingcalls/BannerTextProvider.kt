/*
 * Yields the default incoming-calls banner string, looked up through the fragment on each call.
 */
package com.dorvalin.freshcaller.calls.incomingcalls

import com.dorvalin.freshcaller.R

class BannerTextProvider(
    val fragment: IncomingCallsFragment,
) : () -> String {
    override fun invoke(): String = fragment.getString(R.string.incoming_calls_tab_banner_default)
}
