package unnamed

/**
 * The state of a request a screen waits for, with the code the screens compare.
 */
enum class Status(val code: Int) {
    RUNNING(0),
    SUCCESS(1),
    FAILED(2);

    fun code(): Int = code
}

/**
 * Why a request failed: the backend's error code and message.
 */
class RequestError(val errorCode: Int, val message: String?)

object ErrorStatusCode {
    /**
     * The resource asked for has been deleted (HTTP 404/410 class errors of the backend).
     */
    const val ERROR_CODE_DELETED_RESOURCE = 404
}
