package unnamed

/**
 * The activity that hosts the contact screens: it loads the contacts again when one of them is
 * gone.
 */
interface ContactsMainActivity {
    fun refreshData()
}
