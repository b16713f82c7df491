/*
 * Presents a form for creating a support ticket from contact details passed in the launching
 * intent, and closes with RESULT_OK once the view model reports success. RxJava streams of text
 * changes in the requester, subject and description fields are combined into one validity flag
 * that enables the create button. Debounced button clicks hide the keyboard and pass the form's
 * text to CreateTicketViewModel.createTicket. The view model's ticketResults are observed by
 * resultObserver, which moves the button between loading, success and retry states, while a
 * ConnectivityReceiver registered in onCreate reports lost connections through a custom toast.
 */
package com.dorvalin.freshcaller.integrations.freshdesk

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.util.network.ConnectivityReceiver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import java.util.concurrent.TimeUnit
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import unnamed.BaseActivity
import unnamed.CreateTicketViewModel
import unnamed.FreshdeskTicketObserver
import unnamed.Resource
import unnamed.TicketDetails
import com.google.android.material.snackbar.Snackbar
import androidx.core.content.ContextCompat

class FreshdeskCreateTicketActivity : BaseActivity(), ConnectivityReceiver.ConnectivityReceiverListener {

    companion object {
        @JvmField
        val NULL_INSTANCE: FreshdeskCreateTicketActivity? = null

        /**
         * Key for the TicketDetails parcelable; onCreate force-unwraps it, so starting the
         * activity without this extra throws a NullPointerException.
         */
        @JvmField
        val EXTRA_CONTACT_DETAILS = "${FreshdeskCreateTicketActivity::class.java.name}.EXTRA.CONTACT_DETAILS"

        /**
         * Optional extra; when it is absent, createTicket receives an empty request id.
         */
        @JvmField
        val EXTRA_REQUEST_ID = "${FreshdeskCreateTicketActivity::class.java.name}.REQUEST_ID"
    }

    /**
     * Lazy, so the ViewModel is looked up on first use from onCreate; ViewModelProviders keeps the
     * same instance across configuration changes.
     */
    private val viewModelDelegate by lazy {
        ViewModelProviders
                .of(this, viewModelFactory)
                .get(CreateTicketViewModel::class.java)
    }

    val viewModel: CreateTicketViewModel
        get() = viewModelDelegate

    /**
     * Assigned first thing in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var createTicketDetails: TicketDetails

    /**
     * One instance, so the object unregistered in onDestroy is the same one registered in
     * onCreate.
     */
    private val connectivityReceiver: ConnectivityReceiver = ConnectivityReceiver()

