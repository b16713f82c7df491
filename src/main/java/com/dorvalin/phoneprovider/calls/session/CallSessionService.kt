/*
 * Keeps an Android service running for the length of a call session. Start commands carry an
 * action. Start moves the service to the foreground with a supplied notification, and stop ends
 * it. Accept, end and reject become actions dispatched to the injected call session. Once created,
 * the service stops itself when the session's in-call flag turns false.
 */
package com.dorvalin.phoneprovider.calls.session

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import unnamed.CallManager
import unnamed.CallParams
import unnamed.SchedulerProvider
import unnamed.inject
import unnamed.isInjectable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject
import timber.log.Timber

internal class CallSessionService : Service() {
  private val binder = LocalBinder()
  /**
   * Holds the in-call subscription so that onDestroy can dispose it.
   */
  private val compositeDisposable = CompositeDisposable()
  @Inject lateinit var notificationManger: NotificationManager

  @Inject lateinit var callSession: CallSession
  @Inject lateinit var schedulerProvider: SchedulerProvider

  /**
   * Called from the in-call observer, from the stop action and when injection is unavailable.
   */
  private fun endService() {
    Timber.d("Call session ended, closing service")

    stopForeground(true)
    stopSelf()
  }

  /**
   * Throws IllegalArgumentException when the extra is absent, which includes intents that
   * createIntent built with null params.
   */
  private fun extractCallParams(intent: Intent): CallParams {
    return intent.getParcelableExtra<CallParams>(CallManager.EXTRA_CALL_PARAMS_KEY)
      ?: throw IllegalArgumentException("Call params missing")
  }

  override fun onBind(intent: Intent?): IBinder? {
    return binder
  }

  inner class LocalBinder : Binder()

  override fun onCreate() {
    inject()
    super.onCreate()

    Timber.i("CallSessionService created")
    if (isInjectable()) {
      // distinctUntilChanged drops repeats, so a run of false values ends the service once. Values
      // are observed on the UI scheduler, and errors take RxJava's missing-handler path.
      val subscription = callSession.isInCall
        .distinctUntilChanged()
        .compose(schedulerProvider.toUiObservableSchedulers())
        .subscribe({ isInCall -> if (!isInCall) endService() }, Functions.ON_ERROR_MISSING)

      compositeDisposable.add(subscription)
      Timber.d("----> Subscribed to call session. Service subscribes to session.")
    } else {
      endService()
    }
  }

  override fun onDestroy() {
    Timber.i("CallSessionService destroyed")
    // The guard avoids an UninitializedPropertyAccessException when the manager was never
    // injected.
    if (::notificationManger.isInitialized) {
      notificationManger.cancel(335)
      notificationManger.cancel(338)
    }

    compositeDisposable.dispose()

    super.onDestroy()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    Timber.d("Start command : $intent")
    if (intent == null) {
      // System has killed the app and reloaded the service
      // Kill it
      stopSelf()
      return START_STICKY
    }

    when (intent.action) {
      startSessionAction -> {
        val notification = intent.getParcelableExtra<Notification?>(notificationExtra)
        val message = "call session service startForeground"
        Timber.i(message)

        // Without a notification extra, the service is not moved to the foreground.
        notification?.let {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On R and later a foreground service type is passed, and an exception of any kind
            // from this call triggers the retry below.
            try {
              startForeground(335, it, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
            } catch (ex: Exception) {
              // Fall back to the phone call type when the microphone type is refused
              startForeground(335, it, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL)
            }
          } else {
            startForeground(335, it)
          }
        }
      }
      stopSessionAction -> {
        endService()
      }
      acceptCallAction -> {
        callSession.dispatch(
            CallSession.Action.CallAction.AcceptCall(
                extractCallParams(intent) as CallParams.IncomingCallParams
            )
        )
      }
      // Ending needs no params, so this works for intents built with null callParams.
      endCallAction -> {
        callSession.dispatch(
            CallSession.Action.UiAction.EndCall
        )
      }
      rejectCallAction -> {
        callSession.dispatch(
            CallSession.Action.CallAction.RejectCall(
                extractCallParams(intent) as CallParams.IncomingCallParams
            )
        )
      }
    }

    return START_STICKY
  }

  companion object {
    private val name = CallSessionService::class.java.name

    /**
     * The class-name prefix keeps these action strings distinct from those of other components.
     */
    internal val endCallAction = "$name.ACTION_END_CALL"
    internal val acceptCallAction = "$name.ACTION_ACCEPT_CALL"
    internal val rejectCallAction = "$name.ACTION_REJECT_CALL"
    internal val startSessionAction = "$name.ACTION_START_SESSION"
    internal val stopSessionAction = "$name.ACTION_STOP_SESSION"

    internal val notificationExtra = "$name.EXTRA_NOTIFICATION"

    /**
     * The params extra is written even when it is null; only the accept and reject actions read it
     * back.
     */
    internal fun createIntent(
      context: Context,
      callParams: CallParams?,
      action: String
    ): Intent {
      val intent = Intent(context, CallSessionService::class.java)
      intent.action = action
      intent.putExtra(CallManager.EXTRA_CALL_PARAMS_KEY, callParams)
      return intent
    }
  }
}
