/*
 * Drives the contacts tab end to end under Robolectric. Each test starts from the launcher intent
 * with a stored login, follows the intent the splash screen starts into the home activity, and
 * switches the bottom bar to contacts. Tests act only through clicks, typed text and the backend
 * object, and they read results by scanning the TextViews that are shown. Every wait goes through
 * until, which idles the main looper and then polls. Any step that posts work therefore needs an
 * until before its result is read, and all helpers read views from the home field that
 * startLoggedIn sets.
 */
package com.dorvalin.freshcaller.contacts

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.storeLogin
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import standin.backend.Backend
import timber.log.Timber
import unnamed.ContactDetailFragment

/** Contacts (list and search, a contact, add and edit) from the app's start, logged in as Maya, against the stand-in's seed contacts. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ContactsTest {
    /**
     * Set once per test in startLoggedIn, and every helper reads fragments and views from it, so
     * no helper may run before that method returns.
     */
    private lateinit var home: HomeActivity

    @Before
    fun startLoggedIn() {
        storeLogin()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // The splash activity is run only so that it starts the next screen; the first intent it
        // starts is captured and becomes home's launch intent.
        var next: android.content.Intent? = null
        until { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        // The bottom bar may only exist after the looper has run home's layout work, so it is
        // waited for rather than read at once.
        until { home.findViewById<BottomNavigationView>(R.id.bottomNavigationBar) != null }
        home.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.contactsMenuId
        // Both seed contacts must be listed before any test body runs, so every test starts from a
        // loaded list.
        until { rows().containsAll(listOf("Hank Scorpio", "Peter Gibbons")) }
    }

    @Test
    fun aContactShowsItsNumbersAndRecentCallsAndATapOnANumberCalls() {
        val detail = openContact("Hank Scorpio")
        assertEquals("Globex", detail.text(R.id.viewContactCompanyId))
        until { detail.requireView().findViewById<RecyclerView>(R.id.viewContactRecentCallsRecyclerView).let { it.isShown && it.adapter!!.itemCount > 0 } }
        val calls = mutableListOf<String>()
        // Subscribed before the tap so the call event the tap posts is recorded; events are
        // matched by class simple name and checked through their string form.
        detail.eventBus.stream().filter { it.javaClass.simpleName == "GlobalStartCallEvent" }.subscribe { calls += it.toString() }
        texts(detail.requireView().findViewById(R.id.viewContactNumbersRecyclerView)).first { it.text.contains("555") }.performClick()
        // singleOrNull keeps the wait going unless exactly one call event arrived, so zero or
        // duplicate calls fail after the timeout.
        until { calls.singleOrNull()?.contains("+14155550142") }
    }

    @Test
    fun aSearchNarrowsTheListAndOneThatFindsNothingSaysSo() {
        // A search the backend can't answer leaves the later ones working.
        val failed = object : Timber.Tree() {
            // Volatile because log may run on a background thread while until reads the flag on
            // the test thread.
            @Volatile var seen = false
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { seen = seen || message.startsWith("Contact search failed") }
        }
        Timber.plant(failed)
        // With the backend unreachable, the first search should only log a failure; reachability
        // and the tree are restored before the next search, so only that one failure is looked
        // for.
        Backend.current.unreachable = true
        search("Peter")
        until { failed.seen }
        Backend.current.unreachable = false
        Timber.uproot(failed)
        search("Hank")
        until { rows().let { "Hank Scorpio" in it && "Peter Gibbons" !in it } }
        search("Nobody")
        // When nothing matches, the empty-state line is the only visible text in the list, so the
        // whole list must equal it.
        until { rows() == listOf("No contacts match your search") }
    }

    @Test
    fun aNewContactIsCheckedThenSavedWithItsCompanyAndListed() {
        contacts().requireView().findViewById<View>(R.id.btnAddContact).performClick()
        val form = form()
        form.findViewById<EditText>(R.id.etContactName).setText("Joanna Lumley")
        form.findViewById<EditText>(R.id.etContactEmail).setText("joanna@")
        // The error text is looked for anywhere in the form, so the check does not depend on which
        // view shows it.
        until { texts(form).any { it.text.toString() == home.getString(R.string.error_invalid_email) } }
        // Read right after the error appears: an invalid email must keep save off.
        assertFalse(save().isEnabled)
        form.findViewById<EditText>(R.id.etContactEmail).setText("joanna@globex.example")
        val company = form.findViewById<AutoCompleteTextView>(R.id.autoCompleteCompanyView)
        company.setText("Glo")
        // The typed prefix must offer exactly one suggestion, equal to the full company name,
        // before the name is typed out.
        until { company.adapter?.takeIf { it.count == 1 }?.getItem(0) == "Globex" }
        company.setText("Globex")
        until { save().isEnabled }
        save().performClick()
        // windowed(2) looks for the name directly followed by its company among the visible rows,
        // which shows that both were saved on the same contact.
        until { rows().windowed(2).contains(listOf("Joanna Lumley", "Globex")) }
    }

    @Test
    fun anEditedContactShowsTheChangeInTheListAndTheDetails() {
        openContact("Peter Gibbons").requireView().findViewById<View>(R.id.tbEditContact).performClick()
        form().findViewById<EditText>(R.id.etContactName).setText("Peter Gibbons Jr")
        until { save().isEnabled }
        save().performClick()
        // The old name must be gone as well as the new one present, which shows the edit replaced
        // the row instead of adding one.
        until { rows().let { "Peter Gibbons Jr" in it && "Peter Gibbons" !in it } }
        // Opening the contact by its new name also checks the detail's name field, through
        // openContact's second wait.
        openContact("Peter Gibbons Jr")
    }

    /** The add/edit form once on screen; its fields drop what they read in their first 200 ms, so typing starts after that, as a user's does. */
    private fun form() = until { home.supportFragmentManager.findFragmentByTag("SaveContactFragment")?.view }.also { Thread.sleep(300) }

    private fun save() = home.findViewById<View>(R.id.tvSaveContact)

    /**
     * submit is false, so the query is only set as text; the results are read from rows
     * afterwards.
     */
    private fun search(query: String) =
        contacts().requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.searchEditText).setQuery(query, false)

    private fun openContact(name: String): ContactDetailFragment {
        until { rows().contains(name) }
        // Clicks the row's parent and then the name view, so the tap lands on whichever of the two
        // carries the click listener.
        texts(home.findViewById(R.id.contactsRecyclerView)).first { it.text == name }.let { (it.parent as View).performClick(); it.performClick() }
        // The nullable cast lets until keep polling while the fragment is absent; the second wait
        // holds until the view shows the requested name, so a detail still showing another contact
        // is not returned.
        return until { home.supportFragmentManager.findFragmentByTag("ViewContactFragment") as ContactDetailFragment? }
            .also { f -> until<Boolean> { f.view != null && f.text(R.id.viewContactNameId) == name } }
    }

    /**
     * Takes the first attached fragment of that type and throws if the contacts tab is not among
     * them.
     */
    private fun contacts() = home.supportFragmentManager.fragments.first { it is unnamed.ContactsFragment }

    /**
     * Only shown text views are read, so hidden rows are left out, and an empty list means nothing
     * is visible yet.
     */
    private fun rows() = texts(home.findViewById(R.id.contactsRecyclerView)).map { it.text.toString() }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * Depth-first in child order, so the result keeps the on-screen order of rows; a hidden parent
     * drops its whole subtree.
     */
    private fun texts(view: View): List<TextView> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the app (main looper and its background work) until [get] gives a value; fails after ~30 s. */
    private fun <T : Any> until(get: () -> T?): T {
        // A Boolean false counts as no value, so a predicate can be polled like a lookup; any
        // other non-null result ends the wait and is returned.
        repeat(3000) {
            // Idling before each check runs the posted main-thread work, so the check sees its
            // effects.
            shadowOf(Looper.getMainLooper()).idle()
            get()?.takeIf { it != false }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("the app did not get there")
    }
}
