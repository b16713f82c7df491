/*
 * Supplies the default parked-calls banner text from the owner's string resources.
 */
package unnamed

import com.dorvalin.freshcaller.R

class DefaultBannerProvider(
        val owner: BannerOwner,
): () -> String {
    override fun invoke(): String {
		return owner.getString(R.string.parked_calls_tab_banner_default)
    }
}
