/*
 * Acts as a result logger, an error-code mapper, a text check and a value supplier in one class,
 * used through three shared instances. get returns the FlagStore's current value as a long,
 * codeFor answers 403 for any response, and accept logs each result through Timber.
 */
package unnamed

import timber.log.Timber

class TransferCallbacks() : ResultConsumer, ErrorCodeMapper, TextEventMapper, ValueSupplier {

    constructor(code: Int, message: String, callback: (Any?) -> Any?) : this()

    override fun get(): Any {
        val flag = RemoteFlags.flag
        return FlagStore.instance.current().longValue()
    }

    // True when the changed text is neither null nor blank
    override fun apply(value: Any): Any {
        val event = value as AfterTextChangeEvent
        val editable = event.editable
        return !(editable == null || editable.isBlank())
    }

    override fun accept(t: Any?) {
        // The cast to Any throws when the result is null.
        Timber.d("Transfer result : " + (t as Any))
    }

    override fun codeFor(response: ResponseState): Any {
        val errors = HttpErrors.instance
        return 403
    }

    companion object {
        @JvmField
        val TRANSFER_RESULT: TransferCallbacks = TransferCallbacks()

        @JvmField
        val TEXT_CHECK: TransferCallbacks = TransferCallbacks()

        @JvmField
        val STATUS_CODE: TransferCallbacks = TransferCallbacks()
    }

}
