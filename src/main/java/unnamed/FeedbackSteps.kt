package unnamed

import android.net.Uri
import android.provider.OpenableColumns
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.Feedback
import com.dorvalin.freshcaller.backend.model.FeedbackAttachment
import com.dorvalin.freshcaller.feedback.FeedbackActivity
import com.dorvalin.freshcaller.util.views.HorizontalProgressSimulator
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import okio.ByteString
import timber.log.Timber

// The steps the feedback screen is built from.

/** An attachment the user picked, posted on the event bus for the attachment list. */
data class AttachmentEvent(val attachment: Attachment)

/** kind 9: the toolbar's back arrow leaves the screen. */
class NavigationClickListener(private val activity: FeedbackActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = activity.onBackPressed()
}

/**
 * kind 0: the add-attachment click opens the picker, and a picked file becomes an AttachmentEvent.
 * kind 1: the attachments changed: adding more is possible up to five. kind 2: connectivity
 * changed. kind 3: an AttachmentEvent adds its attachment to the list.
 */
class FeedbackConsumer(private val activity: FeedbackActivity, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> pickAttachment()
            1 -> activity.findViewById<AppCompatTextView>(R.id.tvAddAttachment).isEnabled =
                activity.attachmentsAdapter.attachmentCount() < MAX_ATTACHMENTS
            2 -> Timber.d("Feedback screen online: $value")
            else -> {
                val adapter = activity.attachmentsAdapter
                adapter.attachments.add((value as AttachmentEvent).attachment)
                adapter.notifyItemInserted(adapter.attachments.size - 1)
            }
        }
    }

    private fun pickAttachment() {
        var launcher: androidx.activity.result.ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register(PICKER_KEY, ActivityResultContracts.GetContent()) { uri ->
            launcher?.unregister()
            if (uri != null) toAttachment(uri)?.let { activity.viewModel.eventBus.post(AttachmentEvent(it)) }
        }
        launcher.launch("*/*")
    }

    private fun toAttachment(uri: Uri): Attachment? {
        val bytes = activity.readAttachmentBytes(uri) ?: return null
        val name = activity.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
            ?: uri.lastPathSegment ?: "attachment"
        return Attachment(name, bytes, bytes.size.toString())
    }

    companion object {
        const val MAX_ATTACHMENTS = 5
        private const val PICKER_KEY = "feedback_attachment"
    }
}

/** Emits whether the attachments stay within the size limit, now and whenever they change. */
class AttachmentLimitSource(private val activity: FeedbackActivity) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val adapter = activity.attachmentsAdapter
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = emitter.onNext(!adapter.isTotalSizeOverLimit)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
        }
        adapter.registerAdapterDataObserver(observer)
        emitter.setCancellable { adapter.unregisterAdapterDataObserver(observer) }
        emitter.onNext(!adapter.isTotalSizeOverLimit)
    }
}

/**
 * As a source: emits whether the network is connected. As a combiner: feedback can be sent when
 * the description has text, the attachments are within the limit and the network is connected.
 */
class FeedbackValidator(private val activity: FeedbackActivity) :
    ObservableOnSubscribe<Boolean>, Function3<CharSequence, Boolean, Boolean, Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val disposable = activity.viewModel.networkManager.observeConnectivity()
            .subscribe({ emitter.onNext(it) }, { emitter.onError(it) })
        emitter.setDisposable(disposable)
    }

    override fun apply(description: CharSequence, attachmentsWithinLimit: Boolean, online: Boolean): Boolean =
        description.isNotBlank() && attachmentsWithinLimit && online
}

/** kind 13: the send button follows whether the feedback can be sent. */
class ValidationResultConsumer(private val activity: FeedbackActivity, private val kind: Int) : Consumer<Boolean> {
    override fun accept(valid: Boolean) {
        activity.findViewById<AppCompatTextView>(R.id.tvFeedbackSubmit).isEnabled = valid && !activity.sending
    }
}

/**
 * kind 14: sends the description and the attachments; the result goes to the view model's
 * submitResult, which the screen shows.
 */
class SubmitClickConsumer(private val activity: FeedbackActivity, private val kind: Int) : Consumer<Any> {
    override fun accept(click: Any) {
        val viewModel = activity.viewModel
        activity.findViewById<AppCompatTextView>(R.id.tvFeedbackSubmit).isEnabled = false
        activity.findViewById<AppCompatTextView>(R.id.tvAddAttachment).isEnabled = false
        activity.findViewById<HorizontalProgressSimulator>(R.id.shlSendFeedbackLoader).start()
        val description = activity.findViewById<AppCompatEditText>(R.id.etFeedbackDesc).text?.toString().orEmpty()
        val attachments = activity.attachmentsAdapter.attachments.map {
            FeedbackAttachment.Builder().name(it.name).attachment(ByteString.of(*it.content)).build()
        }
        val feedback = Feedback.Builder().description_text(description).attachments(attachments).build()
        viewModel.submitResult.value = Resource.Loading()
        activity.compositeDisposable.add(
            viewModel.feedbackRepository.submitFeedback(feedback)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { sent -> viewModel.submitResult.postValue(Resource.Success(sent)) },
                    { error -> viewModel.submitResult.postValue(Resource.Failure(null, error)) }
                )
        )
    }
}
