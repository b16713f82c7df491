/*
 * Runnable that performs one small UI, database or lifecycle action chosen by taskId on the object
 * passed as target. Ids 0 through 12 each cast target to a specific type, and any other id treats
 * it as an ActionHolder. The creator must pair each id with a target of the matching type, or the
 * cast throws ClassCastException. Id 12 schedules a further ReloadAction with id 13 on the
 * target's handler.
 */
package unnamed

import android.content.ComponentName
import android.graphics.drawable.StateListDrawable
import android.support.v4.media.MediaBrowserCompat
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dorvalin.freshcaller.R
import com.dorvalin.freshcaller.dialpad.incall.DialpadInCallFragment
import com.dorvalin.freshcaller.dialpad.views.DigitsEditText
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager
import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.views.PlaybackIconView
import com.dorvalin.freshcaller.home.recentcalls.callrecording.service.CallRecordingPlaybackService
import com.dorvalin.freshcaller.login.LoginActivity
import com.dorvalin.freshcaller.util.views.CustomEditTextSkin
import com.google.android.material.tabs.TabLayout
import java.util.Collections
import timber.log.Timber

/**
 * Runs one of several small tasks on [target], selected by [taskId].
 */
internal class TaskRunner(
  private val target: Any?,
  private val taskId: Int
) : Runnable {
  override fun run() {
    when (taskId) {
      0 -> {
        val finalEntry = target as TaskQueue

        // The lock object's monitor is taken while the queue's is held, so active, the slot reset
        // and released change together for code synchronizing on the queue.
        synchronized(finalEntry) {
          finalEntry.active = false
          synchronized(finalEntry.lock) {
            finalEntry.lock.slots.fill(false)
            finalEntry.lock.released = true
          }
        }
        return
      }
      1 -> {
        (target as CursorQueryTask).callback.execute("BEGIN DEFERRED TRANSACTION", Collections.emptyList<Any>())
        return
      }
      2 -> {
        val statementTask = target as StatementTask
        statementTask.executor.execute(
          statementTask.sql,
          statementTask.args
        )
        return
      }
      3 -> {
        val emitter = target as CancellableEmitter
        (emitter as CleanupCompletable.Emitter).onComplete()
        Timber.i("Cleanup all work manager tasks")
        return
      }
      4 -> {
        val tabsController = target as ActiveCallsTabsController
        val tabFragmentAdapter = tabsController.activeCallsPagerAdapter
        val currentSelectedTab =
          tabsController.rootView!!.findViewById<TabLayout>(R.id.activeCallsTabLayout).selectedTabPosition
        val list = tabFragmentAdapter.fragmentsByPosition
        val lastIndex_i = list.size() - 1
        // The loop runs indices 0 to size-1 and is skipped when the sparse array is empty.
        // Example: keys {0, 2} with tab 2 selected gives index 0 false and index 1 true, so at
        // most one fragment is told it is visible.
        if (0 <= lastIndex_i) {
          var i = 0
          while (true) {
            val position = list.keyAt(i)
            val dynamicCallsFragment = list.valueAt(i) as ActiveCallsPagerAdapter.OnVisibilityChangedListener
            if (currentSelectedTab == position) {
              dynamicCallsFragment.onVisibilityChanged(true)
            } else {
              dynamicCallsFragment.onVisibilityChanged(false)
            }
            if (i == lastIndex_i) {
              break
            }
            i++
          }
        }
        return
      }
      5 -> {
        val saveContactFragment = target as SaveContactFragment
        // Focuses the name field, then puts the cursor after its text; a null text counts as
        // length 0, so "Ann" gives selection 3.
        saveContactFragment.view!!.findViewById<AppCompatEditText>(R.id.etContactName).requestFocus()
        val etContactName = saveContactFragment.view!!.findViewById<AppCompatEditText>(R.id.etContactName)
        val length = saveContactFragment.view!!.findViewById<AppCompatEditText>(R.id.etContactName).text?.length ?: 0
        etContactName.setSelection(length)
        return
      }
      6 -> {
        val dialpadFragment = target as DialpadInCallFragment
        val digits = dialpadFragment.view!!.findViewById<DigitsEditText>(R.id.digits)
        // Restores the pending digits, then places the cursor after the last digit.
        digits.setText(dialpadFragment.pendingDigits)
        val length = dialpadFragment.view!!.findViewById<DigitsEditText>(R.id.digits).text.toString().length
        digits.setSelection(length)
        return
      }
      7 -> {
        val connectionManager = target as CallRecordingConnectionManager
        // Creates at most one browser. connecting is set before connect() so a repeat run while
        // connecting does nothing, and mediaBrowser is stored once connect has been called.
        if (connectionManager.mediaBrowser == null && !connectionManager.connecting) {
          Timber.i("Connecting to media browser")
          val mediaBrowser = MediaBrowserCompat(
            connectionManager.application,
            ComponentName(
              connectionManager.application,
              CallRecordingPlaybackService::class.java
            ),
            connectionManager.connectionCallback,
            null
          )
          connectionManager.connecting = true
          mediaBrowser.connect()
          connectionManager.mediaBrowser = mediaBrowser
        }
        return
      }
      8 -> {
        val playbackIconView = target as PlaybackIconView
        // The background must already be a StateListDrawable or the cast throws.
        val stateListDrawable =
          playbackIconView.background as StateListDrawable
        val stateSet = PlaybackIconView.PlaybackState.LOADING.drawableState.stateSet
        val drawable = playbackIconView.playbackLoadingDrawable.drawable()
        // Maps the LOADING state set to the loading drawable so the view shows it in that state.
        stateListDrawable.addState(stateSet, drawable)
        return
      }
      9 -> {
        val loginActivity = target as LoginActivity
        loginActivity.showProgress(false)
        return
      }
      10 -> {
        val customEditTextSkin = target as CustomEditTextSkin
        val customErrorView = View.inflate(
          customEditTextSkin.context,
          R.layout.layout_custom_error_wrapper,
          null
        )
        customEditTextSkin.addView(customErrorView)
        val errorView: AppCompatTextView = customErrorView.findViewById(R.id.cetErrorView)
        try {
          // The first child is expected to be an EditText; a failed cast is only logged and
          // editText keeps its previous value.
          customEditTextSkin.editText = customEditTextSkin.getChildAt(0) as EditText
        } catch (e: Exception) {
          Timber.e(e)
        }
        if (customEditTextSkin.validateOnFocusChange) {
          // The safe call skips the listener when editText is still null.
          customEditTextSkin.editText?.setOnFocusChangeListener(ErrorFocusListener(customEditTextSkin))
        }
        return
      }
      11 -> {
        val callSession = target as CallSessionImpl
        val mContext = callSession.application
        // The toast starts empty; its default view is replaced by the custom layout, and the
        // message is set on that layout.
        val toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT)
        val inflate = View.inflate(mContext, R.layout.toast_custom_layout, null)
        toast.view = inflate
        val toastView = toast.view
        if (toastView != null) {
          toastView.findViewById<AppCompatTextView>(R.id.toastMessage).setText(R.string.accept_call_failed)
        }
        // 72dp above the bottom edge
        toast.setGravity(
          Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
          0,
          (mContext.resources.displayMetrics.densityDpi.toFloat() / 160 * 72f).toInt()
        )
        toast.show()
        return
      }
      12 -> {
        val reloadScheduler = target as ReloadScheduler
        // Defers the reload to the handler's thread through a ReloadAction carrying id 13, instead
        // of running it inline.
        reloadScheduler.handler.post(ReloadAction(
          reloadScheduler,
          13
        ))
        return
      }
      else -> {
        // Fallback for every id not listed above.
        val actionHolder = target as ActionHolder
        actionHolder.pending = false
      }
    }
  }
}
