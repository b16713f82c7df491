package unnamed

import com.dorvalin.freshcaller.backend.model.Success
import com.squareup.wire.ProtoAdapter
import io.reactivex.Completable
import io.reactivex.Single
import melbevia.ByteResponder
import melbevia.ErrorResponder

/**
 * One backend request through Melbevia: the reply bytes are decoded with adapter, an error reply
 * becomes the error of the Single (see errorCallback). send makes the Melbevia call with the two
 * responders.
 */
fun <T : Any> melbeviaRequest(
    eventBus: EventBus,
    adapter: ProtoAdapter<T>,
    send: (ByteResponder, ErrorResponder) -> Unit
): Single<T> = Single.create { emitter ->
    val onReply = decodingCallback(emitter, adapter)
    val onError = errorCallback(emitter, eventBus)
    send(ByteResponder { onReply(it) }, ErrorResponder { onError(it) })
}

/**
 * A backend command whose reply is a Success message; a Success with a false flag fails.
 */
fun melbeviaCommand(
    eventBus: EventBus,
    send: (ByteResponder, ErrorResponder) -> Unit
): Completable = Single.create<Success> { emitter ->
    val onReply = successCallback(emitter)
    val onError = errorCallback(emitter, eventBus)
    send(ByteResponder { onReply(it) }, ErrorResponder { onError(it) })
}.ignoreElement()
