package com.dorvalin.freshcaller.contacts

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.contacts.existingcontactedit.ExistingContactSelectionBottomSheetFragment
import com.dorvalin.freshcaller.home.HomeActivity
import com.dorvalin.freshcaller.home.recentcalls.HomeFragment
import com.dorvalin.freshcaller.splashscreen.SplashScreenActivity
import com.dorvalin.freshcaller.util.views.CustomEditTextSkin
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import standin.backend.Backend
import unnamed.ContactDetailFragment
import unnamed.SaveContactFragment

/** Contacts (J13-J16) from the app's start, logged in as Maya, against the stand-in's seed contacts. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ContactsTest {
    private lateinit var home: HomeActivity

    @Before
    fun startLoggedIn() {
        val dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.dorvalin.freshcaller-dataDir").toFile()
        java.io.File(dataDir, "shared_prefs").mkdirs()
        java.io.File(dataDir, "shared_prefs/session.xml").writeText(
            "<map><string name=\"auth_token\">seed-token-maya</string><string name=\"user_name\">Maya Ortiz</string></map>")
        java.io.File(dataDir, "shared_prefs/freshcaller.xml").writeText(
            "<map><string name=\"domain_url\">https://northwind.voiceapp.example</string></map>")
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        var next: android.content.Intent? = null
        until { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        until { home.findViewById<BottomNavigationView>(R.id.bottomNavigationBar) != null }
        home.findViewById<BottomNavigationView>(R.id.bottomNavigationBar).selectedItemId = R.id.contactsMenuId
        until { rows().containsAll(listOf("Hank Scorpio", "Peter Gibbons")) }
    }

    @Test
    fun theTabListsTheContactsAndASearchNarrowsIt() {
        search("hank")
        until { rows().contains("Hank Scorpio") && !rows().contains("Peter Gibbons") }
    }

    @Test
    fun aSearchWithNoMatchShowsTheEmptyState() {
        search("nobody-here")
        until { rows().contains("No contacts match your search") }
    }

    @Test
    fun aContactShowsItsNumbersAndRecentCallsAndATapOnANumberCalls() {
        val detail = openContact("Hank Scorpio")
        assertEquals("Globex", detail.text(R.id.viewContactCompanyId))
        until { detail.requireView().findViewById<RecyclerView>(R.id.viewContactRecentCallsRecyclerView).let { it.isShown && it.adapter!!.itemCount > 0 } }
        val calls = mutableListOf<String>()
        detail.eventBus.stream().filter { it.javaClass.simpleName == "GlobalStartCallEvent" }.subscribe { calls += it.toString() }
        texts(detail.requireView().findViewById(R.id.viewContactNumbersRecyclerView)).first { it.text.contains("555") }.performClick()
        until { calls.singleOrNull()?.contains("+14155550142") }
    }

    @Test
    fun aNewContactIsSavedAndAnEditShowsInTheListAndTheDetails() {
        home.findViewById<View>(R.id.btnAddContact).performClick()
        val form = until { form() }
        type(form, R.id.etContactName, "Bill Lumbergh")
        type(form, R.id.etContactEmail, "bill@initech.example.com")
        type(form, R.id.autoCompleteCompanyView, "Initech")
        type(form, R.id.acetPhoneNumber, "+15125550111")
        save()
        until { rows().contains("Bill Lumbergh") }
        val saved = Backend.current.searchContactObjects("Bill").contacts.single()
        assertEquals(listOf("+15125550111"), saved.contact_numbers.map { it.phone_number })
        assertEquals("Initech", saved.companyName)

        openContact("Bill Lumbergh").requireView().findViewById<View>(R.id.tbEditContact).performClick()
        type(until { form() }, R.id.etContactName, "William Lumbergh")
        save()
        until { rows().contains("William Lumbergh") && !rows().contains("Bill Lumbergh") }
        assertEquals("William Lumbergh", openContact("William Lumbergh").text(R.id.viewContactNameId))
    }

    @Test
    fun aBadEmailIsRejectedWithItsMessageAndTheFormCannotBeSaved() {
        home.findViewById<View>(R.id.btnAddContact).performClick()
        val form = until { form() }
        type(form, R.id.etContactName, "Bill Lumbergh")
        type(form, R.id.etContactEmail, "bill@")
        until { form.requireView().findViewById<CustomEditTextSkin>(R.id.cetContactEmail).strings().contains(home.getString(R.string.error_invalid_email)) }
        assertFalse(home.findViewById<View>(R.id.tvSaveContact).isEnabled)
    }

    @Test
    fun aNumberIsAddedToAnExistingContactPickedInTheSheet() {
        // As the add-to-contact sheet's "add to existing contact" option does for an unknown number.
        val homeFragment = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val sheet = homeFragment.existingContactViewProvider.get()
        homeFragment.existingContactSelectionBottomSheetFragment = sheet
        sheet.arguments = Bundle().apply { putString("selected_number", "+13125550199") }
        sheet.show(homeFragment.parentFragmentManager, ExistingContactSelectionBottomSheetFragment.TAG)
        until { sheet.view?.let { v -> texts(v).any { it.text == "Peter Gibbons" } } == true }
        texts(sheet.requireView()).first { it.text == "Peter Gibbons" }.performClick()
        until { form() }
        save()
        until { Backend.current.getContact("602").contact_numbers.any { it.phone_number == "+13125550199" } }
        assertTrue(Backend.current.getContact("602").contact_numbers.any { it.phone_number == "+15125550177" })
    }

    private fun search(query: String) {
        val box = home.findViewById<SearchView>(R.id.searchEditText)
        box.requestFocus()
        box.setQuery(query, false)
    }

    private fun openContact(name: String): ContactDetailFragment {
        until { rows().contains(name) }
        texts(home.findViewById(R.id.contactsRecyclerView)).first { it.text == name }.let { (it.parent as View).performClick(); it.performClick() }
        return until { home.supportFragmentManager.findFragmentByTag("ViewContactFragment") as ContactDetailFragment? }
            .also { f -> until<Boolean> { f.view != null && f.text(R.id.viewContactNameId) == name } }
    }

    private fun form() = (home.supportFragmentManager.findFragmentByTag("SaveContactFragment") as SaveContactFragment?)?.takeIf { it.view != null }

    private fun type(form: SaveContactFragment, id: Int, text: String) {
        until { form.requireView().findViewById<EditText?>(id) != null }
        form.requireView().findViewById<EditText>(id).setText(text)
        idle(30)
    }

    private fun save() {
        until { home.findViewById<View>(R.id.tvSaveContact).isEnabled }
        home.findViewById<View>(R.id.tvSaveContact).performClick()
    }

    private fun rows() = texts(home.findViewById(R.id.contactsRecyclerView)).map { it.text.toString() }

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    private fun View.strings() = texts(this).map { it.text.toString() }

    private fun texts(view: View): List<TextView> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun idle(times: Int) = repeat(times) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    /** Runs the app (main looper and its background work) until [get] gives a value; fails after ~10 s. */
    private fun <T : Any> until(get: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.takeIf { it != false }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("the app did not get there")
    }
}
