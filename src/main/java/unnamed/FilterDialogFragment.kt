/*
 * Dialog for editing a CallFilter. It starts from one passed in its arguments or from an empty
 * one, and on apply it posts the filter on eventBus if the network is up, otherwise it shows a
 * toast. bindFilter copies the filter onto the chips and switches. Their clicks and checked
 * changes then become Rx streams handled by FilterAction, FilterToggleAction, FilterChangeObserver
 * and FilterClickMapper, while updateFilter rebuilds appliedFilter through the Wire builder. Every
 * subscription goes into compositeDisposable, which is cleared when the view is destroyed.
 */
package unnamed

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.backend.model.CallFilter
import com.dorvalin.freshcaller.network.NetworkManager
import com.dorvalin.freshcaller.util.views.SelectableTextView
import com.dorvalin.freshcaller.util.views.SelectableTextViewGroup
import com.squareup.wire.Message
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.checkedChanges
import io.reactivex.Observable
import javax.inject.Inject
import java.util.concurrent.TimeUnit
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class FilterDialogFragment : BaseDialogFragment() {

    /**
     * Read only in applyFilter, to choose between posting and the offline toast.
     */
    @Inject
    lateinit var networkManager: NetworkManager
    @Inject
    lateinit var schedulerProvider: SchedulerProvider
    @Inject
    lateinit var eventBus: EventBus

    /**
     * The dialog's view, for the Java actions; set in onViewCreated.
     */
    @JvmField
    var rootView: View? = null

    /**
     * Its subscriber gets false first from startWith, then the latest value pushed here, because a
     * BehaviorSubject replays its last value.
     */
    val applyEnabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * clear(), unlike dispose(), leaves the container usable, so a recreated view can add new
     * subscriptions to it.
     */
    val compositeDisposable = CompositeDisposable()

    // Starts from an empty filter created through the Wire builder
    var appliedFilter: CallFilter =
        (CallFilter.Builder::class.java.newInstance() as Message.Builder<CallFilter, CallFilter.Builder>).build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, which is when DialogFragment
        // reads it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_FilterCallLogs)

        // An argument replaces the empty default only when present. The key must match the one
        // newInstance writes.
        arguments?.getParcelable<CallFilter>("applied_filter")?.let { appliedFilter = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the dialog attaches the view itself.
        return inflater.inflate(R.layout.layout_call_log_filter, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
    }

    /**
     * bindFilter runs before any subscription. RxBinding's checkedChanges emits the current state
     * on subscribe, so the switches' first values already reflect appliedFilter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rootView = view
        bindFilter(appliedFilter)

        // view is non-null here because onCreateView has returned a view.
        this.view!!.findViewById<View>(R.id.tvResetFilter)
            .clicks()
            .map(AnyToUnit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FilterAction(this, 0))
            .let {
                compositeDisposable.add(it)
            }

        // Each chip stream starts with that chip's current isSelected, so subscribing sends one
        // value per chip before any click.
        val allObservable = this.view!!.findViewById<View>(R.id.stvFilterAll)
            .clicks()
            .map(AnyToUnit)
            .map(FilterClickMapper(this, 5))
            .doOnNext(FilterAction(this, 2))
            .startWith(this.view!!.findViewById<SelectableTextView>(R.id.stvFilterAll).isSelected)

        val incomingObservable = this.view!!.findViewById<View>(R.id.stvFilterIncoming)
            .clicks()
            .map(AnyToUnit)
            .map(FilterClickMapper(this, 2))
            .doOnNext(FilterToggleAction(this, 2))
            .startWith(this.view!!.findViewById<SelectableTextView>(R.id.stvFilterIncoming).isSelected)

        val outgoingObservable = this.view!!.findViewById<View>(R.id.stvFilterOutgoing)
            .clicks()
            .map(AnyToUnit)
            .map(FilterClickMapper(this, 3))
            .doOnNext(FilterChangeObserver(this, 2))
            .startWith(this.view!!.findViewById<SelectableTextView>(R.id.stvFilterOutgoing).isSelected)

        val callbackObservable = this.view!!.findViewById<View>(R.id.stvFilterCallback)
            .clicks()
            .map(AnyToUnit)
            .map(FilterClickMapper(this, 4))
            .doOnNext(FilterAction(this, 3))
            .startWith(this.view!!.findViewById<SelectableTextView>(R.id.stvFilterCallback).isSelected)

        // checkedChanges emits each switch's current state at once, so these four also fire when
        // subscribed.
        val swMissedCallsObservable = this.view!!.findViewById<CompoundButton>(R.id.swMissedCalls)
            .checkedChanges()
            .doOnNext(FilterChangeObserver(this, 3))
        val swAbandonedCallsObservable = this.view!!.findViewById<CompoundButton>(R.id.swAbandonedCalls)
            .checkedChanges()
            .doOnNext(FilterToggleAction(this, 3))
        val swSuccessfulCallsObservable = this.view!!.findViewById<CompoundButton>(R.id.swSuccessfulCalls)
            .checkedChanges()
            .doOnNext(FilterAction(this, 1))
        val swVoiceMailsObservable = this.view!!.findViewById<CompoundButton>(R.id.swVoiceMails)
            .checkedChanges()
            .doOnNext(FilterChangeObserver(this, 1))

        // A single subscription covers all eight streams. For each value, the stream's own
        // doOnNext handler runs before FilterToggleAction(this, 1) sees it.
        Observable.mergeArray<Any>(
            allObservable,
            incomingObservable,
            outgoingObservable,
            callbackObservable,
            swMissedCallsObservable,
            swAbandonedCallsObservable,
            swSuccessfulCallsObservable,
            swVoiceMailsObservable
        ).subscribe(FilterToggleAction(this, 1))
            .let {
                compositeDisposable.add(it)
            }

        // startWith(false) makes false the first value the handler receives, before anything
        // pushed to applyEnabledSubject.
        applyEnabledSubject.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .startWith(false)
            .subscribe(FilterChangeObserver(this, 0))
            .let {
                compositeDisposable.add(it)
            }

        // Cancel uses a plain listener outside compositeDisposable. dismissAllowingStateLoss
        // avoids the exception a normal dismiss throws after state is saved.
        this.view!!.findViewById<AppCompatTextView>(R.id.tvCallLogFilterCancel).setOnClickListener {
            dismissAllowingStateLoss()
        }

        // A burst of taps yields one emission 400 ms after the last tap. Debounce emits on a
        // background scheduler, so observeOn brings it back to the main thread.
        this.view!!.findViewById<View>(R.id.tvCallLogFilterApply)
            .clicks()
            .map(AnyToUnit)
            .debounce(400, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FilterToggleAction(this, 0))
            .let { compositeDisposable.add(it) }

        this.view!!.findViewById<SelectableTextViewGroup>(R.id.cgFilterDirection).setUp(view)
    }

    /**
     * Types never affect "All". For example, a filter holding only MISSED checks "All" and the
     * missed-calls switch and leaves the rest off.
     */
    fun bindFilter(filter: CallFilter) {
        val callTypes = filter.callTypes
        val callDirections = filter.callDirections
        val callCategories = filter.callCategories

        view!!.findViewById<SelectableTextView>(R.id.stvFilterAll)
            .isChecked = (callDirections.isEmpty() && callCategories.isEmpty())

        view!!.findViewById<SelectableTextView>(R.id.stvFilterIncoming)
            .isChecked =
            callDirections.contains(CallFilter.CallDirection.INCOMING)

        view!!.findViewById<SelectableTextView>(R.id.stvFilterOutgoing)
            .isChecked =
            callDirections.contains(CallFilter.CallDirection.OUTGOING)

        view!!.findViewById<SelectableTextView>(R.id.stvFilterCallback)
            .isChecked =
            callCategories.contains(CallFilter.CallCategory.CALLBACK)

        view!!.findViewById<SwitchCompat>(R.id.swMissedCalls)
            .isChecked =
            callTypes.contains(CallFilter.CallType.MISSED)

        view!!.findViewById<SwitchCompat>(R.id.swAbandonedCalls)
            .isChecked =
            callTypes.contains(CallFilter.CallType.ABANDONED)

        view!!.findViewById<SwitchCompat>(R.id.swSuccessfulCalls)
            .isChecked =
            callTypes.contains(CallFilter.CallType.SUCCESSFUL)

        view!!.findViewById<SwitchCompat>(R.id.swVoiceMails)
            .isChecked =
            callTypes.contains(CallFilter.CallType.VOICEMAIL)
    }

    /**
     * Posts the appliedFilter object itself and does not dismiss the dialog.
     */
    fun applyFilter() {
        if (networkManager.isConnected()) {
            Timber.d("Applying filter $appliedFilter")
            eventBus.post(appliedFilter)
        } else {
            // requireContext throws if the fragment is no longer attached.
            val context = requireContext()
            // The text is left empty because the message is set on the custom view below. If
            // inflate gives null, the safe calls skip that step.
            val toast = Toast.makeText(context, "", Toast.LENGTH_LONG)
            val toastView =
                ToastViews.inflate(context, R.layout.toast_custom_layout, null, toast)
            toastView?.findViewById<AppCompatTextView>(R.id.toastMessage)
                ?.setText(R.string.apply_filter_error_no_network)
            // 174dp above the bottom edge, converted to pixels
            toast.setGravity(
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, DEFAULT_VALUE,
                (174 * (context.resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()))
                    .toInt()
            )
            // The y offset scales 174 by densityDpi / 160. At 480 dpi that is 174 × 3.0 = 522 px.
            toast.show()
        }
    }

    companion object {
        /**
         * Used as the toast's x offset, which keeps it centred horizontally.
         */
        const val DEFAULT_VALUE = 0

        const val TAG = "FilterDialogFragment"

        /**
         * The dialog opens with filter already chosen.
         */
        fun newInstance(filter: CallFilter) = FilterDialogFragment().apply {
            // Writes under the same key that onCreate reads back.
            arguments = Bundle().apply { putParcelable("applied_filter", filter) }
        }

        @JvmStatic
        fun updateFilter(
            fragment: FilterDialogFragment,
            add: Boolean,
            type: CallFilter.CallType? = null,
            direction: CallFilter.CallDirection? = null,
            category: CallFilter.CallCategory? = null
        ) {
            val newFilter = fragment.appliedFilter.newBuilder()

            if (add) {
                // The check keeps each type at most once, so adding MISSED twice leaves one entry.
                if (type != null && !newFilter.callTypes.contains(type)) {
                    newFilter.callTypes.add(type)
                }

                // A direction and a category exclude each other, so either one replaces both
                if (direction != null) {
                    newFilter.callDirections.clear()
                    newFilter.callCategories.clear()
                    newFilter.callDirections.add(direction)
                }

                // Runs after the direction branch, so passing both a direction and a category
                // leaves only the category. For example, directions [INCOMING] plus category
                // CALLBACK gives no directions and categories [CALLBACK].
                if (category != null) {
                    newFilter.callDirections.clear()
                    newFilter.callCategories.clear()
                    newFilter.callCategories.add(category)
                }
            } else {
                // Removing an absent value changes nothing, and remove drops only the first
                // matching entry.
                if (type != null) {
                    newFilter.callTypes.remove(type)
                }

                if (direction != null) {
                    newFilter.callDirections.remove(direction)
                }

                if (category != null) {
                    newFilter.callCategories.remove(category)
                }
            }

            fragment.appliedFilter = newFilter.build()
        }
    }
}