    override fun getLayoutId(): Int = R.layout.activity_freshdesk_create_ticket

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createTicketDetails = intent.getParcelableExtra(EXTRA_CONTACT_DETAILS)!!

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }


        findViewById<TextView>(R.id.toolbar_title_ticket).setText(R.string.new_ticket)

        // Each label gets its last character colored: for a label of length 8 the span runs from
        // index 7 to 8. An empty string would give a start of -1 and make setSpan throw.
        var requesterText = SpannableString(getString(R.string.requester))
        var subjectText = SpannableString(getString(R.string.subject))
        var descriptionText = SpannableString(getString(R.string.description))

        var descText = SpannableString(getString(R.string.star_description_text))

        requesterText.setSpan(ForegroundColorSpan(ContextCompat.getColor(applicationContext,
                R.color.decline_text)), requesterText.length-1, requesterText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        subjectText.setSpan(ForegroundColorSpan(ContextCompat.getColor(applicationContext,
                R.color.decline_text)), subjectText.length-1, subjectText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        descriptionText.setSpan(ForegroundColorSpan(ContextCompat.getColor(applicationContext,
                R.color.decline_text)), descriptionText.length-1, descriptionText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // Fixed span on index 23 only, so the resource string must be at least 24 characters long
        // or setSpan throws.
        descText.setSpan(ForegroundColorSpan(ContextCompat.getColor(applicationContext,
                R.color.decline_text)), 23, 24, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        findViewById<TextView>(R.id.starDescription).text = descText
        findViewById<TextView>(R.id.requesterLabel).text = requesterText
        findViewById<TextView>(R.id.subjectLabel).text = subjectText
        findViewById<TextView>(R.id.descriptionLabel).text = descriptionText


        // Bound to this activity's lifecycle, so results arrive only while it is started and the
        // observer is removed on destroy.
        viewModel.ticketResults.observe(this, resultObserver)

        // Each field skips its initial value and only reacts once the user has typed
        compositeDisposable.add(Observable.combineLatest(
                findViewById<AppCompatEditText>(R.id.etCreateTicketRequester).textChanges()
                        .skip(1)
                        .debounce(200, TimeUnit.MILLISECONDS)
                        .map { it.isNotBlank() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(this::onRequesterEntered),
                findViewById<AppCompatEditText>(R.id.etCreateTicketSubject).textChanges()
                        .skip(1)
                        .debounce(200, TimeUnit.MILLISECONDS)
                        .map { it.isNotBlank() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(this::onSubjectEntered)
                        .startWith(false),
                findViewById<AppCompatEditText>(R.id.etCreateTicketDesc).textChanges()
                        .skip(1)
                        .debounce(200, TimeUnit.MILLISECONDS)
                        .map { it.isNotBlank() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(this::onDescriptionEntered)
                        .startWith(false),
                Function3<Boolean, Boolean, Boolean, Pair<Boolean, Boolean>> { requesterResult, subjectResult, descResult ->
                    return@Function3 Pair<Boolean, Boolean>(requesterResult && subjectResult && descResult, descResult)
                })
                .subscribe { (isFormValid, isDescriptionValid) ->
                    // The ticket can be created once every required field is filled; an empty
                    // description shows its message.
                    findViewById<Button>(R.id.createTicketButton).isEnabled = isFormValid
                    // combineLatest waits until every source has emitted. Subject and description
                    // start with false, but requester has none, so the first pass comes from the
                    // setText below: (true, false, false) for a non-blank requester, giving a
                    // disabled button. debounce runs off the main thread, which is why each stream
                    // switches to the main thread before touching views. A new observer is built
                    // on each emission and passed the description flag.
                    FreshdeskTicketObserver(this, 1).onChanged(isDescriptionValid)
                }
        )


        // Must run after the subscription above: textChanges emits the current text on subscribe
        // and skip(1) drops it, so setting the text earlier would be swallowed and combineLatest
        // would never fire.
        findViewById<AppCompatEditText>(R.id.etCreateTicketRequester).setText(createTicketDetails.requester)

        // Posting defers the focus request until the queued message runs, after the current setup
        // work in onCreate.
        findViewById<AppCompatEditText>(R.id.etCreateTicketSubject).post {
            findViewById<AppCompatEditText>(R.id.etCreateTicketSubject).requestFocus()
        }

        // A burst of taps within 200 ms gives one createTicket call, made 200 ms after the last
        // tap, after the keyboard is hidden.
        compositeDisposable.add(findViewById<Button>(R.id.createTicketButton).clicks()
                .map { System.currentTimeMillis() }
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::onCreateTicketButtonClick)
                .doOnNext {
                    // The field text is read when the debounced click arrives. The phone number
                    // comes from the intent's details, not from the requester field, and email is
                    // always empty.
                    viewModel.createTicket(
                            contactId = createTicketDetails.contactId,
                            phoneNumber = createTicketDetails.requester,
                            email = "",
                            subject = findViewById<AppCompatEditText>(R.id.etCreateTicketSubject).text.toString(),
                            description = findViewById<AppCompatEditText>(R.id.etCreateTicketDesc).text.toString(),
                            privateNote = findViewById<AppCompatEditText>(R.id.etCreateTicketPrivateNote).text.toString(),
                            callUuid = createTicketDetails.callUuid,
                            requestId = intent.getStringExtra(EXTRA_REQUEST_ID) ?: "")
                }
                .subscribe()
        )

        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call at the end of onCreate.
        connectivityReceiver?.let { unregisterReceiver(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // The Up arrow leaves with RESULT_CANCELED, so the caller can tell it apart from a
            // created ticket.
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Runs on every debounced change, blank or not, so once the field has changed its label turns
     * grey for good, including the colored last character.
     */
    private fun onRequesterEntered(didRequesterEdit: Boolean) {
        findViewById<TextView>(R.id.requesterLabel).setTextColor(getColor(R.color.greySubtext))
    }

    private fun onSubjectEntered(didSubjectEdit: Boolean) {
        findViewById<TextView>(R.id.subjectLabel).setTextColor(getColor(R.color.greySubtext))
    }

    private fun onDescriptionEntered(didDescEdit: Boolean) {
        findViewById<TextView>(R.id.descriptionLabel).setTextColor(getColor(R.color.greySubtext))
    }

    /**
     * Used inside map in the click chain, so the keyboard is hidden before createTicket reads the
     * fields.
     */
    internal fun onCreateTicketButtonClick(clickTime: Long) {
        val view: View = findViewById<View>(R.id.coordinatorLayout)
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Drives the create button from the view model's state; Idle leaves the screen unchanged.
     */
    internal val resultObserver: (Resource<Pair<String, String>>) -> Unit = { result ->
        when (result) {
            is Resource.Loading -> {
                // Hide the soft keyboard while the ticket is being created
                val view: View = findViewById<View>(R.id.coordinatorLayout)
                (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(view.windowToken, 0)
                // Disabling the button while loading blocks further clicks from starting a second
                // request.
                findViewById<Button>(R.id.createTicketButton).apply {
                    setText(R.string.loading)
                    isEnabled = false
                }
            }
            is Resource.Success -> {
                dismissSnackbar()
                findViewById<Button>(R.id.createTicketButton).apply {
                    // Posted on the button so the success text is shown for 150 ms before the
                    // activity finishes.
                    postDelayed({
                        setResult(Activity.RESULT_OK)
                        finish()
                    }, 150)
                    setText(R.string.success)
                    isEnabled = true
                }
            }
            is Resource.Failure -> {
                dismissSnackbar()
                findViewById<Button>(R.id.createTicketButton).apply {
                    // Re-enabled, so the next click goes through the click chain and calls
                    // createTicket again with the current field text.
                    setText(R.string.retry)
                    isEnabled = true
                }
            }
            is Resource.Idle -> {
            }
        }
    }


    /** Hides a snackbar shown over the screen's coordinator layout, if there is one. */
    private fun dismissSnackbar() {
        // Returns if the view is missing or not a ViewGroup. Only direct children are checked, and
        // a matching layout is hidden, not dismissed.
        val coordinator = findViewById<View>(R.id.coordinatorLayout) as? android.view.ViewGroup ?: return
        for (index in 0 until coordinator.childCount) {
            val child = coordinator.getChildAt(index)
            if (child is Snackbar.SnackbarLayout) child.visibility = View.GONE
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        // Only a lost connection is reported; regaining it shows nothing.
        if(!isConnected) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).apply {

                val view = View.inflate(this@FreshdeskCreateTicketActivity, R.layout.toast_custom_layout, null)
                // The custom layout replaces the toast's own view, so the empty text passed to
                // makeText is never shown.
                this.view = view
                this.view?.let {
                    it.findViewById<AppCompatTextView>(R.id.toastMessage).setText(R.string.network_not_connected_card_message)
                }
                val gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                // 72dp converted to pixels
                val yOffset = resources.displayMetrics.densityDpi.toFloat() / 160 * 72F
                setGravity(gravity, 0, yOffset.toInt())

                show()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Reassigned on every resume and never cleared in this class.
        connectivityReceiver.mConnectivityReceiverListener = this
    }

}
