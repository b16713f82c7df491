/*
 * Runnable that moves the home screen to the keypad: it switches the calls pager to the page the
 * adapter reports for index 2, selects the keypad item in the bottom bar, then posts the given
 * dial event on the fragment's event bus.
 */
package com.dorvalin.freshcaller.home.recentcalls

import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.util.views.NonSwipableViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import unnamed.DialIntentEvent

class ShowKeypadTask(
    val homeFragment: HomeFragment,
    val item: DialIntentEvent
) : Runnable {

    override fun run() {
        val callsViewPager = homeFragment.view?.findViewById<NonSwipableViewPager>(R.id.callsViewPager)
        // Throws before any view changes when the fragment has no adapter yet.
        val callsViewPagerStateAdapter = homeFragment.callsViewPagerStateAdapter
            ?: throw UninitializedPropertyAccessException("callsViewPagerStateAdapter")
        // Index 2 goes through the adapter's getFragmentPosition, and the pager is switched before the
        // bottom bar selects the keypad tab.
        callsViewPager!!.currentItem = callsViewPagerStateAdapter.getFragmentPosition(2)
        homeFragment.view?.findViewById<BottomNavigationView>(R.id.bottomNavigationBar)!!.selectedItemId =
            R.id.keypadMenuId
        // Posted only after both view changes, so a handler reacting to the event finds the keypad
        // tab already selected.
        homeFragment.eventBus.post(item)
    }
}
