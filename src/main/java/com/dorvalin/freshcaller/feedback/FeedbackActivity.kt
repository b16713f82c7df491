/*
 * Runs a feedback form screen with a styled label, an attachment list, add-attachment and submit
 * buttons and a description field, wired to a view model through RxJava streams. onCreate does all
 * the wiring. It binds the adapter to the view model's attachment list and observes the submit
 * result twice, once for the sending flag and once for the UI reaction. It also puts the click,
 * text and validation subscriptions into disposable containers. When a result arrives,
 * submitResultObserver re-enables the controls and either closes the screen or shows a failure
 * toast.
 */
package com.dorvalin.freshcaller.feedback

import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.util.views.HorizontalProgressSimulator
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import unnamed.AttachmentAdapter
import unnamed.AttachmentEvent
import unnamed.AttachmentLimitSource
import unnamed.BaseActivity
import io.reactivex.internal.functions.Functions
import io.reactivex.Observable
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import unnamed.FeedbackConsumer
import unnamed.FeedbackValidator
import unnamed.FeedbackViewModel
import unnamed.NavigationClickListener
import unnamed.Resource
import unnamed.SubmitClickConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.ValidationResultConsumer
import androidx.lifecycle.ViewModelProviders
import unnamed.observeChanges
import io.reactivex.rxkotlin.plusAssign
import timber.log.Timber
import androidx.core.content.ContextCompat

class FeedbackActivity : BaseActivity() {

