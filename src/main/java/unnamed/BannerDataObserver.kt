/*
 * Handles new banner text by setting it as the banner adapter's search query and then calling g(0)
 * on that adapter.
 */
package unnamed

class BannerDataObserver(val fragment: BannerFragment) : Function1<String, Unit> {
    override fun invoke(bannerData: String) {
        val adapter = fragment.getBannerAdapter()
        adapter.searchQuery = bannerData
        adapter.g(0)
    }
}
