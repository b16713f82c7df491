/*
 * Builds callbacks that turn a raw byte response into the result of an RxJava SingleEmitter. Each
 * lambda treats null bytes as failure, decodes the bytes with a Wire proto adapter, and hands any
 * decode exception to onError.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Error
import com.dorvalin.freshcaller.backend.model.Success
import com.dorvalin.freshcaller.util.exceptions.GoException
import com.dorvalin.freshcaller.util.exceptions.SessionExpiredException
import com.squareup.wire.ProtoAdapter
import io.reactivex.SingleEmitter
import java.io.IOException

/**
 * Error bytes are decoded into a throwable by GoException, and a session-expired throwable is
 * posted to the event bus before it is emitted. Null bytes give a plain IOException.
 */
fun <T> errorCallback(emitter: SingleEmitter<T>, eventBus: EventBus): (ByteArray?) -> Unit {
    return { bytes ->
        if (bytes == null) {
            emitter.onError(IOException())
        } else {
            try {
                val errorResponse = Error.ADAPTER.decode(bytes)
                val throwable = GoException.toThrowable(errorResponse)
                if (throwable is SessionExpiredException) {
                    eventBus.post(SessionExpiredEvent)
                }
                emitter.onError(throwable)
            } catch (exception: Exception) {
                emitter.onError(exception)
            }
        }
    }
}

/**
 * Decodes the bytes with the given adapter; null bytes become a DEFAULT GoException with the
 * message "Empty response".
 */
fun <T : Any> decodingCallback(emitter: SingleEmitter<T>, adapter: ProtoAdapter<T>): (ByteArray?) -> Unit {
    return { bytes ->
        if (bytes == null) {
            emitter.onError(GoException(Error.ErrorType.DEFAULT, Error.ErrorType.DEFAULT.value, "Empty response"))
        } else {
            try {
                val result = adapter.decode(bytes)
                emitter.onSuccess(result)
            } catch (exception: Exception) {
                emitter.onError(exception)
            }
        }
    }
}

fun successCallback(emitter: SingleEmitter<Success>): (ByteArray?) -> Unit {
    return { bytes ->
        if (bytes == null) {
            emitter.onError(GoException(Error.ErrorType.DEFAULT, Error.ErrorType.DEFAULT.value, "Empty response"))
        } else {
            try {
                val successResponse = Success.ADAPTER.decode(bytes)
                // A Success that decodes but has its flag set to false still fails, as a
                // LOGIC_ERROR GoException.
                if (!successResponse.success) {
                    emitter.onError(
                        GoException(
                            Error.ErrorType.LOGIC_ERROR,
                            Error.ErrorType.LOGIC_ERROR.value,
                            "The operation returned failure status"
                        )
                    )
                } else {
                    emitter.onSuccess(successResponse)
                }
            } catch (exception: Exception) {
                emitter.onError(exception)
            }
        }
    }
}
