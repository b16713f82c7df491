package unnamed

import com.dorvalin.freshcaller.backend.model.Success
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.CompletableSource
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import melbevia.Melbevia
import timber.log.Timber

// The steps FirebaseTokenRepository's two flows are built from.

/**
 * A backend request made for a repository. kind 9: unregisters this device from the backend's
 * push service (irisUnregisteDevice).
 */
class RepositoryTask(private val repository: FirebaseTokenRepository, private val kind: Int) : SingleOnSubscribe<Success> {
    override fun subscribe(emitter: SingleEmitter<Success>) {
        val onReply = successCallback(emitter)
        val onError = errorCallback(emitter, repository.eventBus)
        Melbevia.irisUnregisteDevice({ onReply(it) }, { onError(it) })
    }
}

/** Deletes this app instance's push token, so no more pushes arrive for the logged-out user. */
object TokenLambda {
    @JvmField
    val instance: () -> Unit = { Tasks.await(FirebaseMessaging.getInstance().deleteToken()) }
}

/** Runs a function as an Rx Action. */
class ActionWrapper(private val function: () -> Unit, private val kind: Int) : Action {
    override fun run() = function()
}

object TokenErrorLambda {
    @JvmField
    val instance = Consumer<Throwable> { Timber.e(it, "Deleting the push token failed") }
}

object ErrorLambdas {
    @JvmField
    val primaryFlowError = Consumer<Throwable> { Timber.e(it, "Unregistering from push failed") }

    @JvmField
    val refreshError = Consumer<Throwable> { Timber.e(it, "Registering the push token failed") }
}

object SharedLambdas {
    @JvmField
    val primaryFlowDone = Action { Timber.d("Unregistered from push") }

    @JvmField
    val refreshDone = Action { Timber.d("Push token registered") }

    /** Emits this app instance's current push token. */
    @JvmField
    val tokenSource = SingleOnSubscribe<String> { emitter ->
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { emitter.onSuccess(it) }
            .addOnFailureListener { emitter.onError(it) }
    }
}

/**
 * kind 14: registers a push token with the backend's push service for VoIP pushes
 * (irisRegisterDevice, the device type first as the login flow sends it).
 */
class TokenRefresher(private val repository: FirebaseTokenRepository, private val kind: Int) : Function<String, CompletableSource> {
    override fun apply(token: String): CompletableSource =
        melbeviaCommand(repository.eventBus) { ok, error -> Melbevia.irisRegisterDevice("androidvoip", token, ok, error) }
}
