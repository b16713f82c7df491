/*
 * One class implements six callback interfaces. Each method casts first and second to the types it
 * expects and throws ClassCastException if it was built with other values. Where one interface
 * serves several callers, kind picks the branch. The fields are read-only and the methods share no
 * state. The value-emitter path wraps native Melbevia calls, a device attestation request and an
 * HTTPS redirect lookup as reactive emitters. The other methods cancel tagged work, pass results
 * on, bind SQL arguments, run consumers chosen by kind and load cache entries.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.Contacts
import com.dorvalin.freshcaller.backend.model.CreateContactForm
import com.dorvalin.freshcaller.backend.model.CreateContactResponse
import com.dorvalin.freshcaller.calls.calling.CallFragment
import com.dorvalin.freshcaller.home.HomeActivity
import com.google.android.gms.common.api.internal.BasePendingResult
import com.squareup.wire.ProtoAdapter

import melbevia.Melbevia

import java.net.URL
import java.util.concurrent.Executor

import javax.net.ssl.HttpsURLConnection
import timber.log.Timber

/**
 * Shared implementation of several callbacks. [first] and [second] hold the captured values;
 * where one interface serves several callers, [kind] selects the behaviour.
 */
class CallbackDispatcher(val first: Any?, val second: Any?, val kind: Int) :
    ValueFunction<Any?, Any?>, ValueConsumer<Any?>, ValueSupplier<Any?>,
    CompletionSource.OnSubscribe, ResultListeners.Listener, EmitterSource<Any?> {

    /**
     * Queues a TagCancellationRunnable for the tag on the controller's background executor. The
     * completion runnable, which wraps the emitter, is attached to the operation's future through
     * an executor that runs it inline on whichever thread completes that future.
     */
    override fun subscribe(emitter: CompletionEmitter) {
        val repository = first as WorkRepository
        val tag = second as String
        val completion = CompletionRunnable(emitter, tag, 1)
        val executor = Executor { it.run() }
        // getInstance needs an Application, so the repository's context is cast and this fails if
        // that context is of another type.
        val controller = WorkController.getInstance(repository.context as Application)
        val cancellation: CancellationRunnable = TagCancellationRunnable(controller, tag)
        (controller.taskExecutor as SerialTaskExecutor).backgroundExecutor.execute(cancellation)
        cancellation.operation.future.addListener(completion, executor)
    }

    /**
     * Passes each result to the first listener and then to the second, in that fixed order; if the
     * first one throws, the second is never called.
     */
    override fun onResult(result: ResultEvent) {
        val firstListener = first as ResultListeners.Listener
        val secondListener = second as ResultListeners.Listener
        firstListener.onResult(result)
        secondListener.onResult(result)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        val statement = first as ClosingDatabase.BoundStatement
        val function = second as ValueFunction<Any?, Any?>
        // Compiles the statement's SQL on the given database, binds every argument, then hands the
        // compiled statement to the wrapped function and returns that function's result.
        val compiled = (input as SqlDatabase).compileStatement(statement.sql)
        var index = 0
        while (index < statement.bindArgs.size) {
            // Statement positions are 1-based
            val position = index + 1
            // Binds by runtime type. A value of any other type, such as Int, matches no branch and
            // its position stays unbound. Example: bindArgs [7L, null, "a"] binds position 1 to 7,
            // position 2 to null and position 3 to "a".
            when (val value = statement.bindArgs[index]) {
                null -> compiled.bindNull(position)
                is Long -> compiled.bindLong(position, value)
                is Double -> compiled.bindDouble(position, value)
                is String -> compiled.bindString(position, value)
                is ByteArray -> compiled.bindBlob(position, value)
            }
            index = position
        }
        return function.apply(compiled)
    }

    override fun accept(value: Any?) {
        // Kind 0 runs the retry function before it dismisses the retry dialog and clears the
        // reference, so the same dialog is not dismissed twice. Kind 1 logs the save error and
        // refreshes the company view model. Every other kind reads first as a HomeActivity and
        // second as its extras.
        when (kind) {
            0 -> {
                val retry = first as Function0<*>
                val fragment = second as CallFragment
                retry.invoke()
                fragment.retryDialog?.dismiss()
                fragment.retryDialog = null
            }
            1 -> {
                val companyName = first as String
                val fragment = second as CompanySetupFragment
                val error = value as Throwable
                Timber.e(error, "Error on Saving company $companyName")
                fragment.getViewModel().refresh().subscribe(CompanyErrorAction(fragment, 1))
            }
            else -> {
                val activity = first as HomeActivity
                val extras = second as Bundle?
                if (!activity.u().U()) {
                    activity.handleExtras(extras)
                }
            }
        }
    }

    /**
     * Loads the key through the loader's source on every call; nothing is cached at this level.
     */
    override fun get(): Any? {
        val loader = first as CacheLoader
        val key = second as CacheKey
        return loader.source.load(key)
    }

    override fun subscribe(emitter: ValueEmitter<Any?>) {
        // Kinds 1 and 3 to 6 each start one asynchronous request. Every other kind, 0 and 2
        // included, falls through to the redirect branch.
        when (kind) {
            1 -> {
                val preRequisite = first as AttestationRepository.PreRequisite
                val applicationContext = second as Context
                Timber.i("Nonce : ${preRequisite.nonce}")
                val client: com.google.android.gms.common.api.b = AttestationClient(applicationContext)
                // toByteArray encodes as UTF-8, so the bytes sent are the nonce's UTF-8 form.
                val nonceBytes = preRequisite.nonce.toByteArray()
                val apiKey = preRequisite.apiKey
                val apiClient = client.h
                val result: BasePendingResult<*> = apiClient.a(AttestationCall(apiClient, nonceBytes, apiKey))
                val converter = OutcomeConverter(AttestationOutcome())
                val defaults = ConversionDefaults.DEFAULT
                val taskSource = TaskSource<Any?>()
                // The bridge links the pending result to taskSource. The success and failure
                // listeners on its task then push into the emitter, and both run on
                // TaskThreads.MAIN.
                result.a(PendingResultBridge(result, taskSource, converter, defaults))
                val task = taskSource.task
                val successListener = AttestationSuccessListener(emitter, 0)
                val executor = TaskThreads.MAIN
                task.addSuccessListener(executor, successListener)
                task.addFailureListener(executor, AttestationFailureListener(emitter, 0))
            }
            3 -> {
                val status = first as Agent.AvailabilityStatus
                val repository = second as AgentRepository
                val statusValue = status.value
                val adapter: ProtoAdapter<Agent> = Agent.ADAPTER
                // The emitter is paired with the Agent adapter for the byte payload that Melbevia
                // returns on success; errors go through the repository's errorParser.
                val result = EmitterBridge.ProtoResult(emitter, adapter)
                val success = ProtoBytesCallback(result, 11)
                val errorCallback = EmitterBridge.errorCallback(emitter, repository.errorParser)
                Melbevia.putAgentStatus(statusValue, success, GoErrorCallback(errorCallback, 13))
            }
            4 -> {
                val form = first as CreateContactForm
                val repository = second as ContactRepository
                // The form is proto-encoded to bytes before it is handed to Melbevia.
                val encoded = form.encode()
                val adapter: ProtoAdapter<CreateContactResponse> = CreateContactResponse.ADAPTER
                val result = EmitterBridge.ProtoResult(emitter, adapter)
                val success = ContactBytesCallback(result, 27)
                val errorCallback = EmitterBridge.errorCallback(emitter, repository.errorParser)
                Melbevia.createOrUpdateContact(encoded, success, GoFailureCallback(errorCallback, 1))
            }
            5 -> {
                val query = first as String
                val repository = second as ContactRepository
                val adapter: ProtoAdapter<Contacts> = Contacts.ADAPTER
                val result = EmitterBridge.ProtoResult(emitter, adapter)
                val success = ContactBytesCallback(result, 28)
                val errorCallback = EmitterBridge.errorCallback(emitter, repository.errorParser)
                Melbevia.searchContactObjects(query, success, GoFailureCallback(errorCallback, 3))
            }
            6 -> {
                val token = first as String
                val repository = second as PushRegistrationRepository
                // This call has no payload to decode, so EmptyResult wraps only the emitter.
                val result = EmitterBridge.EmptyResult(emitter)
                val success = EmptyCallback(result, 3)
                val errorCallback = EmitterBridge.errorCallback(emitter, repository.errorParser)
                Melbevia.irisRegisterDevice("androidvoip", token, success, GoFailureCallback(errorCallback, 10))
            }
            else -> {
                // Resolves a single redirect and emits its target, or the original uri
                val uri = first as Uri
                @Suppress("UNCHECKED_CAST")
                val headers = second as Map<String, String>
                var connection: HttpsURLConnection? = null
                try {
                    val url = URL(uri.toString())
                    // setDefaultSSLSocketFactory applies to the whole process, so once it is set
                    // every HttpsURLConnection opened later uses this factory, not just this one.
                    if (!TlsCompat.supported) {
                        HttpsURLConnection.setDefaultSSLSocketFactory(TlsSocketFactory())
                    }
                    connection = url.openConnection() as HttpsURLConnection
                    // Redirects are not followed, so the Location header of a redirect response
                    // can still be read here.
                    connection.instanceFollowRedirects = false
                    for ((key, value) in headers) {
                        connection.setRequestProperty(key, value)
                    }
                    connection.connect()
                    Timber.i("Response : ${connection.responseCode} , ${connection.responseMessage}")
                    val location = connection.getHeaderField("Location")
                    // A missing or empty Location emits the original uri. For example, a 200
                    // response gives back uri itself, while a 302 with a Location gives that
                    // target. Only one hop is resolved.
                    val resolved = if (location.isNullOrEmpty()) uri else Uri.parse(location)
                    connection.disconnect()
                    (emitter as EmitterSingle.Emitter).onSuccess(resolved)
                } catch (e: Exception) {
                    // connection is still null if building the URL or opening the connection
                    // failed, which is why ?. is used here.
                    connection?.disconnect()
                    (emitter as EmitterSingle.Emitter).onError(e)
                }
            }
        }
    }
}