    /**
     * Created lazily, so the provider is first queried in onCreate, after the activity is
     * attached; later reads return the same instance.
     */
    val viewModel: FeedbackViewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(FeedbackViewModel::class.java) }
    val attachmentsAdapter = AttachmentAdapter()
    /**
     * Set only by sendingObserver; true while the latest submit result is Resource.Loading.
     */
    var sending = false

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    // Reads the whole content behind the uri; null when it cannot be opened or read
    fun readAttachmentBytes(uri: Uri): ByteArray? {
        // Returns null in two cases: the resolver gives no stream, or an IOException occurs. `use`
        // closes the stream on both the normal path and the exception path.
        try {
            val stream = contentResolver.openInputStream(uri) ?: return null
            return stream.use {
                // available() is only a hint, so the buffer starts at no less than 8192 bytes and
                // grows as needed.
                val buffer = ByteArrayOutputStream(Math.max(8192, it.available()))
                val chunk = ByteArray(8192)
                var read = it.read(chunk)
                // read returns -1 at end of stream. For example, a 20000-byte source is copied as
                // 8192, 8192 and 3616 bytes, and then the loop ends.
                while (read >= 0) {
                    buffer.write(chunk, 0, read)
                    read = it.read(chunk)
                }
                buffer.toByteArray()
            }
        } catch (e: IOException) {
            Timber.e(e)
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(NavigationClickListener(this, 9))

        val cmoc = getString(R.string.feedback_label_email)
        val lcp = getString(R.string.feedback_label_content)
        // The whole label gets the primary text colour. From the first occurrence of the email
        // label to the end, it gets a medium typeface and the accent colour, which is applied
        // after the primary colour and so shows over it. The content text must contain the email
        // label: otherwise indexOf gives -1 and setSpan rejects the range.
        val lc = SpannableString(lcp).apply {
            setSpan(ForegroundColorSpan(ContextCompat.getColor(this@FeedbackActivity, R.color.primaryText)), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(TypefaceSpan("sans-serif-medium"), indexOf(cmoc), length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(ForegroundColorSpan(ContextCompat.getColor(this@FeedbackActivity, R.color.colorAccent)), indexOf(cmoc), length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        findViewById<AppCompatTextView>(R.id.tvFeedbackLabel).text = lc


        findViewById<RecyclerView>(R.id.rvFeedbackAttachments).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvFeedbackAttachments).adapter = attachmentsAdapter
        // The adapter is given the view model's list of attachments.
        attachmentsAdapter.attachments = viewModel.feedbacks
        // Two observers on the same result: this one only tracks whether a submission is loading,
        // and submitResultObserver reacts to the outcome.
        viewModel.submitResult.observeChanges(this) { sendingObserver(it is Resource.Loading) }
        viewModel.submitResult.observeChanges(this, submitResultObserver)

        // Forward attachment events from the view model's bus to the adapter
        val eventBus = viewModel.eventBus
        // Attachment events are forwarded only when the view model has a bus. That subscription is
        // held in the adapter's disposable container rather than the activity's, so it ends
        // together with the adapter's subscriptions.
        if (eventBus != null) {
            val eventDisposable = eventBus.events()
                .ofType(AttachmentEvent::class.java)
                .subscribe(FeedbackConsumer(this, 3), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            attachmentsAdapter.compositeDisposable.add(eventDisposable)
        }
        attachmentsAdapter.eventBus = eventBus

        val tvAddAttachment = findViewById<AppCompatTextView>(R.id.tvAddAttachment)
        val clickDisposable = tvAddAttachment.clicks()
            .filter(Functions.alwaysTrue())
            .throttleFirst(400L, TimeUnit.MILLISECONDS)
            .subscribe(FeedbackConsumer(this, 0), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        compositeDisposable.add(clickDisposable)

        val tvFeedbackSubmit = findViewById<AppCompatTextView>(R.id.tvFeedbackSubmit)
        val submitClickDisposable = tvFeedbackSubmit.clicks()
            .filter(Functions.alwaysTrue())
            .throttleFirst(400L, TimeUnit.MILLISECONDS)
            .subscribe(SubmitClickConsumer(this, 14), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        compositeDisposable.add(submitClickDisposable)

        val etFeedbackDesc = findViewById<AppCompatEditText>(R.id.etFeedbackDesc)
        val emailTextUpdateObservable = etFeedbackDesc.textChanges()
            .debounce(200L, TimeUnit.MILLISECONDS)
            .skip(0L)
            .filter(Functions.alwaysTrue())
            .observeOn(AndroidSchedulers.mainThread())

        val emailObservable = Observable.create(AttachmentLimitSource(this))
            .doOnNext(FeedbackConsumer(this, 1))
            .startWith(true)

        val passwordObservable = Observable.create(FeedbackValidator(this))
            .filter(Functions.alwaysTrue())
            .doOnNext(FeedbackConsumer(this, 2))
            .startWith(true)

        compositeDisposable += Observable
            .combineLatest(
                emailTextUpdateObservable,
                emailObservable,
                passwordObservable,
                FeedbackValidator(this)
            )
            .startWith(false)
            .subscribe(ValidationResultConsumer(this, 13), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    /**
     * Whether a submission is under way (the submit result is loading), so the send button stays
     * off until its result arrives.
     */
    val sendingObserver: (Boolean) -> Unit = {
        sending = it
    }

    /**
     * Loading and any other state fall through to the empty branch, because the sending flag is
     * handled separately.
     */
    val submitResultObserver: (Resource<Boolean>) -> Unit = { res ->
        when(res) {
            is Resource.Success -> {
                findViewById<AppCompatTextView>(R.id.tvFeedbackSubmit).isEnabled = true
                // Adding stays possible only below five attachments: with 4 it is enabled, with 5
                // it is disabled.
                findViewById<AppCompatTextView>(R.id.tvAddAttachment).isEnabled = attachmentsAdapter.attachmentCount() < 5
                findViewById<HorizontalProgressSimulator>(R.id.shlSendFeedbackLoader).finish()
                // Only an explicit true counts as submitted; false or missing data shows the
                // not-submitted toast and keeps the screen open.
                if(res.dataOrNull == true) {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).apply {
                        view = View.inflate(this@FeedbackActivity, R.layout.toast_custom_layout, null)
                        view?.findViewById<AppCompatTextView>(R.id.toastMessage)?.setText(R.string.feedback_submitted)
                        // Converts 72 dp to pixels as densityDpi / 160 × 72. At 480 dpi, for
                        // example, that is 3.0 × 72 = 216 px above the bottom edge.
                        setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, (this@FeedbackActivity.resources.displayMetrics.densityDpi.toFloat() / 160 * 72).toInt())
                        show()
                    }
                    // The toast is shown before finish, and it stays visible after the activity
                    // closes.
                    finish()
                } else {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).apply {
                        view = View.inflate(this@FeedbackActivity, R.layout.toast_custom_layout, null)
                        view?.findViewById<AppCompatTextView>(R.id.toastMessage)?.setText(R.string.feedback_not_submitted)
                        setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, (this@FeedbackActivity.resources.displayMetrics.densityDpi.toFloat() / 160 * 72).toInt())
                        show()
                    }
                }
            }
            is Resource.Failure -> {
                findViewById<AppCompatTextView>(R.id.tvFeedbackSubmit).isEnabled = true
                findViewById<AppCompatTextView>(R.id.tvAddAttachment).isEnabled = attachmentsAdapter.attachmentCount() < 5
                findViewById<HorizontalProgressSimulator>(R.id.shlSendFeedbackLoader).finish()
                Toast.makeText(this, "", Toast.LENGTH_LONG).apply {
                    view = View.inflate(this@FeedbackActivity, R.layout.toast_custom_layout, null)
                    view?.findViewById<AppCompatTextView>(R.id.toastMessage)?.setText(R.string.feedback_not_submitted)
                    setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, (this@FeedbackActivity.resources.displayMetrics.densityDpi.toFloat() / 160 * 72).toInt())
                    show()
                }
            }
            else -> {}
        }

    }

    companion object {
        /**
         * Exposes the value as a static field to Java callers instead of through a companion
         * getter.
         */
        @JvmField
        val DEFAULT_STATE = 0
    }

}
